/*
 * Response adding a private list of Long values named deleteCdrList.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DtPstnCallDeleteRecordResponse extends DTRestCallBase {
    private ArrayList<Long> deleteCdrList;
}
