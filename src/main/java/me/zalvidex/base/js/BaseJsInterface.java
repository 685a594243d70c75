/*
 * Declares three calls a page script can make: a named action, leaving the page, and sending a
 * tracked event.
 */
package me.zalvidex.base.js;

/**
 * What a page's script can call on the object a WebView exposes to it.
 */
public interface BaseJsInterface {

    void action(String action);

    void exit();

    void sendEvent(String category, String action, String label, long value);
}
