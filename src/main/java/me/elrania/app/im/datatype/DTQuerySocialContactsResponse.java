/*
 * Response carrying social contact results and a friend-list version number, both private.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTQuerySocialContactsResponse extends DTRestCallBase {
    private ArrayList<DTSocialContactElemementResponse> queryResult;
    private int  friendListVersionCode;
}
