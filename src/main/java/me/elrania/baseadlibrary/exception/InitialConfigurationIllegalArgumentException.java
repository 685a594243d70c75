/*
 * Unchecked exception for an illegal configuration argument that stores the config name and builds
 * its text only when asked.
 */
package me.elrania.baseadlibrary.exception;

public class InitialConfigurationIllegalArgumentException extends IllegalArgumentException {
    private final String mDetailMessage;

    public InitialConfigurationIllegalArgumentException(final String configName) {
        // super() leaves the base message null, so getMessage below is the only source of text.
        super();
        mDetailMessage = configName;
    }

    @Override
    public String getMessage() {
        return String.format("%s Argument can not be initialized with null , have you declared it in your ADManager?", mDetailMessage);
    }

}
