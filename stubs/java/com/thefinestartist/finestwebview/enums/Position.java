// Stand-in for FinestWebView's position enum (com.thefinestartist.finestwebview), which no
// registry serves: where the page's progress bar sits.
package com.thefinestartist.finestwebview.enums;

public enum Position {
    TOP_OF_TOOLBAR,
    BOTTOM_OF_TOOLBAR,
    TOP_OF_WEBVIEW,
    BOTTOM_OF_WEBVIEW
}
