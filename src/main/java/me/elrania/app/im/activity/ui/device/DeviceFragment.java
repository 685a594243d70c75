/*
 * Shows device information text supplied by DeviceViewModel, with its own options menu. The view
 * model comes from the hosting activity's ViewModelProvider, so any fragment of that activity
 * asking for DeviceViewModel gets the same instance and data. The TextView is rewritten each time
 * the info LiveData emits, for as long as this fragment's view exists.
 */
package me.elrania.app.im.activity.ui.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.device.DeviceViewModel;
import app.layout.LayoutIds;
import app.res.values.LayoutRes;
import app.res.values.ViewIds;

import app.ui.LoggingFragment;

public class DeviceFragment extends LoggingFragment {

    public DeviceViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items other menu owners added, so only this resource's items
        // remain.
        menu.clear();
        inflater.inflate(LayoutIds.abc, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Activity scope keeps the model, and its last value, alive across this fragment's view
        // being destroyed and recreated.
        ViewModelProvider provider = new ViewModelProvider(getActivity());
        viewModel = provider.get(DeviceViewModel.class);
        View root = inflater.inflate(LayoutRes.fragment_device, container, false);
        final TextView tvDevice = root.findViewById(ViewIds.tv_device);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view does not stack a second observer.
        viewModel.getInfoLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String deviceInfo) {
                tvDevice.setText(deviceInfo);
            }
        });
        return root;
    }

    @Override
    public String getLogTag() {
        return "DeviceFragment";
    }
}
