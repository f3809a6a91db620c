/* Stand-in for AgentWeb (com.just.agentweb), which no registry serves here: its page client. */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
