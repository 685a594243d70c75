/*
 * Wraps a call record sync payload held as one JSON string. The constructor stamps the type code,
 * and the string stays null until setJsonRep is called.
 */
package me.elrania.app.im.datatype.message;

public class DtCallRecordSyncMessage extends DTMessage {
    
    private String mJsonRep;
    
    public DtCallRecordSyncMessage(){
        setMsgType(281);
    }

    public String getJsonRep() {
        return mJsonRep;
    }

    public void setJsonRep(String mJsonRep) {
        this.mJsonRep = mJsonRep;
    }
    
    
    
}
