package com.zenvevik.cpumemoryinfo;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Reads view.getContext() when invoke() runs, not when constructed. In patchViewContext that happens
 * before mContext is overwritten, so the ToastWrapper wraps the view's earlier context together
 * with wrappedToast.
 */
final class ViewContextSupplier extends Lambda<Context> implements Function0<Context> {
   final View view;
   final WrappedToast wrappedToast;

   ViewContextSupplier(View view, WrappedToast wrappedToast) {
      super(0);
      this.view = view;
      this.wrappedToast = wrappedToast;
   }

   @Override
   public final Context invoke() {
      Context context = this.view.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "view.context");
      WrappedToast toast = this.wrappedToast;
      return new ToastWrapper(context, toast);
   }
}
