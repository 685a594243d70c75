/*
 * Response carrying system contact results and a friend-list version number, both private.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTQuerySystemContactsResponse extends DTRestCallBase {
    private ArrayList<DTSystemContactElemementResponse> queryResult;
    private int friendListVersionCode;
}
