/*
 * Checked exception that carries only a message, passed straight up.
 */
package me.elrania.baseadlibrary.exception;

public class CommonException extends Exception {

    public CommonException(String msg) {
        super(msg);
    }
}
