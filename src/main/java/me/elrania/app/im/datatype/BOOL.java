/*
 * Named int values for flag fields such as isRooted and pushTokenEmpty.
 */
package me.elrania.app.im.datatype;

/**
 * Boolean values as the native client carries them: int fields holding 1 or 0.
 */
public class BOOL {
    public static final int FALSE = 0;
    public static final int TRUE = 1;
}
