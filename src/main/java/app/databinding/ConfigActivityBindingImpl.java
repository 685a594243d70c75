/*
 * Concrete binding that finds the configuration screen's views and wires them into the base class.
 * The short constructor calls mapBindings with the static id-to-index table to fill a 21-slot
 * array from the inflated root. The long constructor casts each slot and passes it to the base
 * constructor. The layout binds no variables, so the dirty-flag methods only track whether a
 * rebind is pending. Every read and write of mDirtyFlags is synchronized on the instance.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.vpn.client.ViewIds;

public class ConfigActivityBindingImpl extends ConfigActivityBindingBase {
    /**
     * Null means no included layouts are resolved for this binding.
     */
    public static final IncludedLayouts sIncludes = null;
    // View ids mapped to their index in the bindings array
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set, so the binding reports pending work until the constructor's
     * invalidateAll replaces it with 1.
     */
    public long mDirtyFlags = -1;
    public final LinearLayout mboundView0;
    public final RelativeLayout mboundView1;

    static {
        // Indexes 0 and 1 are absent because they hold the root LinearLayout and the
        // RelativeLayout, which are read back without ids in the long constructor.
        sViewsWithIds.put(ViewIds.config_activity_button_back, 2);
        sViewsWithIds.put(ViewIds.config_title, 3);
        sViewsWithIds.put(ViewIds.btn_save, 4);
        sViewsWithIds.put(ViewIds.cb_use_server_config, 5);
        sViewsWithIds.put(ViewIds.et_configuration_list, 6);
        sViewsWithIds.put(ViewIds.et_configuration_playtimes, 7);
        sViewsWithIds.put(ViewIds.et_configuration_duration, 8);
        sViewsWithIds.put(ViewIds.et_configuration_list_old, 9);
        sViewsWithIds.put(ViewIds.et_configuration_list_new, 10);
        sViewsWithIds.put(ViewIds.et_configuration_placement_id, 11);
        sViewsWithIds.put(ViewIds.et_configuration_placement_id_times, 12);
        sViewsWithIds.put(ViewIds.et_configuration_dynamic_video_list, 13);
        sViewsWithIds.put(ViewIds.et_configuration_vpn_list, 14);
        sViewsWithIds.put(ViewIds.et_configuration_adposition_list, 15);
        sViewsWithIds.put(ViewIds.cb_configuration_kiip_enable, 16);
        sViewsWithIds.put(ViewIds.cb_configuration_kiip_debug_mode, 17);
        sViewsWithIds.put(ViewIds.et_configuration_mediabrix, 18);
        sViewsWithIds.put(ViewIds.btn_coupon, 19);
        sViewsWithIds.put(ViewIds.btn_coupon_bonus, 20);
    }

    public ConfigActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 21 is the array size, covering indexes 0 to 20; adding a view with a new index means
        // raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    public ConfigActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the table above, for example slot 4 holds btn_save and
        // becomes btnSave. Zero local fields means nothing is observed for changes.
        super(bindingComponent, root, 0, (Button) bindings[19], (Button) bindings[20], (Button) bindings[4], (CheckBox) bindings[17], (CheckBox) bindings[16], (CheckBox) bindings[5], (View) bindings[2], (TextView) bindings[3],
                (EditText) bindings[15], (EditText) bindings[8], (EditText) bindings[13], (EditText) bindings[6], (EditText) bindings[10], (EditText) bindings[9], (EditText) bindings[18], (EditText) bindings[11],
                (EditText) bindings[12], (EditText) bindings[7], (EditText) bindings[14]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag mapBindings relies on, leaving the view untagged after binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags the root with this binding so it can be retrieved from the view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 1 is the single dirty bit this binding uses.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings clears the flag.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables to push into views, clearing the flag is the whole binding pass.
            this.mDirtyFlags = 0;
        }
    }
}
