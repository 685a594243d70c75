/*
 * Runs a command and streams its standard output into LiveData, one line at a time. runCommand
 * blocks until the output closes. It publishes with postValue, which LiveData allows from any
 * thread, so it can run off the main thread.
 */
package app.netstat;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.device2.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.elrania.app.im.log.DTLog;

public class NetStatViewModel extends ViewModel {

    public String output = "";
    public MutableLiveData<String> outputLiveData;

    public NetStatViewModel() {
        DTLog.i("NetStatModel", " NetStatModel()", false);
        outputLiveData = new MutableLiveData<>();
        outputLiveData.setValue(output);
    }

    public LiveData<String> getOutputLiveData() {
        return outputLiveData;
    }

    public void runCommand(final String cmd) {

        // Only the field is reset here. Observers keep seeing the previous run until the first
        // line or an error is posted.
        output = "";

        DTLog.i("NetStatModel", cmd, false);
        ToastUtil.show(cmd);
        Process process = null;
        try {
            // Runtime.exec(String) splits the command on whitespace and runs it without a shell,
            // so pipes and redirects are not interpreted. Only standard output is read below.
            process = Runtime.getRuntime().exec(cmd);
            InputStream inputStream = process.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                // Each line is followed by a blank line. The whole accumulated text is posted each
                // time, and postValue may merge rapid updates so that observers see only the
                // latest.
                sb.append(line).append("\n").append("\n");
                DTLog.i("NetStatModel", line, false);
                output = sb.toString();
                outputLiveData.postValue(output);
            }

            r.close();
            inputStream.close();

            ToastUtil.show(cmd + "end");

        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException, the partial output and the error message are posted together.
            outputLiveData.postValue(output + "\n" + e.getMessage());
        } finally {
            // The finally block ends the process whether reading succeeded or failed.
            if (process != null) {
                process.destroy();
            }
        }

    }
}
