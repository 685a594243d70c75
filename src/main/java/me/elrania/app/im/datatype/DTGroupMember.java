package me.elrania.app.im.datatype;

/**
 * Element of a list the native client fills; nothing in the app reads its fields.
 */
public class DTGroupMember {
}
