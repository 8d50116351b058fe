/*
 * Stand-in for AgentWeb (com.just.agentweb), which the registries here don't serve: the members
 * that the app calls, doing their work on a real android.webkit.WebView. The WebView goes into
 * the given parent with the given layout params, JavaScript on, under a progress line of the
 * indicator's colour and height. Its clients form a chain: the middleware client, the app's
 * client, then DefaultWebClient (the same for the chrome clients, ending in the progress line).
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

public final class AgentWeb {
    public enum SecurityType { DEFAULT_CHECK }

    private final WebView mWebView;
    private final SecurityType mSecurityType;

    private AgentWeb(WebView webView, SecurityType securityType) {
        mWebView = webView;
        mSecurityType = securityType;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public final class WebCreator {
        public WebView getWebView() {
            return mWebView;
        }
    }

    public final class WebLifeCycle {
        public void onResume() {
            mWebView.onResume();
        }

        public void onPause() {
            mWebView.onPause();
        }

        public void onDestroy() {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
    }

    public final class UrlLoader {
        public void loadUrl(String url) {
            mWebView.loadUrl(url);
        }

        public void reload() {
            mWebView.reload();
        }
    }

    public final class JsInterfaceHolder {
        /** With DEFAULT_CHECK an object that has no @JavascriptInterface method is refused. */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (mSecurityType == SecurityType.DEFAULT_CHECK && !hasJavascriptInterface(object)) {
                throw new IllegalArgumentException(name + " has no @JavascriptInterface method");
            }
            mWebView.addJavascriptInterface(object, name);
            return this;
        }
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    public static final class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private int mIndicatorColor;
        private int mIndicatorHeightDp;
        private WebViewClient mWebViewClient;
        private WebChromeClient mWebChromeClient;
        private SecurityType mSecurityType;
        private AgentWebUIControllerImplBase mUIController;
        private int mErrorLayoutId;
        private int mClickViewId;
        private MiddlewareWebChromeBase mMiddlewareWebChrome;
        private MiddlewareWebClientBase mMiddlewareWebClient;
        private boolean mInterceptUnknownUrl;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            mIndicatorColor = color;
            mIndicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            mSecurityType = type;
            return this;
        }

        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            mUIController = controller;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutId, int clickViewId) {
            mErrorLayoutId = layoutId;
            mClickViewId = clickViewId;
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            mMiddlewareWebChrome = middleware;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            mMiddlewareWebClient = middleware;
            return this;
        }

        /** DERECT, the only way the app asks for, opens another scheme's handler at once. */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            // This stub ignores the argument, unlike AgentWeb, where the chosen way decides how a
            // link with another scheme is opened.
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            webView.getSettings().setJavaScriptEnabled(true);
            // This stub adds the WebView and the progress line straight into the given parent,
            // unlike AgentWeb, which places them inside a frame layout of its own.
            mParent.addView(webView, mLayoutParams);

            ProgressBar indicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(mIndicatorColor));
            ViewGroup.MarginLayoutParams indicatorParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (mIndicatorHeightDp * mActivity.getResources().getDisplayMetrics().density + 0.5f));
            if (mLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                indicatorParams.topMargin = ((ViewGroup.MarginLayoutParams) mLayoutParams).topMargin;
            }
            mParent.addView(indicator, indicatorParams);

            mUIController.bind(mParent, mErrorLayoutId, mClickViewId);
            mWebViewClient.setDelegate(new DefaultWebClient(mActivity, mUIController, mInterceptUnknownUrl));
            mMiddlewareWebClient.setDelegate(mWebViewClient);
            webView.setWebViewClient(mMiddlewareWebClient);

            mWebChromeClient.setDelegate(new android.webkit.WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            });
            mMiddlewareWebChrome.setDelegate(mWebChromeClient);
            webView.setWebChromeClient(mMiddlewareWebChrome);
            return new PreAgentWeb(new AgentWeb(webView, mSecurityType));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }

        public AgentWeb get() {
            return mAgentWeb;
        }
    }
}
