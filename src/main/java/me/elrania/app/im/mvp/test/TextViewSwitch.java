/*
 * Adds no behaviour to Switch; both constructors pass straight through, and the attribute one lets
 * layouts inflate it.
 */
package me.elrania.app.im.mvp.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A switch with its label (android:text) on the left, used by the test-ad screens.
 */
public class TextViewSwitch extends Switch {

    public TextViewSwitch(Context context) {
        super(context);
    }

    public TextViewSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
