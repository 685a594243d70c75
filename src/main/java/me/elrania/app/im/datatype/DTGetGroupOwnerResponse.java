/*
 * Response adding a public group ID and a private owner ID.
 */
package me.elrania.app.im.datatype;

public class DTGetGroupOwnerResponse extends DTRestCallBase {
    public long groupID;
    private long groupOwnerID;
}
