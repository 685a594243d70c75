/*
 * Serializable holder for one event's payload: its category, event name, label, free-form
 * properties map, numeric value, time and index, reached through plain accessors. An EventBean
 * carries one instance as its data field.
 */
package com.dt.client.android.analytics.bean;

import java.io.Serializable;
import java.util.Map;

public class DataBean implements Serializable {
    private String category;
    private String event;
    private long index;
    private String label;
    /**
     * Raw Map with no key or value types, so entries read from it need casts; Java serialization
     * of this bean succeeds only if the map and everything in it are serializable too.
     */
    private Map properties;
    private long time;
    private long value;

    public String getCategory() {
        return category;
    }

    public String getEvent() {
        return event;
    }

    public long getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public Map getProperties() {
        return properties;
    }

    public long getTime() {
        return time;
    }

    public long getValue() {
        return value;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProperties(Map properties) {
        this.properties = properties;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
