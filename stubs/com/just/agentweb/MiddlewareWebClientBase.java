/*
 * Stand-in for AgentWeb's MiddlewareWebClientBase (AgentWeb is not served by the registries here):
 * the first client of the chain; its super calls reach the app's client.
 */
package com.just.agentweb;

public class MiddlewareWebClientBase extends WebViewClient {
}
