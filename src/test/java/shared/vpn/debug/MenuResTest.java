package shared.vpn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.layout.LayoutIds;

/** A holder constant taken from R equals the number a first-commit holder wrote for the same menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuResTest {

    @Test
    public void pinnedMenuIdMatchesFirstCommitValueAndInflatesItsItems() {
        assertEquals(LayoutIds.vpnfragment, MenuRes.vpnfragment);
        assertEquals(LayoutIds.vpn_info_fragment, MenuRes.vpn_info_fragment);

        PopupMenu popup = new PopupMenu(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        popup.inflate(LayoutIds.vpnfragment);
        Menu menu = popup.getMenu();

        assertEquals(5, menu.size());
        assertNotNull(menu.findItem(ViewIds.action_start_record));
    }
}
