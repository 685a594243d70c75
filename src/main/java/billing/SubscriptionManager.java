/*
 * Runs a subscription purchase against the billing library and the app server, acting as the
 * PurchaseCallback of a BillingManager built in initWithListener, which must run first. For a user
 * purchase, purchase calls createOrder to get a developer payload from the server,
 * performSubscription launches the billing flow, onPurchasesUpdated passes purchased items to
 * handlePurchase, and onPurchaseHandled stores pendingPurchase and calls verifyPayload. After
 * server verification, showResultAndFinish opens the next screen. For the query path,
 * queryOrReconnect leads to onPurchasesQueried, which caches purchases and, for an unacknowledged
 * one, sets fromQuery and queriedPurchase. In that mode createOrder with type -1 feeds the payload
 * back into onPurchaseHandled without showing loading or failure dialogs.
 */
package billing;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Purchase.PurchaseState;
import com.android.billingclient.api.Purchase.PurchasesResult;
import com.android.billingclient.api.SkuDetails;

import de.greenrobot.event.EventBus;

import app.device2.ToastUtil;
import app.device2.DateUtil;
import app.device2.DialogUtil;
import app.resources.StringRes;

import app.dialog2.ZoneAssist;
import app.ui.callback.SizeChangeListener;
import app.info.SkyAppInfo;
import vpn.event.RefreshEvent;
import app.callback.HttpCallback;
import me.elrania.app.vpn.utils.JsonUtils;
import app.util2.RequestUtils;
import app.config.AppConstants;
import app.consent.BillingDataManager;
import app.consent.PurchaseReporter;
import app.prefs.AppPrefs;
import app.prefs.SkyInfoPrefs;
import analytics.tracker.EventTracker;
import app.device3.AppContext;
import dt.billing.BillingManager;
import dt.billing.PurchaseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;

import zalvidex.base.DTActivity;
import zalvidex.bean.googlebilling.GpResponse;

public class SubscriptionManager implements PurchaseCallback {

   private static final String TAG = "DtBillingLogBillSubManage";
   /**
    * SKU ids whose details are queried once billing setup finishes; set by setSkuList or grown by
    * addSku.
    */
   public List<String> skuList;
   /**
    * Built in initWithListener; it stays null before that or when building throws, and
    * queryOrReconnect then initialises instead of querying.
    */
   public BillingManager billingClient;
   /**
    * Held weakly so the manager does not keep the activity alive; the loading-dialog helpers do
    * nothing once the reference is cleared.
    */
   public WeakReference<DTActivity> activityRef;
   /**
    * Notified with onSizeChanged(1, 0) after SKU details arrive and with onSizeChanged(2, code)
    * after a failed purchase update.
    */
   public SizeChangeListener listener;

   /**
    * Details of the SKU chosen in createOrder; performSubscription launches the billing flow with
    * them.
    */
   public SkuDetails skuDetails;
   /**
    * Purchase under server verification, set in onPurchaseHandled just before verifyPayload and
    * read by both report methods.
    */
   public Purchase pendingPurchase;
   /**
    * Last unacknowledged purchase found by a query; createOrder hands it back to onPurchaseHandled
    * when fromQuery is set.
    */
   public Purchase queriedPurchase = null;

   public String pageType;
   public String source;
   /**
    * Passed to PurchaseReporter with the page type and product id when a purchase is launched or
    * verified.
    */
   public String upgradeFrom = "";
   /**
    * SKU of the last createOrder call, used as ProductID in every tracked event.
    */
   public String productId;

   public String adType;
   public String adInfo;

   public boolean upgrade;

   /**
    * True while handling a purchase found by a query rather than one bought now. It suppresses the
    * loading dialog, the failure dialog and some toasts, and makes a created order return to
    * onPurchaseHandled instead of launching billing. createOrder resets it for any type other than
    * -1.
    */
   public boolean fromQuery = false;

   public SubscriptionManager(String pageType, String source) {
      this.pageType = pageType;
      this.source = source;
   }

   @Override
   public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases, String skuType) {
      // Without a client or a result nothing can be handled, so only the loading dialog is
      // removed.
      if (billingClient == null || billingResult == null) {
         DTLog.i(TAG, "billingManager is null");
         hideLoading();
         return;
      }
      DTLog.i(TAG, "onPurchasesUpdated: billingResult = " + billingResult.getResponseCode() + " , message = " + billingResult.getDebugMessage());
      // Only an OK code with at least one purchase is success; OK with a null or empty list falls
      // to the failure branch and is reported with its code.
      if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
         //purchased result
         for (Purchase purchase : purchases) {
            EventTracker.getInstance().sendEvent("SubGoogleConfirmSuccess", "ProductID", productId, "orderId", purchase.getOrderId(),"type", getPageType(), "From", getSource());
            // Only purchased items not yet acknowledged go to handlePurchase; pending or
            // acknowledged ones only get the confirm event.
            if (purchase.getPurchaseState() == PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
               billingClient.handlePurchase(skuType,purchase);
            }
         }
      } else {
         DTLog.i(TAG, "onIabPurchaseFinished  FAILURE");
         hideLoading();

         if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            EventTracker.getInstance().sendEvent("SubPaymentCancel", "Reason", "user cancel", "ProductID", productId, "type", getPageType(), "From", getSource());
         } else {
            // Reason is the debug message followed by the code; for example, message "Item
            // unavailable" with code 4 gives "Item unavailable 4", and a null message leaves just
            // "4".
            String message = billingResult.getDebugMessage();
            if (message != null) {
               message = message + " " + billingResult.getResponseCode();
            } else {
               message = "" + billingResult.getResponseCode();
            }
            EventTracker.getInstance().sendEvent("SubGoogleConfirmFail", "Reason", message, "ProductID", productId, "type", getPageType(), "From", getSource());
         }

         if (listener != null) {
            listener.onSizeChanged(2, billingResult.getResponseCode());
         }
      }
   }

   @Override
   public void onPurchaseHandled(BillingResult billingResult, Purchase purchase, String skuType,String token) {
      // Nothing is reported when either argument is null, including on the query path when
      // queriedPurchase was never set.
      if (billingResult == null || purchase == null) {
         return;
      }
      DTLog.i(TAG, "onConsumeResponse " + describePurchase(purchase) + " " + skuType);

      // OK and ITEM_ALREADY_OWNED both count as handled, but only for a purchase that names a SKU.
      if (!TextUtils.isEmpty(purchase.getSku()) && (billingResult.getResponseCode() == BillingResponseCode.OK||billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED)) {
         // A non-empty token is verified as the developer payload. An empty token means no server
         // order yet: an order is created with type -1, which keeps fromQuery and returns here
         // with the payload. This happens only when details for the SKU are cached.
         if (!TextUtils.isEmpty(token)) {
            pendingPurchase = purchase;
            EventTracker.getInstance().sendEvent("SubPaymentSuccess", "ProductID", productId, "orderId", purchase.getOrderId(),"type", getPageType(), "From",getSource());
            verifyPayload(token);
         } else {
            SkuDetails skuDetailsItem = BillingDataManager.getInstance().getSkuDetails(purchase.getSku(), true);
            if (skuDetailsItem != null) {
               //create order
               createOrder(purchase.getSku(), -1);
            }
         }
      } else {
         hideLoading();
         String message = billingResult.getDebugMessage();
         if (message != null) {
            message = message + " " + billingResult.getResponseCode();
         } else {
            message = "" + billingResult.getResponseCode();
         }
         EventTracker.getInstance().sendEvent("SubPaymentFailed", "Reason", message, "orderId", purchase.getOrderId(), "ProductID", productId, "type", getPageType(), "From", getSource());
         // The failure dialog appears only for a purchase the user just made, never for one found
         // by a query.
         if (!fromQuery && activityRef != null) {
           DialogUtil.showPurchaseFailedDialog(activityRef.get());
         }
      }
   }

   public void purchase(String productId) {
      // Type 1 marks a user-started purchase, so createOrder clears fromQuery.
      createOrder(productId, 1);
   }

   /**
    * Asks the server for an order for the SKU. Type -1 marks the query path: fromQuery keeps its
    * value, and missing SKU details end silently instead of showing the unavailable-service toast.
    */
   public void createOrder(String productId, int type) {
      String sku = productId;
      if (type != -1) {
         fromQuery = false;
      }
      DTLog.i(TAG, "createOrder: " + sku);
      this.productId = productId;
      EventTracker.getInstance().sendEvent("SubSelectProduct", "ProductID", sku, "From", source, "type", getPageType());
      EventTracker.getInstance().sendEvent("GetGoogleServiceStart", "ProductID", productId, "From", source, "type", getPageType());
      SkuDetails details = BillingDataManager.getInstance().getSkuDetails(productId, true);

      // Cached details with their JSON are required to build the server order request.
      if (details != null && !TextUtils.isEmpty(details.getOriginalJson())) {
         EventTracker.getInstance().sendEvent("SubCreateOrder", "ProductID", sku, "type", getPageType(), "From", getSource());
         EventTracker.getInstance().sendEvent("GetGoogleServiceSuccess", "ProductID", productId, "From", source, "type", getPageType());
         skuDetails = details;
         if (!fromQuery) {
            showLoading();
         }
         RequestUtils.createOrder(details, new HttpCallback() {
            @Override
            public void onError(Call call, Exception error, int id) {
                try {
                    hideLoading();
                    DTLog.i(TAG, "onFailed " + error.getMessage());
                    if (!fromQuery) {
                        ToastUtil.showResource((StringRes.subs_create_order_failed));
                    }
                    EventTracker.getInstance().sendEvent("SubCreateOrderFailed", "Reason", error.getMessage(), "ProductID", SubscriptionManager.this.productId, "type", getPageType(), "From", getSource());
                } catch (Exception e) {
                    e.printStackTrace();
                    EventTracker.getInstance().sendEvent("SubCreateOrderFailed", "Reason", e.getMessage(), "ProductID", SubscriptionManager.this.productId, "type", getPageType(), "From", getSource());
                }
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                try {
                    hideLoading();
                    final GpResponse gpResponse = JsonUtils.parseObject(response, GpResponse.class);

                    // Success needs a successful response with data and a non-empty developer
                    // payload, which becomes the extra data for the billing flow or the token for
                    // onPurchaseHandled.
                    if (gpResponse != null && gpResponse.isSuccess() && gpResponse.getData() != null && !TextUtils.isEmpty(gpResponse.getData().getDeveloperPayload())) {
                        EventTracker.getInstance().sendEvent("SubCreateOrderSuccess", "ProductID", SubscriptionManager.this.productId, "type", getPageType(), "From", getSource(), "orderId", gpResponse.getData().getDeveloperPayload());
                        if (!fromQuery) {
                            performSubscription(gpResponse.getData().getDeveloperPayload());
                        } else {
                            // A built OK result lets the queried purchase reuse the normal
                            // verification branch of onPurchaseHandled.
                            BillingResult result = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).setDebugMessage("createOrderSuccess").build();
                            onPurchaseHandled(result, queriedPurchase, BillingClient.SkuType.SUBS, gpResponse.getData().getDeveloperPayload());
                        }
                    } else {
                        String reason = response;
                        if (reason == null) {
                            reason = "response is null";
                        }
                        ToastUtil.showResource((StringRes.subs_create_order_failed));
                        EventTracker.getInstance().sendEvent("SubCreateOrderFailed", "Reason", reason, "ProductID", SubscriptionManager.this.productId, "type", getPageType(), "From", getSource());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventTracker.getInstance().sendEvent("SubCreateOrderFailed", "Reason", e.getMessage(), "ProductID", SubscriptionManager.this.productId, "type", getPageType(), "From", getSource());
                }
            }
        });
      } else if (type != -1) {
         EventTracker.getInstance().sendEvent("GetGoogleServiceFail", "ProductID", productId, "From", source, "type", getPageType());
         Toast.makeText(AppContext.getContext(), "GoogleService is not available", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Shows loading first, then sends the payload with the order id and purchase token of
    * pendingPurchase for server verification.
    */
   public void verifyPayload(String developerPayload) {
      showLoading();
      if (null != pendingPurchase && !TextUtils.isEmpty(pendingPurchase.getSku())) {
         RequestUtils.verifyPurchase(developerPayload, pendingPurchase.getOrderId(), pendingPurchase.getPurchaseToken(), new HttpCallback() {
            @Override
            public void onError(Call call, Exception error, int id) {
               hideLoading();
               DTLog.i(TAG, "verifyDeveloperPayload onFailed ");
               reportVerifyFailed(error.toString());
               ToastUtil.showOnMainThread(error.getMessage());
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
               GpResponse gpResponse = JsonUtils.parseObject(response, GpResponse.class);
               // Only an order status of 8 counts as verified; the "verifyUrl" preference is then
               // cleared and showResultAndFinish takes over the loading dialog. Any other reply
               // keeps the user here, shows the server message if present and reports code and
               // message, or "unknown" when the body did not parse.
               if (gpResponse != null && gpResponse.isSuccess() && gpResponse.getData() != null && gpResponse.getData().getOrderStatus() == 8) {
                  AppPrefs.putString("verifyUrl", "");
                  reportVerifySuccess();
                  showResultAndFinish();
               } else {
                  hideLoading();
                  String err = "unknown";
                  if (gpResponse != null) {
                     if (!TextUtils.isEmpty(gpResponse.getMsg())) {
                        ToastUtil.showOnMainThread(gpResponse.getMsg());
                     }
                     err = gpResponse.getCode() + " " + gpResponse.getMsg();
                  }
                  reportVerifyFailed(err);
               }
            }
         });
      } else {
         // Without a pending purchase that names a SKU nothing is sent, so the loading dialog just
         // shown is removed.
         hideLoading();
      }
   }

   public void disconnect() {
      // Errors from destroy are printed and not passed on.
      try {
         if (billingClient != null) {
            billingClient.destroy();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void hideLoading() {
      // Only checks that the activity still exists; a finishing activity still gets its dialog
      // dismissed.
      if (activityRef != null && activityRef.get() != null) {
         activityRef.get().dismissLoadingDialog();
      }
   }

   public List<String> getPendingSkus() {
      return skuList;
   }

   public String getSource() {
      return source;
   }

   public String getPageType() {
      return pageType;
   }

   public void init(DTActivity activity) {
      initWithListener(activity, null);
   }

   /**
    * Stores the listener and activity and builds the BillingManager with this object as callback.
    * An exception anywhere is printed and swallowed, which can leave billingClient null.
    */
   public void initWithListener(DTActivity activity, SizeChangeListener listener) {
      try {
         DTLog.i(TAG, "init");
         this.listener = listener;
         this.activityRef = new WeakReference<>(activity);
         BillingManager.Builder builder = BillingManager.newBuilder(activity);
         builder.setListener(this);
         builder.setSourceTag("subs");

         billingClient = builder.build2();

         // The channel values are only read and logged here.
         adType = SkyInfoPrefs.getChannelUserMediaSource();
         adInfo = SkyInfoPrefs.getIsNormalChannelUser();

         if (adType != null && adInfo != null) {
            DTLog.i(TAG, "startSetup mAdType= " + adType + ",mAdInfo=" + adInfo);

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void performSubscription(String extraData) {
      DTLog.i(TAG, "begin perform subs :" + extraData);
      // Both a payload and a client are needed; if either is missing, loading is hidden and
      // nothing is launched.
      if (TextUtils.isEmpty(extraData) || billingClient == null) {
         DTLog.i(TAG, "begin subs failed:" + extraData);
         hideLoading();
         return;
      }

      try {
         // When a current subscription SKU is known and a stored purchase exists for it, that
         // purchase token goes to launchPurchaseFlow with the old SKU. Otherwise the token stays
         // empty.
         String oldSku = BillingDataManager.getInstance().getCurrentSku();
         String token = "";
         if (!TextUtils.isEmpty(oldSku)) {
            Purchase purchase = BillingDataManager.getInstance().findPurchase(oldSku);
            if (purchase != null) {
               token = purchase.getPurchaseToken();
            }
         }

         //start google subscription
         billingClient.launchPurchaseFlow(SkuType.SUBS, skuDetails, oldSku, token, extraData);
         //report
         PurchaseReporter.reportPurchase(pageType, upgradeFrom, productId);
      } catch (Exception e) {
         DTLog.i(TAG, "begin subs " + e.getMessage());
         e.printStackTrace();
         hideLoading();
      }
   }

   @Override
   public void onBillingSetupFinished(BillingResult billingResult) {
      DTLog.i(TAG, "onBillingSetupFinished responseCode : " + billingResult.getResponseCode() + ",message = " + billingResult.getDebugMessage());
      // Details are queried whenever SKUs are pending, whatever the setup code; reportResult then
      // tracks the setup only when it did not succeed.
      if (getPendingSkus() != null && getPendingSkus().size() > 0) {
         DTLog.d(TAG, "onBillingSetupFinished 1" + getPendingSkus().toString());
         // sku detail query
         billingClient.querySkuDetails(getPendingSkus(), SkuType.SUBS);
      }
      reportResult(billingResult, "GPSerciceInit");
   }

   public void queryOrReconnect() {
      // With no client this call only initialises and makes no purchase query. activityRef is
      // dereferenced, so init must have run once before.
      if (billingClient == null) {
         init(activityRef.get());
      }else{
         billingClient.queryPurchases2(SkuType.SUBS);
      }
   }

   @Override
   public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
      // Details are cached only on an OK code, but the listener is notified and the result
      // reported either way.
      if (billingResult.getResponseCode() == BillingResponseCode.OK) {
         try {
            DTLog.d(TAG, "onSkuDetailsResponse " + skuDetailsList.toString());
            BillingDataManager.getInstance().saveSkuDetails(skuDetailsList);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if (listener != null) {
         listener.onSizeChanged(1, 0);
      }
      reportResult(billingResult, "GPSerciceGoodsInit");
   }

   @Override
   public void onPurchasesQueried(PurchasesResult purchasesResult, String skuType) {
      try {
         DTLog.d(TAG, "querySubSuccess");

         if (purchasesResult == null) {
            DTLog.d(TAG, "querySubSuccess purchaseResult is null");
            return;
         }

         // A failed query, a null result or an empty list leaves cached purchases untouched.
         if (purchasesResult.getBillingResult().getResponseCode() != BillingResponseCode.OK) {
            DTLog.d(TAG, "querySubSuccess purchaseResult is error:" + BillingManager.billingResult2Str(purchasesResult.getBillingResult()));
            return;
         }

         if (purchasesResult.getPurchasesList() == null || purchasesResult.getPurchasesList().size() == 0) {
            DTLog.d(TAG, "querySubSuccess: 0" + skuType);
            return;
         }

         if (skuType == BillingClient.SkuType.INAPP) {
         } else {
            List<String> skuNeedQuery = new ArrayList<>();
            DTLog.d(TAG, "querySubSuccess:" + purchasesResult.getPurchasesList().size());
            if (purchasesResult.getPurchasesList().size() > 0) {
               // Cached purchases are cleared before re-saving, so afterwards the cache holds only
               // purchases from this query that were saved below.
               BillingDataManager.getInstance().clearPurchases();
            }
            for (Purchase purchase : purchasesResult.getPurchasesList()) {

               DTLog.d(TAG, "querySubSuccess :" + describePurchase(purchase));
               // collect skus whose details are not cached yet
               SkuDetails skuDetails = BillingDataManager.getInstance().getSkuDetails(purchase.getSku(), true);
               if (skuDetails == null) {
                  skuNeedQuery.add(purchase.getSku());
               }
               // Setting fromQuery and queriedPurchase before handlePurchase makes the later order
               // and verification steps run without UI. With several such purchases,
               // queriedPurchase ends up holding the last one.
               if (purchase.getPurchaseState() == PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                  fromQuery = true;
                  queriedPurchase = purchase;
                  billingClient.handlePurchase(skuType,purchase);
               } else {
                  // Already acknowledged or not yet purchased subscriptions are kept in the cache;
                  // items sent to handlePurchase are not saved here.
                  if (skuType.equals(BillingClient.SkuType.SUBS)) {
                     BillingDataManager.getInstance().savePurchase(purchase);
                  }
               }
            }
            // All SKUs missing details are fetched in a single query.
            if (skuNeedQuery.size() > 0) {
               billingClient.querySkuDetails(skuNeedQuery, skuType);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void showResultAndFinish() {
      // Runs after server verification. Each reply hides loading, and only a successful one goes
      // on: it applies and clears any pending zone selection, posts RefreshEvent, starts the
      // configured next activity and finishes the current one.
      RequestUtils.getTopRecordList(new HttpCallback() {

         @Override
         public void onError(Call call, Exception error, int id) {
            hideLoading();
         }

         @Override
         public void onSuccess(Call call, String response, int id) {
            hideLoading();
            if (SkyAppInfo.getInstance().getZoneListBean() != null) {
               ZoneAssist.selectZone(SkyAppInfo.getInstance().getZoneListBean());
               EventBus.getDefault().post(new RefreshEvent());
               SkyAppInfo.getInstance().setZoneListBean(null);
            }
            Intent intent = new Intent(activityRef.get(), AppConstants.nextActivityClass);
            activityRef.get().startActivity(intent);
            activityRef.get().finish();
         }
      });
   }

   public void setUpgrade(boolean upgrade, String upgradeFrom) {
      // The upgrade flag decides whether reportVerifySuccess sends the upgrade or the subscribe
      // report.
      this.upgrade = upgrade;
      this.upgradeFrom = upgradeFrom;
   }

   public String describePurchase(Purchase purchase) {
      // Builds a log line; it is empty for a null purchase or when formatting throws.
      if (purchase == null) {
         return "";
      }
      try {
         return "sku:" + purchase.getSku() + " isAcknowledged:" + purchase.isAcknowledged() + " purchasesState:" + purchase.getPurchaseState() + " orderId:" + purchase.getOrderId() + " DeveloperPayload:" + purchase.getDeveloperPayload() + " purchasesTime:" + DateUtil.formatTime(purchase.getPurchaseTime()) + " isAutoRenewing:" + purchase.isAutoRenewing()
               + " purchasesToken:" + purchase.getPurchaseToken();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return "";
   }

   public void setSkuList(List<String> skuList) {
      this.skuList=skuList;
   }
   public void reportVerifyFailed(String message) {
      // Reads pendingPurchase, so it is only reached from verifyPayload callbacks, after that
      // method has checked the purchase is set.
      EventTracker.getInstance().sendEvent("SubServerVerifyfailed", "Reason", message, "orderId", pendingPurchase.getOrderId(), "ProductID", productId, "PageType", getPageType(), "From", getSource());
   }

   public void reportVerifySuccess() {
      if (upgrade) {
         PurchaseReporter.reportUpgradeSuccess(pageType, upgradeFrom, productId);
      } else {
         PurchaseReporter.reportSubscribeSuccess(pageType, upgradeFrom, productId);
      }
      EventTracker.getInstance().sendEvent("SubServerVerifySuccess", "ProductID", productId, "orderId", pendingPurchase.getOrderId(), "PageType", getPageType(), "From", getSource());
      String purchase_success = (AppContext.getString(StringRes.purchase_success));
      ToastUtil.showOnMainThread(purchase_success);
   }

   public void addSku(String sku) {
      // The list is created on first use, and duplicates are not filtered.
      if (skuList == null) {
         skuList = new ArrayList<>();
      }
      skuList.add(sku);
   }

   public void reportResult(BillingResult result, String name) {
      try {
         // Code 0 is BillingResponseCode.OK, so only failed results are tracked; exceptions from
         // tracking are ignored.
         if (result != null && result.getResponseCode() != 0) {
            EventTracker.getInstance().sendEvent(name, "ProductID", productId, "type", getPageType(), "From", getSource(), "Reason", result.getDebugMessage(), "ErrorCode", "" + result.getResponseCode());
         }
      } catch (Exception e) {

      }
   }

   public void showLoading() {
      // Unlike hideLoading, this also skips a finishing activity so no dialog is opened on it.
      if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
         activityRef.get().showLoadingDialog();
      }
   }

}
