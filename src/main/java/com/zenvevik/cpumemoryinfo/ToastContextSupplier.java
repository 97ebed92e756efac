package com.zenvevik.cpumemoryinfo;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Deferred source of the Context patched into a toast view by WrappedToast.Factory. Each call to
 * invoke() builds a new ToastWrapper from the context and toast captured at construction.
 */
final class ToastContextSupplier extends Lambda<Context> implements Function0<Context> {
  final Context context;
  final Toast toast;

  ToastContextSupplier(Context context, Toast toast) {
    super(0);
    this.context = context;
    this.toast = toast;
  }

  @Override
  public final Context invoke() {
    Context context = this.context;
    Toast toast = this.toast;
    Intrinsics.checkNotNullExpressionValue(toast, "toast");
    return new ToastWrapper(context, toast);
  }
}
