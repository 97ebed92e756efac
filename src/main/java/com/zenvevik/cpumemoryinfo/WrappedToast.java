/*
 * Wraps an android Toast so that, on API level 25 only, the context inside the toast's view can be
 * replaced by reflection with a ToastWrapper. Factory.makeWrappedToast builds a Toast with
 * makeText, patches its view and then hands it to a new WrappedToast. setView patches again after
 * a new view is installed. Every other override forwards unchanged to the stored original, so the
 * Toast superclass created in the constructor holds none of the settings.
 */
package com.zenvevik.cpumemoryinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

public final class WrappedToast extends Toast {
    /**
     * This is the single shared Factory. setView passes it to applyContext, because
     * patchViewContext is private to Factory.
     */
    public static final Factory factory = new Factory(null);
    private final Toast original;

    public static final class Factory {
        private Factory() {

        }
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public static final void applyContext(Factory factory, View view, Function0<? extends Context> contextSupplier) {
            factory.patchViewContext(view, contextSupplier);
        }

        private final void patchViewContext(View view, Function0<? extends Context> contextSupplier) {
            // Api 25 specific hack.
            if (view != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                try {
                    Field declaredField = View.class.getDeclaredField("mContext");
                    declaredField.setAccessible(true);
                    // contextSupplier.invoke() is evaluated before the field is written. A supplier
                    // that reads view.getContext() therefore still sees the old context.
                    declaredField.set(view, contextSupplier.invoke());
                } catch (Throwable e) {
                    // Any failure is printed and dropped, leaving the view on its old context.
                    // That includes a missing mContext field, a refused setAccessible call or an
                    // exception thrown by the supplier.
                    e.printStackTrace();
                }
            }
        }

        @SuppressLint("ShowToast")
        public final WrappedToast makeWrappedToast(Context context, CharSequence charSequence, int duration) {
            Intrinsics.checkNotNullParameter(context, "context");
            Toast toast = Toast.makeText(context, charSequence, duration);
            // The patch runs before the WrappedToast exists, so the supplier pairs the
            // ToastWrapper with the plain Toast and not with the wrapper returned here.
            patchViewContext(toast.getView(), new ToastContextSupplier(context, toast));

            Intrinsics.checkNotNullExpressionValue(toast, "toast");
            return new WrappedToast(context, toast);
        }
    }

    @Override
    public void cancel() {
        Toast toast = this.original;
        toast.cancel();
    }

    @Override
    public int getDuration() {
        Toast toast = this.original;
        return toast.getDuration();
    }

    @Override
    public int getGravity() {
        Toast toast = this.original;
        return toast.getGravity();
    }

    @Override
    public float getHorizontalMargin() {
        Toast toast = this.original;
        return toast.getHorizontalMargin();
    }

    @Override
    public float getVerticalMargin() {
        Toast toast = this.original;
        return toast.getVerticalMargin();
    }

    @Override
    public View getView() {
        Toast toast = this.original;
        return toast.getView();
    }

    @Override
    public int getXOffset() {
        Toast toast = this.original;
        return toast.getXOffset();
    }

    @Override
    public int getYOffset() {
        Toast toast = this.original;
        return toast.getYOffset();
    }

    @Override
    public void setDuration(int duration) {
        Toast toast = this.original;
        toast.setDuration(duration);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        Toast toast = this.original;
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        Toast toast = this.original;
        toast.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public void setText(int resId) {
        Toast toast = this.original;
        toast.setText(resId);
    }

    @Override
    public void setText(CharSequence text) {
        // Only the CharSequence overload passes its argument to checkNotNullParameter. setText(int)
        // forwards the id unchecked.
        Intrinsics.checkNotNullParameter(text, "s");
        Toast toast = this.original;
        toast.setText(text);
    }

    @Override
    public void setView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        Toast toast = this.original;
        toast.setView(view);
        // This runs after original.setView, so original.getView() is read once the new view has
        // been set. The supplier reads the context of the view argument and pairs it with this
        // wrapper rather than with the original.
        WrappedToast.Factory.applyContext(factory, original.getView(), new ViewContextSupplier(view, this));
    }

    @Override
    public void show() {
        Toast toast = this.original;
        // Only the original is queued for display; the superclass built in the constructor is
        // never shown.
        toast.show();
    }

    /**
     * Java requires super(context) to run first, so the Toast superclass receives context before
     * checkNotNullParameter is called on either argument.
     */
    public WrappedToast(Context context, Toast original) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(original, "original");
        this.original = original;
    }

}
