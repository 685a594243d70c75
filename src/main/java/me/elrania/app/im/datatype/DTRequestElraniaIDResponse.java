/*
 * Response pairing the queried user ID with the returned user ID.
 */
package me.elrania.app.im.datatype;

public class DTRequestElraniaIDResponse extends DTRestCallBase {
    private long userIDReturn;
    private long userIDToQuery;
}
