/*
 * Splash screen that switches on immersive mode before the base setup runs and ignores any
 * exception thrown by the base onResume.
 */
package com.pellezo.vpn.app.ui.activity;

import android.os.Bundle;

import com.belvono.app.ui.activity.SplashActivity;

import app.device2.WindowUtil;

public class VpnForceSplashActivity extends SplashActivity {
    @Override
    public void onSplashStart() {
        super.onSplashStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowUtil.setImmersiveMode(this, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        }catch (Exception e){

        }
    }
}
