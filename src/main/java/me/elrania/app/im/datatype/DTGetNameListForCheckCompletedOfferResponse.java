/*
 * Response carrying two name lists; getSponsorPayNameList returns the field's own reference, null
 * until assigned, so callers share that list.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTGetNameListForCheckCompletedOfferResponse extends DTRestCallBase{
    public ArrayList<String> sponsorPayNameList;
    private ArrayList<String> aarkiNameList;

    public ArrayList<String> getSponsorPayNameList(){
        return sponsorPayNameList;
    }
}
