/*
 * Unchecked exception for reflection failures, offering the four standard RuntimeException
 * constructor forms.
 */
package com.dt.lib.util;

public class ReflectException extends RuntimeException {

    /**
     * A fixed serialization version keeps serialized instances compatible with this class.
     */
    private static final long serialVersionUID = 663038727503637969L;

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
