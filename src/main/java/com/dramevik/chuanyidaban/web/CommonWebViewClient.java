/*
 * Customizes the AgentWeb WebView client for pages opened in a NewWindow. When the window's
 * starting URL is on the shop host, each finished page load runs a series of JavaScript snippets
 * that hide the site's own icons, back arrows and navbar parts. On share pages it also wires every
 * image to a page-side imagelistener object. An invalid SSL certificate cancels the load. The
 * other overrides only delegate to AgentWeb's base class.
 */
package com.dramevik.chuanyidaban.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.dramevik.chuanyidaban.ext.Constants;
import com.dramevik.chuanyidaban.ui.activity.NewWindow;

public class CommonWebViewClient extends WebViewClient {
    private final NewWindow activity;
    /**
     * The URL given at construction, not the page currently showing; the host check below uses it,
     * so pages reached later by navigation keep the treatment decided by the first URL.
     */
    private final String mUrl;

    public CommonWebViewClient(NewWindow activity, String url) {
        this.activity = activity;
        this.mUrl = url;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (mUrl.contains(Constants.host)) {
            // This check uses the finished page's url rather than mUrl, so image clicks are wired
            // whenever a share page loads inside such a window.
            if (url.contains(Constants.share_url)) {
                addImageClickListener(view);
            }

            // 隐藏页面自带的图标和导航按钮
            view.post(() -> view.loadUrl("javascript:document.querySelector('.van-icon').setAttribute('style','display:none')"));

            // Each snippet is posted and loaded separately. querySelector returns only the first
            // match, and if none exists, that snippet fails in the page without stopping the
            // others. setAttribute replaces the element's whole style attribute.
            view.post(() -> view.loadUrl("javascript:document.querySelector('.icon').setAttribute('style','display:none')"));
            view.post(() -> view.loadUrl("javascript:document.querySelector('.iconfont').setAttribute('style','display:none')"));

            view.post(() -> view.loadUrl("javascript:document.querySelector('.icon_font').setAttribute('style','display:none')"));
            view.post(() -> view.loadUrl("javascript:document.querySelector('.iconhelp').setAttribute('style','display:none')"));
            view.post(() -> view.loadUrl("javascript:document.querySelector('.icon_header').setAttribute('style','display:none')"));

            view.post(() -> view.loadUrl("javascript:document.querySelector('.main-back').setAttribute('style','display:none')"));

            view.post(() -> view.loadUrl("javascript:document.querySelector('.icon-gengduo').setAttribute('style','display:none')"));

            view.post(() -> view.loadUrl("javascript:document.querySelector('.mui-action-menu').setAttribute('style','display:none')"));

            view.post(() -> view.loadUrl("javascript:document.querySelector('.icon-zuojiantou').setAttribute('style','display:none')"));//箭头a
            view.post(() -> view.loadUrl("javascript:document.querySelector('.search-result-zuojiantou').setAttribute('style','display:none')"));//箭头b

            view.post(() -> view.loadUrl("javascript:document.querySelector('.nogoback').setAttribute('style','display:none')"));

            // visibility:hidden keeps the element's space in the layout, unlike the display:none
            // snippets above.
            view.post(() -> view.loadUrl("javascript:document.querySelector('.am-navbar-left-icon').setAttribute('style','visibility:hidden')"));
            view.post(() -> view.loadUrl("javascript:document.querySelector('.am-navbar-left').setAttribute('style','visibility:hidden')"));
            view.post(() -> view.loadUrl("javascript:document.querySelector('.am-navbar-left').setAttribute('style','visibility:hidden')"));
            view.post(() -> view.loadUrl("javascript:document.querySelector('.galaxy-trans-box').setAttribute('style','visibility:hidden')"));
            // Targets the third element that carries all three classes; if fewer than three match,
            // only this snippet fails.
            view.post(() -> view.loadUrl("javascript:document.getElementsByClassName('col-12-2 text-center but')[2].setAttribute('style','visibility:hidden')"));

            if (mUrl.startsWith(Constants.search_url)) {

            } else if (mUrl.startsWith(Constants.search_skip_1)) {

            } else if (mUrl.startsWith(Constants.search_skip_2)) {

            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling first refuses the load before the base class sees the error.
        handler.cancel();// 证书无效时不加载页面
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Only img elements present when the snippet runs get handlers, so images added later are not
     * clickable. Each click calls window.imagelistener.openImage with the image URL, which throws
     * in the page unless the WebView exposes an object under that name.
     */
    public void addImageClickListener(WebView webView) {
        webView.post(() -> webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()"));
    }

}
