/*
 * Stand-in for AgentWeb's DefaultWebClient (AgentWeb is not served by the registries here): the
 * last client of the chain. http and https load in the WebView; another scheme is opened with
 * ACTION_VIEW when an app handles it and is never loaded. A main-frame error shows the error view.
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class DefaultWebClient extends android.webkit.WebViewClient {
    public enum OpenOtherPageWays { DERECT }

    private final Activity mActivity;
    private final AgentWebUIControllerImplBase mUIController;
    private final boolean mInterceptUnknownUrl;

    DefaultWebClient(Activity activity, AgentWebUIControllerImplBase uiController, boolean interceptUnknownUrl) {
        mActivity = activity;
        mUIController = uiController;
        mInterceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intent);
            return true;
        }
        return mInterceptUnknownUrl;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mUIController.onMainFrameError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                    request.getUrl().toString());
        }
    }
}
