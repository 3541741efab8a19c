package com.torvalin.prank;

/**
 * The side panel's "feature" centre panel: the web page screen.
 */
public class Feature extends Webview {
}
