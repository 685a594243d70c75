/*
 * NullPointerException subtype that stores a missing configuration's name and formats its message
 * on demand.
 */
package me.elrania.baseadlibrary.exception;

public class InitialConfigurationNullException extends NullPointerException {
    private final String mDetailMessage;

    public InitialConfigurationNullException(final String configName) {
        // A null name still works, since String.format renders it as "null".
        super();
        mDetailMessage = configName;
    }

    @Override
    public String getMessage() {
        return String.format("%s configuration can not be initialized with null , have you declared it in your ADManager?", mDetailMessage);
    }

}
