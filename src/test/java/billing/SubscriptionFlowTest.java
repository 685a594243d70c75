/*
 * setUp starts a loopback BackendServer, aims the hosts at it, clears the billing test product and
 * stored purchases and loads the server config, which carries the plans, so every test opens the
 * plans page with plans loaded. request turns a callback into {kind, payload} and waitFor polls
 * for up to 500 turns of 20 ms while idling the main looper, then asserts. The tests check the
 * listed plans, a buy with no product from the store, a full purchase that the server leaves
 * unpaid, and a restore with nothing to restore.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.belvono.sub.activity.SubsActivity;
import com.belvono.sub.widget.SubPriceItemCommView;
import com.pellezo.vpn.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.callback.HttpCallback;
import app.consent.BillingDataManager;
import app.info.HttpHosts;
import app.prefs.AppPrefs;
import app.util2.RequestUtils;
import backend.BackendServer;
import backend.SubsPlans;
import net.jalvovia.HttpManager;
import okhttp3.Call;

/**
 * The subscription page against the back-end replacement (plans from its config, orders and
 * verification) and the Play Billing stand-in (unavailable unless the test lets it sell a product).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionFlowTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        // The URL returned by pointHostsHere also becomes the hosts setting, from which
        // defaultHost and HttpManager's list are rebuilt.
        System.setProperty(HttpHosts.SETTING, backend.pointHostsHere());
        HttpHosts.defaultHost = HttpHosts.readSetting();
        HttpManager.getInstance(RuntimeEnvironment.getApplication()).initIpList();
        // With no test product the store has nothing to sell; reset in setUp and tearDown so no
        // test inherits another's product.
        BillingClient.setTestProduct(null, null);
        // Purchases held by the BillingDataManager singleton would otherwise carry over between
        // tests.
        BillingDataManager.getInstance().clearPurchases();
        // The plans come with the server's config.
        String[] config = request(cb -> RequestUtils.getConfig(cb));
        assertEquals("success", config[0]);
    }

    @After
    public void tearDown() {
        BillingClient.setTestProduct(null, null);
        backend.stop();
    }

    /**
     * Blocks until the callback has run; if none comes, waitFor's assert fails the test.
     */
    private static String[] request(java.util.function.Consumer<HttpCallback> call) throws InterruptedException {
        final AtomicReference<String[]> result = new AtomicReference<>();
        call.accept(new HttpCallback() {
            @Override
            public void onError(Call c, Exception e, int id) {
                result.set(new String[]{"error", String.valueOf(e)});
            }

            @Override
            public void onSuccess(Call c, String response, int id) {
                result.set(new String[]{"success", response});
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The final check fails the test when the loop ran out without the condition holding.
        assertTrue(done.getAsBoolean());
    }

    private static SubsActivity openPlansPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubsActivity.class)
                .putExtra("pageFrom", "MainPageLeft").putExtra("entryType", -1);
        SubsActivity page = Robolectric.buildActivity(SubsActivity.class, intent).setup().get();
        // Idling runs the work the page posted while being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String price(SubPriceItemCommView item) {
        // The price is taken from the item's first child, which must be a TextView.
        return ((TextView) item.getChildAt(0)).getText().toString();
    }

    @Test
    public void plansPageListsTheServersPlans() {
        SubsActivity page = openPlansPage();

        // The three items follow the order of the server's plans: month, half year, year with
        // trial.
        SubPriceItemCommView[] items = {page.itemOneView, page.itemTwoView, page.itemThreeView};
        String[] products = {SubsPlans.MONTH, SubsPlans.HALF_YEAR, SubsPlans.YEAR_TRIAL};
        String[] prices = {"$9.99", "$39.99", "$59.99"};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, items[i].getVisibility());
            assertEquals(products[i], items[i].getItemsBeans().getProductId());
            assertEquals(prices[i], price(items[i]));
        }
    }

    @Test
    public void buyingWithBillingUnavailableEndsUnpaidAndSaysSo() {
        SubsActivity page = openPlansPage();

        // The first item is the month plan.
        page.itemOneView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The store gave no product details, so no order is made and the page says why.
        assertEquals("GoogleService is not available", ShadowToast.getTextOfLatestToast());
        // No SKU details were stored for the month plan and none became current, so no order was
        // made.
        assertNull(BillingDataManager.getInstance().getSkuDetails(SubsPlans.MONTH, true));
        assertNull(BillingDataManager.getInstance().getCurrentSku());
    }

    @Test
    public void purchaseIsAcknowledgedAndVerifiedThroughTheBackEnd() throws Exception {
        BillingClient.setTestProduct(SubsPlans.MONTH, "$9.99");
        // Emptied so the check at the end sees only the URL this purchase stores.
        AppPrefs.putString("verifyUrl", "");
        SubsActivity page = openPlansPage();
        // With the test product set, opening the page has already loaded the month plan's details.
        assertNotNull(BillingDataManager.getInstance().getSkuDetails(SubsPlans.MONTH, true));

        page.itemOneView.performClick();
        // server order -> store purchase -> acknowledge -> server verify, which answers unpaid
        waitFor(() -> "purchase not paid".equals(ShadowToast.getTextOfLatestToast()));

        // A separate client with empty listeners, used only to ask the store what it now holds;
        // the connection is started before the query.
        BillingClient store = BillingClient.newBuilder(page).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(com.android.billingclient.api.BillingResult r, List<Purchase> p) {
            }
        }).build();
        store.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult r) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Exactly one owned purchase, the month plan, already acknowledged.
        List<Purchase> owned = store.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        assertEquals(1, owned.size());
        assertEquals(SubsPlans.MONTH, owned.get(0).getSku());
        assertTrue(owned.get(0).isAcknowledged());

        // The back end holds the order, still unpaid; the verification stays pending for a retry.
        JSONArray records = new JSONObject(request(cb -> RequestUtils.getTopRecordList(cb))[1])
                .getJSONObject("data").getJSONArray("records");
        assertEquals(1, records.length());
        assertEquals(SubsPlans.MONTH, records.getJSONObject(0).getString("productId"));
        // The server keeps the order with status 1, and the stored verify URL names that order, so
        // the verification can be retried.
        assertEquals(1, records.getJSONObject(0).getInt("orderStatus"));
        assertTrue(AppPrefs.getString("verifyUrl").contains(records.getJSONObject(0).getString("orderId")));
        // An unpaid result leaves the plans page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void restoreWithNothingToRestoreShowsItsResultDialog() {
        SubsActivity page = openPlansPage();

        // Restore with null as its second argument.
        RestoreHelper.restore(page, null);
        // Advancing the main looper's clock 6 s runs work posted with delays up to that long, such
        // as showing the result dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's message must equal the app's restore-failed string.
        assertEquals(page.getString(R.string.restore_result_failed),
                shadowOf(dialog).getMessage().toString());
    }
}
