/*
 * The array may be null or empty. Arrays.toString prints null as "null" and empty as "[]".
 */
package me.elrania.app.im.datatype;

import java.util.Arrays;

/**
 * The ad types the server puts on the black list.
 */
public class DTCheckBLADTypesResponse extends DTRestCallBase {
    public int[] blackAdTypes;

    @Override
    public String toString() {
        return super.toString() + " blackAdTypes : " + Arrays.toString(blackAdTypes);
    }
}
