package com.zenvevik.cpumemoryinfo;

import android.content.Context;
import android.widget.Toast;

import d.l.a.a_2;
import d.l.b.d_2;
import d.l.b.e;

/**
 * Deferred source of the Context patched into a toast view by WrappedToast.Factory. Each call to
 * a() builds a new ToastWrapper from the context and toast captured at construction.
 */
final class ToastContextSupplier extends e implements a_2<Context> {
  final Context context;
  final Toast toast;

  ToastContextSupplier(Context context, Toast toast) {
    super(0);
    this.context = context;
    this.toast = toast;
  }

  @Override
  public final Context a() {
    Context context = this.context;
    Toast toast = this.toast;
    d_2.c(toast, "toast");
    return new ToastWrapper(context, toast);
  }
}
