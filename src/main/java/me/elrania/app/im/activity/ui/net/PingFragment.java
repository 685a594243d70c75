/*
 * Pings a host chosen from a spinner or typed in, streaming the ping output into a text view.
 * onCreateView binds four views and calls setupListeners, which fills the spinner with three
 * preset targets and wires the button. Picking a preset copies it into the input box. A click with
 * non-empty input goes to pingInBackground, which builds a ping command line and runs it with
 * Runtime.exec on a background thread. executeCommand adds each output line to one buffer and,
 * after every line, posts the whole buffer to the view on the UI thread.
 */
package me.elrania.app.im.activity.ui.net;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device3.AppContext;
import app.device2.ToastUtil;

import app.res.values.LayoutRes;
import app.res.values.ViewIds;

import app.ui.LoggingFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

public class PingFragment extends LoggingFragment {
    @Nullable
    public TextView outputView;

    @Nullable
    public Button pingButton = null;

    @Nullable
    public Spinner domainSpinner = null;

    @Nullable
    public ArrayAdapter<String> domainAdapter;

    @Nullable
    public List<String> domains = null;

    @Nullable
    public EditText domainInput = null;

    /**
     * runInBackground keeps the blocking readLine loop off the UI thread.
     */
    public final void pingInBackground(final String domain) {
        AppContext.runInBackground(new Runnable() {
            @Override
            public void run() {
                // With -c 10 ping stops after ten replies and -w 500 sets an overall deadline, so
                // the run ends at whichever comes first.
                executeCommand(buildPingCommand(10, 500, domain));
            }
        });
    }

    /**
     * Spinner positions follow this list's order, which onItemSelected relies on for
     * domains.get(position).
     */
    public final void initDomains() {
        domains = new ArrayList<>();
        domains.add("www.google.com");
        domains.add("www.baidu.com");
        domains.add("1.1.1.1");
    }

    /**
     * A Spinner reports its first selection once laid out, so the input box normally starts out
     * holding the first preset.
     */
    public final void setupListeners() {
        setupDomainSpinner();
        pingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String domain = domainInput.getText().toString();
                // Only an empty string is rejected; text made of spaces passes and goes into the
                // command as it is.
                if (TextUtils.isEmpty(domain)) {
                    ToastUtil.show("域名或者ip不能为空！");
                    return;
                }
                pingInBackground(domain);
            }
        });
    }

    public final void setupDomainSpinner() {
        initDomains();
        // The adapter is built over the domains list itself, so spinner position i is always
        // domains.get(i).
        domainAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, domains);
        // 设置下拉列表的风格
        domainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中
        domainSpinner.setAdapter(domainAdapter);
        domainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String domain = domains.get(position);
                DTLog.i(getLogTag(), "domanSlected:" + position + " domain：" + domain, false);
                domainInput.setText(domain);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    public final void executeCommand(final String command) {
        // The buffer is final so the posted runnables can read it; each one shows whatever it
        // holds when it runs, so the view may jump ahead several lines at once.
        final StringBuilder output = new StringBuilder();
        DTLog.i(getLogTag(), command, false);
        ToastUtil.show(command);
        Process process = null;
        try {
            // Runtime.exec(String) splits the command on whitespace and uses no shell, so a host
            // containing spaces becomes extra arguments.
            process = Runtime.getRuntime().exec(command);

            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Each output line is followed by a blank line in the view.
                output.append(line).append("\n\n");
                DTLog.i(getLogTag(), line, false);
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        outputView.setText(output.toString());
                    }
                });
            }
            bufferedReader.close();
            inputStream.close();
            // This toast shows only after standard output has closed, that is when ping has
            // finished writing.
            ToastUtil.show(command + "end");
        } catch (IOException e) {
            e.printStackTrace();
            final String message = e.getMessage();
            // Runs on a background thread, so the view is updated on the UI thread
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    outputView.setText(message);
                }
            });
        } finally {
            // Runs after success or failure, ending the process even when reading stopped early.
            if (process != null) {
                process.destroy();
            }
        }
    }

    public final String buildPingCommand(int count, int timeout, String domain) {
        String pingCmd = "ping";
        pingCmd = pingCmd + " " + "-c" + " " + count;
        pingCmd = pingCmd + " " + "-w" + " " + timeout;
        pingCmd = pingCmd + " " + domain;
        return pingCmd;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.fragment_ping, container, false);

        outputView = root.findViewById(ViewIds.tv_content);
        domainSpinner = root.findViewById(ViewIds.spinner);
        domainInput = root.findViewById(ViewIds.et_domain);
        pingButton = root.findViewById(ViewIds.btn_ping);

        // The four views must be bound first, because setupListeners uses the spinner, input box
        // and button.
        setupListeners();

        return root;
    }

    @Override
    public void onResume() {
        // Resuming starts no ping; a ping runs only when the button is clicked.
        super.onResume();
    }


    @Override
    public String getLogTag() {
        return "PingFragment";
    }
}
