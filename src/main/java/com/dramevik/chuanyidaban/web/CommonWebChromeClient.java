package com.dramevik.chuanyidaban.web;

import com.just.agentweb.WebChromeClient;

/**
 * The app's chrome client for every page; AgentWeb's chain gives it the page's progress.
 */
public class CommonWebChromeClient extends WebChromeClient {
}
