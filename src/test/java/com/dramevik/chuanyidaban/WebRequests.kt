package com.dramevik.chuanyidaban

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest

/** A WebView's request for [url], as the WebView hands it to its client. */
fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** A load error with [code], as the WebView reports it. */
fun error(code: Int) = object : WebResourceError() {
    override fun getErrorCode() = code
    override fun getDescription() = "net::ERR_FAILED"
}
