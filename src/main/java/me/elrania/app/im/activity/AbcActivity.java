/*
 * Builds a drawer screen whose entries come from a menu resource and swaps fragments in the nav
 * host when an entry is tapped. onCreate sets up the toolbar and drawer toggle and registers every
 * destination id with its fragment class. It then copies the inflated menu into a plain list
 * adapter and opens the first entry on a fresh start. The menu item ids act as the keys that tie
 * the drawer list to the registered destinations. That link only holds if each item id in
 * activity_main_drawer has a matching addDestination call.
 */
package me.elrania.app.im.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import com.pellezo.vpn.R;

import java.util.ArrayList;
import java.util.List;

import app.layout.LayoutIds;
import me.elrania.app.im.activity.ui.device.DeviceFragment;
import me.elrania.app.im.activity.ui.log.LogDetailFragment;
import me.elrania.app.im.activity.ui.log.LogFragment;
import me.elrania.app.im.activity.ui.net.NetStatFragment;
import me.elrania.app.im.activity.ui.net.NetworkInterfaceFragment;
import me.elrania.app.im.activity.ui.net.PingFragment;
import me.elrania.app.im.activity.ui.vpn.VpnConnectedInfoFragment;
import me.elrania.app.im.activity.ui.vpn.VpnFragment;

/**
 * The hidden debug hub (IntentUtils.openHiddenEntry): a drawer listing the items of menu
 * activity_main_drawer, each showing its fragment; the log list opens the log detail.
 */
public class AbcActivity extends AppCompatActivity {
    public NavController navController;
    public DrawerLayout drawerLayout;

    /**
     * Gives the hosted fragments access to the controller that onCreate creates. It returns null
     * if called before onCreate has run.
     */
    public NavController getNavController() {
        return navController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Both description string ids are passed as 0. The toggle is registered as a drawer
        // listener so the toolbar icon follows the drawer as it opens and closes.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the hamburger icon to the drawer's current open or closed state.
        // Without it the icon may show the wrong state after the activity is created.
        toggle.syncState();

        // Every destination must be registered before navigate is called with its id, so all
        // registrations come before the initial navigation below.
        navController = new NavController(getSupportFragmentManager(), R.id.nav_host_fragment);
        navController.addDestination(R.id.nav_vpn, VpnFragment.class);
        navController.addDestination(R.id.nav_vpn_info, VpnConnectedInfoFragment.class);
        navController.addDestination(R.id.nav_device, DeviceFragment.class);
        navController.addDestination(R.id.nav_log, LogFragment.class);
        navController.addDestination(R.id.nav_log_detail, LogDetailFragment.class);
        navController.addDestination(R.id.nav_netstat, NetStatFragment.class);
        navController.addDestination(R.id.nav_ping, PingFragment.class);
        navController.addDestination(R.id.nav_network_interface, NetworkInterfaceFragment.class);

        // The PopupMenu is never shown. It only supplies an empty Menu instance that the drawer
        // resource can be inflated into.
        Menu drawerMenu = new PopupMenu(this, toolbar).getMenu();
        getMenuInflater().inflate(LayoutIds.activity_main_drawer, drawerMenu);
        final List<MenuItem> items = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        // Items and titles are added in the same order, so a list position indexes both. For
        // example, tapping row 2 opens items.get(2).
        for (int i = 0; i < drawerMenu.size(); i++) {
            items.add(drawerMenu.getItem(i));
            titles.add(drawerMenu.getItem(i).getTitle());
        }
        ListView navView = findViewById(R.id.nav_view);
        navView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        navView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = items.get(position);
                setTitle(item.getTitle());
                // The item id is used as the destination id, so each drawer entry only works if an
                // addDestination above registered that id.
                navController.navigate(item.getItemId());
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        // The first entry is opened only on a fresh start, not when the activity is recreated with
        // saved state. An empty drawer menu opens nothing.
        if (savedInstanceState == null && !items.isEmpty()) {
            setTitle(items.get(0).getTitle());
            navController.navigate(items.get(0).getItemId());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu abc. Returning true makes it show.
        getMenuInflater().inflate(LayoutIds.abc, menu);
        return true;
    }
}
