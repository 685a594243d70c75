package me.elrania.app.im.datatype;

/**
 * Answer to a native rest call; the native client fills the fields of DTRestCallBase.
 */
public class DTRequestFriendListResponse extends DTRestCallBase {
}
