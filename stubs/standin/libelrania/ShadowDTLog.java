package standin.libelrania;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import me.elrania.app.im.log.DTLog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * STAND-IN for the log writer of libelrania.so: nativeSetLogPath opens the file (an empty path
 * stops writing), nativeLog appends one line per message, nativeFlush flushes. The file is written
 * as plain text; the key and IV the app passes for an encrypted log are not applied.
 */
@Implements(DTLog.class)
public class ShadowDTLog {
    private static Writer writer;

    @Resetter
    public static void reset() {
        close();
    }

    @Implementation
    protected static void nativeSetLogPath(String logPath, String logKey, String logIV) {
        close();
        if (logPath == null || logPath.isEmpty()) {
            return;
        }
        try {
            writer = new FileWriter(logPath, true);
        } catch (IOException e) {
            writer = null;
        }
    }

    @Implementation
    protected static int nativeLog(int priority, String tag, String msg) {
        if (writer == null) {
            return -1;
        }
        try {
            writer.write(priority + " " + msg + "\n");
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static void nativeFlush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                // nothing to flush into
            }
        }
    }

    private static void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                // already closed
            }
            writer = null;
        }
    }
}
