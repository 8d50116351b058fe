/*
 * Stand-in for AgentWeb's MiddlewareWebChromeBase (AgentWeb is not served by the registries here):
 * the first chrome client of the chain; its super calls reach the app's chrome client.
 */
package com.just.agentweb;

public class MiddlewareWebChromeBase extends WebChromeClient {
}
