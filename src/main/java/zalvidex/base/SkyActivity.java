/*
 * Splits screen setup into overridable hooks that run once from onCreate, after the base class has
 * read the opener extra. Every hook is empty by default.
 */
package zalvidex.base;

import android.os.Bundle;

/**
 * Base of the screens built in steps. onCreate runs onSplashStart, then the view hooks, the
 * listener hooks and initData, in that order. Subclasses override one of the two name sets:
 * initView/initListener or initViews/setListeners.
 */
public class SkyActivity extends DTActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both naming sets are always called, so a subclass that overrides both initView and
        // initViews gets both run, with views set up before listeners.
        onSplashStart();
        initView();
        initViews();
        initListener();
        setListeners();
        initData();
    }

    public void onSplashStart() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void setListeners() {
    }

    public void initData() {
    }
}
