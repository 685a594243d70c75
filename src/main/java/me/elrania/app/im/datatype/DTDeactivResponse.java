/*
 * Holds two counters filled by the native client. There is no toString override.
 */
package me.elrania.app.im.datatype;

/**
 * Answer to a deactivation. deactive_flag tells which kind of deactivation it answers (1 or 2).
 */
public class DTDeactivResponse extends DTRestCallBase {
    public int deactive_flag;
    public int restDeviceCount;
}
