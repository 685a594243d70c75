/*
 * Gives chat message classes a common serializable type, with no fields or behaviour of its own.
 */
package me.elrania.app.im.datatype.message;

import java.io.Serializable;

/**
 * Common root of the chat messages the native client hands over.
 */
public abstract class AbstractMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
