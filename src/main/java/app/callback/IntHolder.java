/*
 * Mutable wrapper around one int; callers read or overwrite value directly.
 */
package app.callback;

public class IntHolder {
    public int value;

    public IntHolder(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
