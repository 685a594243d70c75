/*
 * Batch wrapper pairing a list of EventBean entries with a version string; both are null until
 * their setters are called.
 */
package com.dt.client.android.analytics.bean;

import java.util.List;

public class MsgBean {
    private List<EventBean> events;
    private String version;

    public List<EventBean> getEvents() {
        return events;
    }

    public String getVersion() {
        return version;
    }

    public void setEvents(List<EventBean> events) {
        this.events = events;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
