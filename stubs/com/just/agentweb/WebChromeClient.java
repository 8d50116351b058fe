/*
 * Stand-in for AgentWeb's WebChromeClient (AgentWeb is not served by the registries here): hands
 * each callback on to the next chrome client of the chain that AgentWeb builds.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
    private android.webkit.WebChromeClient mDelegate;

    void setDelegate(android.webkit.WebChromeClient delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mDelegate.onProgressChanged(view, newProgress);
    }
}
