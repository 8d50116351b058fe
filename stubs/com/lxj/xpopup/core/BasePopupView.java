/*
 * Stand-in for XPopup's BasePopupView (XPopup is not served by the registries here): a popup that
 * inflates its subclass's getImplLayoutId(), calls its onCreate() once and shows it over the
 * activity in a Dialog window, placed by the subclass's gravity. Back and outside touches close it
 * only where the builder allows.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private boolean mDismissOnBackPressed = true;
    private boolean mDismissOnTouchOutside = true;
    private Dialog mDialog;
    private View mImplView;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Where the window sits: a Gravity value. */
    abstract int getPopupGravity();

    protected void onCreate() {
    }

    public void setDismissRules(boolean onBackPressed, boolean onTouchOutside) {
        mDismissOnBackPressed = onBackPressed;
        mDismissOnTouchOutside = onTouchOutside;
    }

    public View getPopupImplView() {
        return mImplView;
    }

    public BasePopupView show() {
        if (mDialog == null) {
            mImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            addView(mImplView);
            mDialog = new Dialog(getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(this);
            mDialog.setCancelable(mDismissOnBackPressed);
            mDialog.setCanceledOnTouchOutside(mDismissOnTouchOutside);
            Window window = mDialog.getWindow();
            window.setGravity(getPopupGravity());
            window.setLayout(getPopupGravity() == Gravity.CENTER
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            onCreate();
        }
        mDialog.show();
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
