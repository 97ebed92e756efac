package com.zenvevik.cpumemoryinfo;

import android.content.Context;
import android.view.View;

import d.l.a.a_2;
import d.l.b.d_2;
import d.l.b.e;

/**
 * Reads view.getContext() when a() runs, not when constructed. In patchViewContext that happens
 * before mContext is overwritten, so the ToastWrapper wraps the view's earlier context together
 * with wrappedToast.
 */
final class ViewContextSupplier extends e implements a_2<Context> {
   final View view;
   final WrappedToast wrappedToast;

   ViewContextSupplier(View view, WrappedToast wrappedToast) {
      super(0);
      this.view = view;
      this.wrappedToast = wrappedToast;
   }

   @Override
   public final Context a() {
      Context context = this.view.getContext();
      d_2.c(context, "view.context");
      WrappedToast toast = this.wrappedToast;
      return new ToastWrapper(context, toast);
   }
}
