/*
 * A plain holder of three strings with no checks: setters fill it, getters read it, and any field
 * left unset stays null.
 */
package com.dt.client.android.analytics.bean;

/**
 * Body posted to the collect url: the topic, the batch (a MsgBean as json) and the batch's sign.
 */
public class PostToServerBean {
    private String topic;
    private String msg;
    private String sign;

    public String getTopic() {
        return topic;
    }

    public String getMsg() {
        return msg;
    }

    public String getSign() {
        return sign;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
