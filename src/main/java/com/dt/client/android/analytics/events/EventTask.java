/*
 * Plain holder for one tracked event as a caller supplies it: category, action, label, numeric
 * value and an optional map of custom properties. EventDecorator.generateDataBean reads these
 * public fields and skips any that are null, empty or zero.
 */
package com.dt.client.android.analytics.events;

import java.util.Map;

public class EventTask {

    public String ec;  //Event Category

    public String ea;  //Event Action

    public String el;  //Event Label

    public long value;  //Event Value

    public Map ecp;   //是自定义属性 Map 可以为空，用户自定义。


    public EventTask(String ec, String ea, String el, long value, Map ecp) {
        this.ec = ec;
        this.ea = ea;
        this.el = el;
        this.value = value;
        this.ecp = ecp;
    }

    @Override
    public String toString() {

        return "EventTask{" +
                "category ='" + ec + '\'' +
                ", action ='" + ea + '\'' +
                ", label ='" + el + '\'' +
                ", value ='" + value + '\'' +
                ", ecp =" + ecp +
                '}';
    }
}
