/*
 * Abstract data-binding base for the configuration screen, holding typed references to its views.
 * A generated subclass finds the views and passes them to the constructor. The constructor hands
 * the binding component, root and local field count to ViewDataBinding, then stores a subset of
 * the views as public final fields for activity code to read and write directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ConfigActivityBindingBase extends ViewDataBinding {
    public final Button btnSave;
    public final CheckBox cbUseServerConfig;
    public final View configActivityButtonBack;
    public final EditText etAdPositionList;
    public final EditText etDuration;
    public final EditText etDynamicVideoList;
    public final EditText etList;
    public final EditText etListNew;
    public final EditText etListOld;
    public final EditText etMediabrix;
    public final EditText etPlacementId;
    public final EditText etPlacementIdTimes;
    public final EditText etPlaytimes;
    public final EditText etVpnList;

    /**
     * Parameters arrive positionally from the subclass's casts, so their order must stay in step
     * with that call. Each etConfiguration parameter is stored under the shorter field name, for
     * example etConfigurationVpnList into etVpnList.
     */
    public ConfigActivityBindingBase(Object bindingComponent, View root, int localFieldCount, Button btnCoupon, Button btnCouponBonus, Button btnSave, CheckBox cbConfigurationKiipDebugMode,
            CheckBox cbConfigurationKiipEnable, CheckBox cbUseServerConfig, View configActivityButtonBack, TextView configTitle, EditText etConfigurationAdpositionList,
            EditText etConfigurationDuration, EditText etConfigurationDynamicVideoList, EditText etConfigurationList, EditText etConfigurationListNew, EditText etConfigurationListOld, EditText etConfigurationMediabrix,
            EditText etConfigurationPlacementId, EditText etConfigurationPlacementIdTimes, EditText etConfigurationPlaytimes, EditText etConfigurationVpnList) {
        // Must run before any field assignment; localFieldCount is the number of observable fields
        // the base class tracks.
        super(bindingComponent, root, localFieldCount);
        this.btnSave = btnSave;
        this.cbUseServerConfig = cbUseServerConfig;
        this.configActivityButtonBack = configActivityButtonBack;
        this.etAdPositionList = etConfigurationAdpositionList;
        this.etDuration = etConfigurationDuration;
        this.etDynamicVideoList = etConfigurationDynamicVideoList;
        this.etList = etConfigurationList;
        this.etListNew = etConfigurationListNew;
        this.etListOld = etConfigurationListOld;
        this.etMediabrix = etConfigurationMediabrix;
        this.etPlacementId = etConfigurationPlacementId;
        this.etPlacementIdTimes = etConfigurationPlacementIdTimes;
        this.etPlaytimes = etConfigurationPlaytimes;
        this.etVpnList = etConfigurationVpnList;
    }
}
