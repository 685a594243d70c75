/*
 * Combines three answers in one reply. blackAdTypes matches the array in DTCheckBLADTypesResponse.
 */
package me.elrania.app.im.datatype;

import java.util.Arrays;

/**
 * Bundle of answers: the ad black list, the app upgrade info and the config version codes. The
 * two nested answers may be null.
 */
public class DTGetGwebInfoBusResponse extends DTRestCallBase {
    public int[] blackAdTypes;
    public DTGetAppUpgradeInfoResponse getAppUpgradeInfoResponse;
    public DTGetConfigVersionCodeListResponse getConfigVersionCodeListResponse;

    @Override
    public String toString() {
        // String concatenation prints null nested answers as "null", so toString is safe to call
        // on a partial reply.
        return super.toString() + " blackAdTypes : " + Arrays.toString(blackAdTypes)
                + " appUpgradeInfo : " + getAppUpgradeInfoResponse
                + " configVersionCodeList : " + getConfigVersionCodeListResponse;
    }
}
