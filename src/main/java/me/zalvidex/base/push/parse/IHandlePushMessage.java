/*
 * Each implementation pairs parsing one push with acting on it.
 */
package me.zalvidex.base.push.parse;

/**
 * One received push: initPushData reads it into a PushInfo, handlePushMessage acts on it.
 */
public interface IHandlePushMessage {
    void handlePushMessage();

    PushInfo initPushData();
}
