/*
 * Stand-in for AgentWeb's AgentWebUIControllerImplBase (AgentWeb is not served by the registries
 * here): shows the main-frame error layout over the WebView; a click on its click view hides it and
 * reloads the page.
 */
package com.just.agentweb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWebUIControllerImplBase {
    private ViewGroup mParent;
    private int mErrorLayoutId;
    private int mClickViewId;
    private View mErrorView;

    void bind(ViewGroup parent, int errorLayoutId, int clickViewId) {
        mParent = parent;
        mErrorLayoutId = errorLayoutId;
        mClickViewId = clickViewId;
    }

    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mParent.getContext()).inflate(mErrorLayoutId, mParent, false);
            mErrorView.findViewById(mClickViewId).setOnClickListener(v -> {
                onShowMainFrame();
                view.reload();
            });
            // Right above the WebView and with its layout params, so it covers the page alone.
            mParent.addView(mErrorView, mParent.indexOfChild(view) + 1, view.getLayoutParams());
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void onShowMainFrame() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }
}
