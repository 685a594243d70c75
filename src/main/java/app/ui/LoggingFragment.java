/*
 * Subclasses supply a tag and inherit four lifecycle overrides. Each override calls the superclass
 * first and then logs the event name, so a line appears only after the framework step returned
 * without throwing.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import me.elrania.app.im.log.DTLog;

/**
 * Base of the debug screens' fragments: logs their lifecycle under the tag each one names.
 */
public abstract class LoggingFragment extends Fragment {

    public abstract String getLogTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DTLog.i(getLogTag(), "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        DTLog.i(getLogTag(), "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DTLog.i(getLogTag(), "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DTLog.i(getLogTag(), "onDestroy");
    }
}
