/*
 * Runs an Android VPN service that turns a connection profile from a start intent into a live
 * tunnel and reports state changes to a separately bound state service. handleIntent stores the
 * profile and strategy, and setNextProfile wakes the single worker thread in run, which
 * onServiceConnected starts once the state service binds. run tears down any old session and calls
 * doConnect, which checks preconditions and hands the client to the strategy. The client's
 * listener then drives the outcome through onConnect, onDisconnect and the single-channel
 * callbacks. Failures climb a ladder (refetch IPs, switch servers up to a configured count, then
 * onConnectFailed), and every disconnect funnels into the five-argument disConnect and resetVpn.
 */
package me.elrania.app.vpn.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import app.vpn.sdk.core.R;

import app.net.callback.ConnectCallback;
import app.net.callback.ResultIpsCallback;
import app.diagnose.HostManager;
import app.vpn.connect.ConnectServiceManager;
import app.vpn.connect.ConnectStatsCollector;
import app.vpn.diagnose.AppContextHolder;
import app.vpn.diagnose.LogBuffer;
import app.vpn.diagnose.TunnelConfig;
import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;
import app.executor.TaskExecutor;
import app.tracking.VpnDcTracker;
import app.tracking.VpnTracker;

import java.util.List;

import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.VpnExtraData;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnSettings;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;
import me.elrania.app.vpn.vpn.factory.VpnFactory;
import me.elrania.app.vpn.vpn.proxy.IConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.TestConnectStrategy;

/**
 * Implements Runnable so the service itself is the body of the worker thread, and the static
 * instance lets callbacks and the binder connection reach the live service.
 */
public class BaseConnectService extends VpnService implements Runnable {
   private static final String TAG = "BaseConnectService";
   private static final int mNotificationId = 1024;
   /**
    * Set in onCreate and read by getInstance; the binder connection hands it to the worker thread,
    * and disConnect calls setTestResult through it.
    */
   private static BaseConnectService mInstance;
   /**
    * Last error used by the retry path: retryGetConnectServer stores its argument here, and
    * setIPConnectServer reports it when fetching IPs fails or the profile disappears.
    */
   public int errorCode;
   /**
    * Created lazily by initConnectManage; holds attempt stats, the session id and the connect tag
    * that onConnect and onDisconnect compare against.
    */
   public ConnectStatsCollector vpnConnectManage;
   /**
    * Counts server switches made by retryGetConnectServer against the configured
    * connectRetryTimes; reset by initNumsChangeNums and after a successful onConnect.
    */
   public int mChangeIpsNums = 0;
   /**
    * Counts failed getIpAsync retries in setIPConnectServer; zeroed on each new profile and on
    * each server switch.
    */
   public int mRetryIpsNums = 0;
   /**
    * Copied from the VTYPE extra and passed to uploadSession.
    */
   public int mVpnType = 0;
   /**
    * Nonzero from handleIntent until connectSuccessEvent reports the first success, or until final
    * failure or teardown clears it, so success is tracked once per profile.
    */
   public int one_connect_tag = 0;
   public NotificationManager notificationManager;
   /**
    * Binding yields the state service proxy and starts the worker thread; onCreate only constructs
    * that thread, so no connection work runs until this binding completes.
    */
   private final ServiceConnection mServiceConnection = new ServiceConnection() {
      public void onServiceConnected(ComponentName name, IBinder binder) {
         VpnLogger.logChunked("BaseConnectService", "onServiceConnected() name:" + name);

         try {
            // mService is swapped under mServiceLock, the same lock that getState, setState and
            // setErrorCode hold while calling it.
            synchronized (BaseConnectService.this.mServiceLock) {
               BaseConnectService.this.mService = IVpnStateService.Stub.asInterface(binder);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // A thread that has already been started throws IllegalThreadStateException on a second
         // start, and the catch below absorbs it, so a rebind does not launch a second loop.
         if (BaseConnectService.this.mConnectionThread == null) {
            BaseConnectService.this.mConnectionThread = new Thread(BaseConnectService.getInstance(), "VpnThread");
         }

         try {
            BaseConnectService.this.mConnectionThread.start();
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

      public void onServiceDisconnected(ComponentName name) {
         synchronized (BaseConnectService.this.mServiceLock) {
            // From here on setState and setErrorCode skip reporting, and getState answers DISABLED
            // until the service binds again.
            BaseConnectService.this.mService = null;
         }
      }
   };
   /**
    * Set true when a tunnel connects or when onDisconnect decides to retry, and false when
    * onDisconnect gives up.
    */
   public boolean flagReConnect;
   private final Object mServiceLock = new Object();
   private Thread mConnectionThread;
   /**
    * Number of doConnect attempts since the last reset, counted only after the preconditions pass;
    * zeroed by initNumsChangeNums and by each server switch.
    */
   private volatile int mConnectTimes;
   /**
    * Chosen per profile by VpnFactory from the Strategy extra; a TestConnectStrategy diverts many
    * callbacks to itself instead of the normal flow.
    */
   private IConnectStrategy mStrategy;
   private VPNClient vpnClient;
   private IVpnStateService mService;
   private Handler mHandler;
   /**
    * Handshake between setNextProfile and run: it is set true and notifyAll is called under this
    * object's monitor, and run clears it after waking.
    */
   private volatile boolean mProfileUpdated;
   /**
    * From the isReconnect extra; when true, run skips creating a new native session and reconnects
    * on the existing one.
    */
   private volatile boolean mReConnect;
   /**
    * Set by onRevoke; once true, onDisconnect ends with -11 instead of retrying, and
    * onSingleDisconnect always returns false.
    */
   private volatile boolean mStop;
   /**
    * The established tunnel descriptor; replaced by getParcelFileDescer and closed by
    * closeInterface, which also nulls it.
    */
   private ParcelFileDescriptor mInterface;
   /**
    * Nonzero right after handleIntent receives a profile; setVpnClient tracks the first attempt
    * once and then zeroes it.
    */
   private int mFirstSessionConnectTag;

   public BaseConnectService() {
      this.flagReConnect = false;
      this.mFirstSessionConnectTag = 0;
      this.mReConnect = false;
      this.mStop = false;
   }

   /**
    * Binds by action name, limited to this app's own package; flag 1 is BIND_AUTO_CREATE, so the
    * state service is created if it is not running. Called at creation and again when
    * connectJudgeConfirm finds no service.
    */
   private void bindVpnStateService() {
      try {
         Intent intent = new Intent(IVpnStateService.class.getName());
         intent.setPackage(this.getPackageName());
         this.bindService(intent, this.mServiceConnection, 1);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static BaseConnectService getInstance() {
      return mInstance;
   }

   /**
    * Asks the connect info for a fresh IP list and reconnects on success. On failure it calls
    * itself again while mRetryIpsNums is at most 2: starting from 0 the counter goes 1, 2, 3, so
    * four failed fetches in a row end in onConnectFailed with the stored errorCode. The profile is
    * checked both before the fetch and inside the callback, because it can be cleared while the
    * fetch is pending.
    */
   private void setIPConnectServer(final String lastServer) {
      if (ConnectServiceManager.getInstance().getConnectData() == null) {
         this.setErrorCode(this.errorCode, false);
         this.disConnect(-1, "setIPConnectServer is connect data null");
      } else {
         VpnLogger.logInfo("ConnectService", "IPConnectServer-\u300bgetIP");
         ConnectServiceManager.getInstance().getConnectInfo().getIpAsync(new ResultIpsCallback() {
            public void resultIps(boolean success) {
               if (ConnectServiceManager.getInstance().getConnectData() == null) {
                  BaseConnectService.this.setErrorCode(BaseConnectService.this.errorCode, false);
                  BaseConnectService.this.disConnect(-1, "setIPConnectServer is connect data null  getIpAsync");
               } else if (success) {
                  // 2 signals that new IPs are ready, pairing with the 1 that
                  // retryGetConnectServer sends before a switch.
                  BaseConnectService.this.onIpChanged(2);
                  VpnLogger.logInfo("BaseConnectService", "getIPConnectServer  success");
                  BaseConnectService.this.doConnect("setIPConnectServer");
               } else {
                  VpnLogger.logInfo("BaseConnectService", "getIPConnectServer  fail  retryIpsNums" + BaseConnectService.this.mRetryIpsNums);
                  if (BaseConnectService.this.mRetryIpsNums <= 2) {
                     ++BaseConnectService.this.mRetryIpsNums;
                     BaseConnectService.this.setIPConnectServer(lastServer);
                  } else {
                     BaseConnectService.this.onConnectFailed(BaseConnectService.this.errorCode);
                  }
               }
            }
         }, "reConnect", false);
      }

   }

   /**
    * Runs on the caller's thread from handleIntent. A null profile still wakes run, which then
    * tears the session down with -2. The counters are reset so a new profile starts with a full
    * retry budget.
    */
   private void setNextProfile(ConnectData connectData) {
      synchronized (this) {
         VpnLogger.logInfoDetail("BaseConnectService", "onStartCommand setNextProfile() data: ", connectData);
         synchronized (this) {
            ConnectServiceManager.getInstance().setConnectData(connectData);
            if (connectData != null) {
               this.setState(VpnState.CONNECTING);
            }

            this.mProfileUpdated = true;
            this.initNumsChangeNums();
            this.notifyAll();
         }
      }
   }

   /**
    * Nulling the field after close lets later calls, including getParcelFileDescer, see that no
    * tunnel is open.
    */
   public void closeInterface() {
      try {
         if (this.mInterface != null) {
            this.mInterface.close();
            this.mInterface = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
         VpnLogger.logInfo("BaseConnectService", "resetVpn Exception" + e.toString());
      }
   }

   /**
    * Checks, in order, the state service, the strategy and the profile. The first one missing sets
    * DISABLED with its own code (-8010, -8011 or -8009) and returns false, and a missing state
    * service also triggers a rebind. The initial CONNECTING report goes out before the checks, and
    * its failure is only logged.
    */
   public boolean connectJudgeConfirm() {
      VpnLogger.logInfo("BaseConnectService", "doConnect connectJudgeConfirm");

      try {
         this.mService.setState(VpnState.CONNECTING);
      } catch (Exception e) {
         VpnLogger.logInfo("BaseConnectService", "mService Exception can not doConnect " + e.toString());
         e.printStackTrace();
         LogBuffer.addEntry("mService Exception can not doConnect " + e.toString());
      }

      if (this.mService == null) {
         VpnLogger.logInfo("BaseConnectService", "mService is null can not doConnect ");
         LogBuffer.addEntry("mService is null can not doConnect ");
         this.bindVpnStateService();
         this.setState(VpnState.DISABLED);
         this.setErrorCode(-8010, true);
         return false;
      } else if (this.mStrategy == null) {
         VpnLogger.logInfo("BaseConnectService", "mStrategy is null can not doConnect ");
         LogBuffer.addEntry("mStrategy is null can not doConnect ");
         this.setState(VpnState.DISABLED);
         this.setErrorCode(-8011, true);
         return false;
      } else if (ConnectServiceManager.getInstance().getConnectData() == null) {
         VpnLogger.logInfo("BaseConnectService", "mConnectData is null can doConnect ");
         LogBuffer.addEntry("mConnectData is null can doConnect ");
         this.setState(VpnState.DISABLED);
         this.setErrorCode(-8009, true);
         return false;
      } else {
         return true;
      }
   }

   /**
    * Reports success only for the first connection after a new profile, then zeroes the tag so
    * later reconnects do not report again.
    */
   public void connectSuccessEvent() {
      try {
         if (this.one_connect_tag != 0) {
            this.one_connect_tag = 0;
            VpnDcTracker.trackConnectSuccess(this.mStrategy);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Every short form reaches the five-argument disConnect; this one passes isDisconnectVpn false,
    * so the state ends as DISABLED.
    */
   public void disConnect(int error, String reason) {
      this.disConnect(error, false, reason);
   }

   /**
    * Synchronized on the service, the same monitor run holds while it processes a profile, so
    * attempts started from callbacks wait for the worker. With no network it sets DISABLED without
    * an error code. Otherwise it prepares the client, counts the attempt, installs the listener
    * through setVpnClient and hands off to the strategy; the outcome then arrives through the
    * listener callbacks.
    */
   public synchronized void doConnect(String connectType) {
      VpnLogger.logInfo("BaseConnectService", "begin doConnect " + connectType);
      if (!NetworkUtils.isNetworkReachable()) {
         this.setState(VpnState.DISABLED);
      } else if (!this.connectJudgeConfirm()) {
         VpnLogger.logInfo("BaseConnectService", "end doConnect");
      } else {
         this.setClient();
         ++this.mConnectTimes;
         this.setVpnClient(connectType);
         this.getVpnConnectManage().addConnectionAttempt();
         VpnDcTracker.trackSingleConnectBegin(connectType, this.getVpnConnectManage().getSessionId(), ConnectServiceManager.getInstance().getCurrentIpInfo());
         VpnLogger.logInfo("BaseConnectService", "doConnect connectTag  " + this.getVpnConnectManage().getConnectTag());

         try {
            this.mStrategy.vpnConnect(this.getVpnClient(), ConnectServiceManager.getInstance().getConnectData(), this.getVpnConnectManage().getConnectTag(), new ConnectCallback() {
               public void connectSingle(List<Integer> connectIds, int fileDescer) {
                  // A null id list together with descriptor -1 is the failure signal here, and it
                  // starts the IP refetch ladder in setIPConnectServer.
                  if (connectIds == null && fileDescer == -1) {
                     VpnLogger.logInfo("BaseConnectService", "doConnect connectSingle failed " + fileDescer);
                     BaseConnectService.this.setIPConnectServer(null);
                  }

               }
            });
         } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("BaseConnectService", "doConnect can't create any socket pos a Exception =" + e.getMessage());
            // -8008 marks the strategy throwing before any socket could be created.
            this.setErrorCode(-8008, true);
            this.setState(VpnState.DISABLED);
         }

      }
   }

   public int getConnectTimes() {
      return this.mConnectTimes;
   }

   /**
    * Returns null rather than an empty list when there is no current IP info.
    */
   public synchronized List<IpBean> getIpList() {
      return ConnectServiceManager.getInstance().getCurrentIpInfo() != null ? ConnectServiceManager.getInstance().getCurrentIpInfo().getIps() : null;
   }

   /**
    * Builds and establishes the tunnel: all IPv4 traffic is routed through it, DNS comes from the
    * extra data or a fixed set, and the private address comes from the connect result. Any open
    * descriptor is closed first. If establish throws, the failure is tracked and logged rather
    * than thrown to the caller.
    */
   public synchronized ParcelFileDescriptor getParcelFileDescer(int mtu, OnConnectBean connectBean, VpnExtraData extraData) {
      Builder builder = new Builder();
      // Below API 21 the MTU is fixed at 1280 whatever the caller passes; for example, mtu 1360 on
      // API 19 becomes 1280.
      builder.setMtu(Build.VERSION.SDK_INT < 21 ? 1280 : mtu);
      // Prefix length 0 makes this the default route, so every IPv4 destination enters the tunnel.
      builder.addRoute("0.0.0.0", 0);
      // Custom DNS is used only when extra data exists and its isNotDnsServer flag is false; null
      // extra data or a true flag falls through to the three fixed addresses. If both custom
      // entries are empty, no DNS server is added at all.
      if (extraData != null && !extraData.isNotDnsServer()) {
         if (extraData != null && !TextUtils.isEmpty(extraData.getDns_1())) {
            builder.addDnsServer(extraData.getDns_1());
         }

         if (extraData != null && !TextUtils.isEmpty(extraData.getDns_2())) {
            builder.addDnsServer(extraData.getDns_2());
         }
      } else {
         builder.addDnsServer("180.76.76.76");
         builder.addDnsServer("8.8.8.8");
         builder.addDnsServer("8.8.4.4");
      }

      builder.addAddress(connectBean.getPrivateIpv4Address(), 0);

      // Any exception during per-app filtering is swallowed, so the tunnel is still built without
      // the filter.
      try {
         UserParamBean bean = UserInfo.getInstance().getUserParamBean();
         if (bean != null && Build.VERSION.SDK_INT >= 21) {
            int vpnMode = bean.getVpnModeConnect();
            // Mode 1 restricts the tunnel to the listed apps, and mode 3 excludes the listed apps.
            // Any other mode applies no per-app filter. Builder rejects mixing allowed and
            // disallowed apps, which lands in the catch below. A package that is not installed is
            // logged and skipped, and the remaining entries are still applied.
            if (vpnMode == 1) {
               String[] pkgNames = UserInfo.getInstance().getAllowPkgNames();
               if (pkgNames != null && pkgNames.length > 0) {
                  for(String pkgName : pkgNames) {
                     try {
                        builder.addAllowedApplication(pkgName);
                     } catch (PackageManager.NameNotFoundException e) {
                        VpnLogger.logInfo("BaseConnectService", "allowed app not found " + pkgName);
                     }
                  }
               }
            } else if (vpnMode == 3) {
               String[] pkgNames = UserInfo.getInstance().getDisAllowPkgNames();
               if (pkgNames != null && pkgNames.length > 0) {
                  for(String pkgName : pkgNames) {
                     // Only this disallowed list skips blank entries and trims names; allowed
                     // names are passed exactly as stored.
                     if (!TextUtils.isEmpty(pkgName)) {
                        try {
                           builder.addDisallowedApplication(pkgName.trim());
                        } catch (PackageManager.NameNotFoundException e) {
                           VpnLogger.logInfo("BaseConnectService", "disallowed app not found " + pkgName);
                        }
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         e.toString();
      }

      // The old descriptor is closed before a new one is established; a failed close is logged and
      // does not stop the rebuild.
      if (this.mInterface != null) {
         try {
            this.mInterface.close();
         } catch (Exception e) {
            VpnLogger.logInfo("ConnectService", "connect vpn error : " + e.getMessage());
            LogBuffer.addEntry("close virtual network error:" + e.getMessage());
         }
      }

      try {
         // The session label is the configured session name when settings exist, and the app's
         // name otherwise.
         String app_session_name = VpnUtils.getAppName(AppContextHolder.getContext());
         this.mInterface = builder.setSession(UserInfo.getInstance().getSettings() != null ? UserInfo.getInstance().getSettings().getSessionName() : app_session_name).establish();
      } catch (Exception e) {
         VpnDcTracker.trackCreateVirtualFailed(e.toString());
         VpnLogger.logInfo("ConnectService", "getMInterface" + e.toString());
         LogBuffer.addEntry("create virtual network failed " + e.toString());
      }

      return this.mInterface;
   }

   public IVpnStateService getService() {
      return this.mService;
   }

   /**
    * Null before any client exists; otherwise the client's own session query string.
    */
   public String getSessionDetail() {
      return this.getVpnClient() != null ? this.getVpnClient().queryConnect() : null;
   }

   /**
    * Reads the state from the bound service under the lock; with no service, or a failed remote
    * call, it answers DISABLED.
    */
   public VpnState getState() {
      synchronized (this.mServiceLock) {
         if (this.mService != null) {
            try {
               return this.mService.getState();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      return VpnState.DISABLED;
   }

   public IConnectStrategy getStrategy() {
      return this.mStrategy;
   }

   /**
    * Creates the client lazily through setClient, which also reapplies the xhttp config.
    */
   public VPNClient getVpnClient() {
      if (this.vpnClient == null) {
         this.setClient();
      }

      return this.vpnClient;
   }

   /**
    * Never returns null, because the collector is created on first use.
    */
   public ConnectStatsCollector getVpnConnectManage() {
      this.initConnectManage();
      return this.vpnConnectManage;
   }

   /**
    * Reads the profile, strategy type, VPN type and reconnect flag from the start intent. Only a
    * non-null profile creates a fresh strategy and new random tags; without one the old strategy
    * and tags stay, and the worker still wakes and disconnects. A null intent is ignored entirely.
    */
   public void handleIntent(Intent intent) {
      if (intent != null) {
         ConnectData conData = (ConnectData)intent.getParcelableExtra("profile");
         int strategyType = intent.getIntExtra("Strategy", 0);
         ConnectServiceManager.getInstance().setStrategy(strategyType);
         this.mVpnType = intent.getIntExtra("VTYPE", 0);
         this.mReConnect = intent.getBooleanExtra("isReconnect", false);
         VpnLogger.logChunked("BaseConnectService", "onStartCommand handleIntent strategyType:" + strategyType + " vpn_type:" + this.mVpnType + "  isReConnect" + this.mReConnect);
         if (conData != null) {
            this.mStrategy = VpnFactory.createStrategy(strategyType);

            try {
               this.one_connect_tag = VpnUtils.randomNumber();
               this.mFirstSessionConnectTag = VpnUtils.randomNumber();
               ConnectServiceManager.getInstance().setSessionActive(false);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         this.setNextProfile(conData);
         this.getVpnConnectManage().uploadSession(this.mVpnType);
      }
   }

   public void initConnectManage() {
      if (this.vpnConnectManage == null) {
         this.vpnConnectManage = new ConnectStatsCollector();
      }

   }

   /**
    * Resets all three retry counters; called on each new profile and on revoke.
    */
   public void initNumsChangeNums() {
      this.mRetryIpsNums = 0;
      this.mConnectTimes = 0;
      this.mChangeIpsNums = 0;
   }

   /**
    * Only on API 26 and later: builds a channel named after the configured session name, or a
    * fixed default when none is set, and moves the service to the foreground with notification id
    * 1024. Importance 1 is IMPORTANCE_MIN. Called from onCreate and again on every start command,
    * rebuilding the same channel and notification each time.
    */
   public void notificationManager() {
      try {
         if (Build.VERSION.SDK_INT >= 26) {
            this.notificationManager = (NotificationManager)this.getSystemService("notification");
            String name = "ZalviDex";
            VpnSettings settings = UserInfo.getInstance().getSettings();
            if (settings != null && !TextUtils.isEmpty(settings.getSessionName())) {
               name = settings.getSessionName();
            }

            NotificationChannel channel = new NotificationChannel("vpn_channel", name, 1);
            if (this.notificationManager != null) {
               this.notificationManager.createNotificationChannel(channel);
               NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "vpn_channel");
               builder.setChannelId("vpn_channel");
               builder.setContentTitle(name);
               builder.setSmallIcon(R.drawable.vpn_ic_notification);
               builder.setCategory("service");
               Notification n = builder.build();
               this.startForeground(1024, n);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Final failure: saves and uploads the session report, clears both tags, disconnects with -9
    * and DISABLED, then asynchronously sends the state service the session update value -999999.
    * When debug is enabled, a short toast shows the code on the main thread through mHandler.
    */
   public void onConnectFailed(int errorCode) {
      try {
         VpnLogger.logInfo("BaseConnectService", "onConnectFailed " + errorCode);
         DiagnosisManager.getInstance().saveFileSessionConnect(this.getVpnConnectManage().buildReport(1, errorCode));
         DiagnosisManager.getInstance().uploadSessionConnectData(1);
         this.one_connect_tag = 0;
         this.mFirstSessionConnectTag = 0;
         ConnectServiceManager.getInstance().setConnectRequested(true);
         VpnDcTracker.trackConnectFailedFinal(this.mStrategy);
         this.setErrorCode(errorCode, false);
         this.disConnect(-9, false, "onConnectFailed:" + errorCode, false, false);
         TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
               try {
                  if (BaseConnectService.this.mService != null) {
                     BaseConnectService.this.mService.onSessionUpdate(-999999);
                  }
               } catch (Exception e) {
               }

            }
         });
         if (HostManager.isDebugEnabled()) {
            this.mHandler.post(new Runnable() {
               public void run() {
                  Toast.makeText(BaseConnectService.this, "ConnectFailed errorCode: " + errorCode, 0).show();
               }
            });
         }
      } catch (Exception e) {
         VpnLogger.logError("BaseConnectService", "Exception:", e);
      }

   }

   /**
    * Order matters: mInstance must be set before the binder connection starts the worker with
    * getInstance(), and mHandler is created here on the main thread for the toast in
    * onConnectFailed. The thread is only constructed here; onServiceConnected starts it.
    */
   public void onCreate() {
      super.onCreate();
      VpnLogger.logChunked("BaseConnectService", "onCreate");
      this.mStop = false;
      AppContextHolder.setApplication(this.getApplication());
      mInstance = this;
      this.mConnectionThread = new Thread(this, "VpnThread");
      this.mHandler = new Handler();
      this.notificationManager();
      this.bindVpnStateService();
      this.initConnectManage();
   }

   /**
    * Closes the tunnel descriptor and drops the foreground notification before the framework
    * teardown.
    */
   public void onDestroy() {
      VpnLogger.logInfo("BaseConnectService", "onDestroy");
      LogBuffer.addEntry("onDestroy");
      this.closeInterface();
      if (Build.VERSION.SDK_INT >= 26) {
         try {
            this.stopForeground(true);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      super.onDestroy();
   }

   /**
    * Forwards a progress code to the state service; this file sends 1 before switching server, 2
    * once new IPs are ready and 9999 when there is no network. A failed call, including one on a
    * null service, is only logged.
    */
   public void onIpChanged(int count) {
      VpnLogger.logInfo("BaseConnectService", "onIpChanged" + count);

      try {
         this.mService.onIpChanged(count);
      } catch (Exception e) {
         VpnLogger.logInfo("BaseConnectService", "Exception--Exception" + e.toString());
      }
   }

   /**
    * Called when the system revokes the VPN permission. mStop makes later disconnect callbacks
    * stop instead of retrying, and a connected session saves a report and is torn down with -4 and
    * DISABLED. The notification is then removed, the shared task executor is shut down and the
    * service stops itself.
    */
   public void onRevoke() {
      super.onRevoke();
      this.mStop = true;
      boolean upIf = NetworkUtils.isVpnActive();
      VpnLogger.logInfo("BaseConnectService", "doConnect onRevoke upIf:" + upIf);
      LogBuffer.addEntry("doConnect onRevoke upif:" + upIf);
      this.mProfileUpdated = true;
      this.initNumsChangeNums();
      if (ConnectServiceManager.getInstance().isConnected()) {
         DiagnosisManager.getInstance().saveFileSessionConnect(this.getVpnConnectManage().buildReportJson(2));
         VpnDcTracker.trackConnectError(String.valueOf(this.errorCode), "onRevoke");
         this.disConnect(-4, false, "vpn onRevoke", false, true);
      }

      this.stopNotification();
      this.stopSelf();
   }

   /**
    * Re-posts the foreground notification before handling the intent; START_NOT_STICKY means the
    * system does not restart the service on its own after killing it.
    */
   public int onStartCommand(Intent startCommandIntent, int flags, int startId) {
      VpnLogger.logChunked("BaseConnectService", "onStartCommand startId:" + startId);
      this.notificationManager();
      VpnLogger.logInfo("BaseConnectService", "onStartCommand prepareVpnServicePre ,SDK_INT(" + Build.VERSION.SDK_INT + ")");
      this.handleIntent(startCommandIntent);
      return START_NOT_STICKY;
   }

   /**
    * Marks that a tunnel is up, records the connect time and session detail, then forwards the
    * strategy's current bean to the state service; a null bean is not forwarded.
    */
   public void onVpnConnected(IpBean connectBean) {
      try {
         this.flagReConnect = true;

         try {
            this.getVpnConnectManage().updateConnectTime();
            this.getVpnConnectManage().saveSessionDetail(this.getSessionDetail());
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (connectBean != null) {
            this.mService.onVpnConnected(connectBean);
         }
      } catch (Exception e) {
         VpnLogger.logInfo("BaseConnectService", "Exception--Exception" + e.toString());
      }

   }

   /**
    * In normal mode this always spends from the server retry budget. Otherwise the strategy
    * switches protocol first and, if it reports changed IPs, reconnects at once without using a
    * server switch.
    */
   public void reConnectVpn(String connectType) {
      if (ConnectServiceManager.getInstance().isNormalMode()) {
         this.retryGetConnectServer(connectType, this.errorCode);
      } else {
         this.mStrategy.onVpnSwitchAgreement();
         if (this.mStrategy.isChangeIPs()) {
            this.doConnect("doConnect reConnectVPN");
         } else {
            this.retryGetConnectServer(connectType, this.errorCode);
         }
      }

   }

   /**
    * Disconnects the native client with the given code, then zeroes its descriptor, closes the
    * tunnel and stops the session check. isDisconnectVpn only decides whether the client's reply
    * is logged, and isUploadSms whether it is reported; the five-argument disConnect fills these
    * from its isUploadSms and isDcConnect arguments.
    */
   public void resetVpn(int errorCode, String errorReason, boolean isDisconnectVpn, boolean isUploadSms) {
      VpnLogger.logInfo("BaseConnectService", "resetVpn " + Thread.currentThread());
      LogBuffer.addEntry("resetVpn " + errorCode + " " + errorReason + " uploadFlag:" + isUploadSms);
      VpnDcTracker.trackDisconnect(String.valueOf(errorCode), errorReason);
      if (this.getVpnClient() != null) {
         try {
            String result = this.getVpnClient().disconnect(errorCode, errorReason, null);

            try {
               if (isDisconnectVpn) {
                  VpnLogger.logInfo("BaseConnectService", "resetVpn " + result);
               }

               if (isUploadSms) {
                  VpnDcTracker.reportProtocolAction(errorCode, errorReason, result);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("BaseConnectService", "resetVpn" + e.toString());
         }

         // Zeroed even when disconnect threw, so the client no longer holds the descriptor that
         // closeInterface is about to close.
         this.getVpnClient().setFileDescription(0);
      }

      this.closeInterface();
      DiagnosisManager.getInstance().stopSessionConnectCheck();
   }

   /**
    * Spends one server switch per call. With connectRetryTimes 2, calls at mChangeIpsNums 0 and 1
    * each switch, and the third call (2 < 2 is false) ends in onConnectFailed. Missing user
    * params, profile or strategy fail at once. A switch resets the IP retry and attempt counters,
    * and a TestConnectStrategy reconnects directly instead of fetching IPs.
    */
   public void retryGetConnectServer(String connectType, int error) {
      this.errorCode = error;
      if (UserInfo.getInstance().getUserParamBean() != null && ConnectServiceManager.getInstance().getConnectData() != null && this.mStrategy != null) {
         int count = UserInfo.getInstance().getUserParamBean().getConnectRetryTimes();
         VpnLogger.logInfo("ConnectService", "doConnect retryGetConnectServer  changeIpsNums  " + this.mChangeIpsNums + "  connectRetryTimes " + count);
         if (this.mChangeIpsNums < count) {
            this.onIpChanged(1);
            ++this.mChangeIpsNums;
            this.mRetryIpsNums = 0;
            this.mConnectTimes = 0;
            if (this.mStrategy instanceof TestConnectStrategy) {
               this.onIpChanged(2);
               this.doConnect("TestReConnect");
            } else {
               this.setIPConnectServer(connectType);
            }
         } else {
            this.onConnectFailed(error);
         }

      } else {
         this.onConnectFailed(error);
      }
   }

   // Waits for a new profile, then either tears the tunnel down or starts a connection.
   public void run() {
      // Holds this object's monitor for the whole pass and releases it only inside wait, so
      // synchronized doConnect calls from callbacks queue behind a profile change. The loop never
      // exits; an exception ends in a -1 disconnect, and the thread then waits for the next
      // profile.
      while(true) {
         synchronized(this) {
            try {
               while(!this.mProfileUpdated) {
                  this.wait();
               }

               // Cleared before acting, so a profile set during this pass triggers another pass.
               this.mProfileUpdated = false;
               if (ConnectServiceManager.getInstance().getConnectData() == null) {
                  VpnLogger.logInfo("BaseConnectService", "onStartCommand run disConnect ");
                  // No profile means a stop request: tear down with -2, set DISABLED and clear
                  // both tags.
                  this.disConnect(-2, false, ConnectServiceManager.getInstance().getErrorReason(), true, true);
                  this.one_connect_tag = 0;
                  this.mFirstSessionConnectTag = 0;
               } else {
                  VpnLogger.logInfo("BaseConnectService", "onStartCommand beginConnect");
                  // -3 with isDisconnectVpn true resets any old session but keeps the CONNECTING
                  // state that setNextProfile set.
                  this.disConnect(-3, true, "initAfterConnectServerData ", false);
                  if (!this.mReConnect) {
                     // A fresh start creates a new native session and stores its returned string
                     // before connecting.
                     String res = this.getVpnClient().resetConnectSession(UserInfo.getInstance().getUserParamBean().isVpnDebug());
                     ConnectServiceManager.getInstance().setVideoIp(res);
                     LogBuffer.addEntry("createNewSession:" + res);
                     ConnectServiceManager.getInstance().setConnecting(true);
                     this.doConnect("BaseConnectServiceRun");
                     VpnLogger.logInfo("BaseConnectService", "Connection session string in effect internally after call.== " + res);
                  } else {
                     ConnectServiceManager.getInstance().setConnecting(false);
                     this.doConnect("BaseConnectServiceRunReconnect");
                  }
               }
            } catch (Exception e) {
               VpnLogger.logConditional("BaseConnectService", "run() Exception " + e, false);
               this.disConnect(-1, " run() +e" + e.toString());
            }
         }
      }
   }

   /**
    * Posts the value to the state service off the caller's thread; the value is dropped when no
    * service is bound.
    */
   public void sessionTimeConnects(double b) {
      TaskExecutor.getInstance().execute(new Runnable() {
         public void run() {
            try {
               if (BaseConnectService.this.mService != null) {
                  BaseConnectService.this.mService.vpnConnectTimes(b);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      });
   }

   /**
    * Creates the client only once, so the host name list is chosen at creation only. With user
    * params present, no HTTP domain set and country code ir (case ignored), a fixed list of host
    * names is used; otherwise the configured list, if any. The xhttp config is converted and
    * stored as the TLS session on every call, even when the client already existed.
    */
   public void setClient() {
      VpnLogger.logInfo("BaseConnectService", "initClient");
      if (this.vpnClient == null) {
         this.vpnClient = new VPNClient();

         try {
            if (UserInfo.getInstance().getUserParamBean() != null && TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getHttpDomain()) && UserInfo.getInstance().getUserParamBean().getIsoCountryCode().equalsIgnoreCase("ir")) {
               VpnLogger.logInfo("BaseConnectService", "setClient ir");
               String[] irans = new String[]{"www.digikala.com", "www.graphiran.com", "www.parsonline.com", "www.aparat.com", "www.irancell.ir", "www.satiaisp.com", "www.bmn.ir", "www.irna.ir", "www.facenama.com", "www.ersiangfx.com", "www.jamejamonline.ir", "www.7sobh.com", "www.varzesh3.com", "www.parsian-bank.com", "www.varzesh3.com", "www.shaparak.ir", "www.divar.ir", "www.namnak.com", "www.telewebion.com", "www.beytoote.com", "www.namasha.com", "www.ninisite.com", "www.blogfa.com", "www.bankmellat.ir", "www.yjc.ir", "www.bamilo.ir", "www.farsnews.com", "www.jamnews.com", "www.isna.ir", "www.tebyan.net", "www.setare.com", "www.p30download.com"};
               this.vpnClient.setHttpDomains(irans);
            } else if (UserInfo.getInstance().getUserParamBean() != null && UserInfo.getInstance().getUserParamBean().getHttpDomains() != null) {
               VpnLogger.logInfo("BaseConnectService", "setClient ");
               this.vpnClient.setHttpDomains(UserInfo.getInstance().getUserParamBean().getHttpDomains());
            }
         } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("BaseConnectService", e.getMessage());
         }
      }

      if (UserInfo.getInstance().getUserParamBean() != null && UserInfo.getInstance().getUserParamBean().getXhttpConfig() != null) {
         String xhttpsConfig = this.vpnClient.getXhttpParams(UserInfo.getInstance().getUserParamBean().getXhttpConfig());
         VpnLogger.logInfo("BaseConnectService", "xhttpsConfig   " + xhttpsConfig);
         UserInfo.getInstance().getParams().setTLSSession(xhttpsConfig);
      }

   }

   /**
    * Forwarded only when the state service is bound; otherwise the code is dropped after logging.
    */
   public void setErrorCode(int error, boolean isDisconnectVpn) {
      VpnLogger.logInfoDetail("BaseConnectService", "setErrorCode() error:", error);
      synchronized(this.mServiceLock) {
         if (this.mService != null) {
            try {
               this.mService.setErrorCode(error, isDisconnectVpn);
            } catch (RemoteException e) {
               VpnLogger.logError("BaseConnectService", "RemoteException:", e);
            }
         }

      }
   }

   /**
    * Only logs, and only when debug or logging is enabled and IP info exists.
    */
   public void setIpLogSource() {
      try {
         if ((HostManager.isDebugEnabled() || HostManager.isLogEnabled()) && ConnectServiceManager.getInstance().getCurrentIpInfo() != null) {
            VpnLogger.logInfo("BaseConnectService", " ip source is " + VpnUtils.getIpSourceName(ConnectServiceManager.getInstance().getCurrentIpInfo().ipTypeSource));
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void setPingsTime(float data) {
      this.getVpnConnectManage().recordPingTime(data);
   }

   public void setState(VpnState state) {
      VpnLogger.logInfoDetail("BaseConnectService", "setState() state:", state);
      synchronized(this.mServiceLock) {
         if (this.mService != null) {
            try {
               this.mService.setState(state);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }
   }

   public void setTestResult(int judgeNums, int errorCode) {
      try {
         if (this.mService != null) {
            this.mService.setTestResult(judgeNums, errorCode);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Session detail is saved only while connected; other calls are ignored.
    */
   public void setTotalBytes(String data) {
      if (ConnectServiceManager.getInstance().isConnected()) {
         this.getVpnConnectManage().saveSessionDetail(data);
      }

   }

   /**
    * Parses optional extra JSON for MTU and DNS, builds the tunnel and hands its descriptor to the
    * client. The MTU defaults to 1360 and stays there if the extra value is missing or not a
    * number; for example, "1400" gives 1400 and "abc" keeps 1360. A null result gets one more
    * attempt with the same values, and a second null returns false, which onConnect treats as
    * error -8002.
    */
   public boolean setVirtualFiles(OnConnectBean connectBean) {
      if (connectBean == null) {
         return false;
      } else {
         VpnExtraData extraData = null;
         if (!TextUtils.isEmpty(connectBean.getExtraJsonInfo())) {
            extraData = (VpnExtraData)JsonUtils.parseObject(connectBean.getExtraJsonInfo(), VpnExtraData.class);
         }

         int mtu = 1360;
         if (extraData != null) {
            VpnLogger.logInfo("BaseConnectService", "extraInfo : " + extraData);

            try {
               mtu = Integer.parseInt(extraData.getMTU());
            } catch (Exception e) {
            }
         }

         this.mInterface = this.getParcelFileDescer(mtu, connectBean, extraData);
         if (this.mInterface != null) {
            this.getVpnClient().setFileDescription(this.mInterface.getFd());
         } else {
            this.mInterface = this.getParcelFileDescer(mtu, connectBean, extraData);
            if (this.mInterface == null) {
               return false;
            }

            this.getVpnClient().setFileDescription(this.mInterface.getFd());
         }

         return true;
      }
   }

   /**
    * Starts the tunnel config and tracks the first attempt of a session once, then registers the
    * stats collector and the main listener. A new listener object is passed on every attempt.
    */
   public void setVpnClient(String connectType) {
      TunnelConfig.startConnect(connectType, true);
      if (this.mFirstSessionConnectTag != 0) {
         this.mFirstSessionConnectTag = 0;
         VpnLogger.logInfo("BaseConnectService", "doConnect Session firstConnect");
         LogBuffer.addEntry("doConnect Session firstConnect");
         VpnDcTracker.trackClick(this.mStrategy);
      } else {
         VpnLogger.logInfo("BaseConnectService", "doConnect Session not firstConnect");
         LogBuffer.addEntry("doConnect Session not firstConnect");
      }

      this.getVpnClient().setCommVpnClientListener(this.getVpnConnectManage());
      this.getVpnClient().setVpnClientListener(new VPNClient.VpnClientListener() {
         // Handles full success. A null bean is ignored, and a missing profile tears down only
         // while the state is still CONNECTING. After the tag check it builds the tunnel, records
         // timing and stats, sets CONNECTED and starts reading tunnel data on the executor.
         public void onConnect(OnConnectBean connectBean) {
            if (connectBean != null) {
               VpnLogger.logInfo("BaseConnectService", "doConnect onConnect succeeded== " + connectBean.toString());
               LogBuffer.addEntry("onConnect:" + connectBean.toString());
               if (ConnectServiceManager.getInstance().getConnectData() == null) {
                  VpnLogger.logInfo("BaseConnectService", "doConnect  mConnectData is null ");
                  if (BaseConnectService.this.getState() == VpnState.CONNECTING) {
                     BaseConnectService.this.one_connect_tag = 0;
                     BaseConnectService.this.mFirstSessionConnectTag = 0;
                     BaseConnectService.this.disConnect(-1, false, "onSuccessConnect ConnectDataNull", true, true);
                  }
               } else {
                  VpnLogger.logInfo("BaseConnectService", "doConnect onConnect 7、vpn success " + ConnectServiceManager.getInstance().getConnectData() + " connectTag:" + connectBean.getConnectTag() + " lastTag:" + BaseConnectService.this.getVpnConnectManage().getConnectTag());
                  // A tag mismatch means the server answered a different attempt. It is
                  // disconnected with -10 and no tunnel is set up.
                  if (!BaseConnectService.this.getVpnConnectManage().checkConnectBean(connectBean)) {
                     BaseConnectService.this.disConnect(-10, "serverTag:" + connectBean.getConnectTag() + " clientTag:" + BaseConnectService.this.getVpnConnectManage().getConnectTag());
                     return;
                  }

                  try {
                     // A tunnel that cannot be established re-prepares the VPN service, reports
                     // -8002 and disconnects with -8.
                     if (!BaseConnectService.this.setVirtualFiles(connectBean)) {
                        VpnTracker.getInstance().trackEventSafe("do_connect", "virtual_wifi_n", "");
                        VpnUtils.prepareVpnServiceFromConnect(BaseConnectService.this, BaseConnectService.this);
                        BaseConnectService.this.setErrorCode(-8002, true);
                        ConnectServiceManager.getInstance().setConnectRequested(true);
                        BaseConnectService.this.disConnect(-8, "mInterface == null+ -8002");
                        return;
                     }

                     BaseConnectService.this.connectSuccessEvent();
                     ConnectServiceManager.getInstance().setSessionActive(false);
                     ConnectServiceManager.getInstance().setCachedIp(connectBean.getPublicIpv4Address());
                     ConnectServiceManager.getInstance().setLastActivityTime(System.currentTimeMillis());
                     ConnectServiceManager.getInstance().onConnectResult(connectBean);
                     // Whole seconds since the attempt started; for example, 10,999 ms gives 10
                     // because of long division.
                     long connectDurationSeconds = (System.currentTimeMillis() - BaseConnectService.this.getVpnConnectManage().getSessionStartMillis()) / 1000L;
                     VpnDcTracker.trackSingleConnectSuccess(BaseConnectService.this.getVpnConnectManage().getSessionId(), connectDurationSeconds);
                     BaseConnectService.this.mChangeIpsNums = 0;
                     BaseConnectService.this.setState(VpnState.CONNECTED);
                     if (ConnectServiceManager.getInstance().getStartTimeMillis() != 0L) {
                        // Float seconds since the overall start, so 2,500 ms gives 2.5; skipped
                        // when no start time was recorded (0).
                        float connectTime = (float)(System.currentTimeMillis() - ConnectServiceManager.getInstance().getStartTimeMillis()) / 1000.0F;
                        ConnectServiceManager.getInstance().setDiagnoseProgress(connectTime);
                        VpnLogger.logInfo("BaseConnectService", "Connect Time: " + connectTime + " level: " + VpnUtils.getSignalLevel(connectTime));
                     }

                     // Reading the tunnel runs on the executor so this callback can return.
                     TaskExecutor.getInstance().execute(new Runnable() {
                        public void run() {
                           VpnLogger.logInfo("BaseConnectService", "doConnect 8、Start receiving and contracting begin handle read tunnel data");
                           BaseConnectService.this.getVpnClient().handleReadTunnel();
                           VpnLogger.logInfo("BaseConnectService", "doConnect end handle read tunnel data");
                        }
                     });
                     // A test strategy only receives the success; it skips the state service
                     // update and the session check.
                     if (BaseConnectService.this.mStrategy instanceof TestConnectStrategy) {
                        BaseConnectService.this.mStrategy.vpnConnectSuccess(connectBean);
                     } else {
                        if (BaseConnectService.this.mStrategy != null) {
                           BaseConnectService.this.onVpnConnected(BaseConnectService.this.mStrategy.getCurrentConnectBean());
                        }

                        DiagnosisManager.getInstance().startSessionCheck();
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                     VpnLogger.logInfo("BaseConnectService", "onConnect Exception " + e.toString());
                     BaseConnectService.this.disConnect(-1, "onConnect exception" + e.toString());
                  }
               }
            }
         }

         // Handles loss of the whole connection. A stopped service ends with -11. Otherwise a tag
         // mismatch triggers a -5 disconnect but processing continues, and a missing profile or
         // strategy ends with -1. Native multichannel status 1 means the client is reconnecting on
         // its own, so only the state and session start are refreshed; any other status ends the
         // session and then either retries or gives up.
         public void onDisconnect(int errorCode, String errorMsg, long connectTag) {
            VpnLogger.logInfo("BaseConnectService", "doConnect onDisconnect errorCode:" + errorCode + " errorReason:" + errorMsg + " connectTag:" + connectTag + " lastTag:" + BaseConnectService.this.getVpnConnectManage().getConnectTag() + " state:" + BaseConnectService.this.getState().name());
            LogBuffer.addEntry("onDisconnect:" + errorMsg);
            VpnDcTracker.trackConnectError(String.valueOf(errorCode), errorMsg);
            VpnDcTracker.reportProtocolAction(errorCode, "disConnect", errorMsg);
            if (BaseConnectService.this.mStop) {
               VpnLogger.logInfo("BaseConnectService", "doConnect service has stop");
               BaseConnectService.this.disConnect(-11, "onDisconnect" + errorCode);
               // With the screen off, the session is marked active after stopping.
               if (!VpnUtils.isScreenOn(AppContextHolder.getContext())) {
                  ConnectServiceManager.getInstance().setSessionActive(true);
               }

            } else {
               if (!BaseConnectService.this.getVpnConnectManage().checkDisconnect(errorCode, errorMsg, connectTag)) {
                  VpnLogger.logInfo("BaseConnectService", "doConnect onDisconnect connectTag is wrong:");
                  BaseConnectService.this.disConnect(-5, "serverTag:" + connectTag + " clientTag:" + BaseConnectService.this.getVpnConnectManage().getConnectTag());
               }

               if (ConnectServiceManager.getInstance().getConnectData() == null) {
                  VpnLogger.logInfo("BaseConnectService", "doConnect onDisconnect mConnectData is null ");
                  BaseConnectService.this.disConnect(-1, "onDisconnectConnectDataNull");
               } else if (BaseConnectService.this.mStrategy == null) {
                  VpnLogger.logInfo("BaseConnectService", "doConnect onDisconnect mStrategy: " + errorCode);
                  BaseConnectService.this.disConnect(-1, "onDisconnectStrategyNull");
               } else {
                  long connectDurationSeconds = (System.currentTimeMillis() - BaseConnectService.this.getVpnConnectManage().getSessionStartMillis()) / 1000L;
                  VpnDcTracker.trackConnectFailed(BaseConnectService.this.mStrategy, errorCode, errorMsg, BaseConnectService.this.getVpnConnectManage().getSessionId(), connectDurationSeconds);
                  if (BaseConnectService.this.getVpnClient().queryMconnectStatus() == 1) {
                     VpnLogger.logInfo("BaseConnectService", "doConnect onDisconnect MultiChannel is connecting  " + BaseConnectService.this.getVpnClient().queryMconnectStatus());

                     try {
                        // When the state is already CONNECTING, it is re-sent only if more than
                        // 4000 ms have passed since the last recorded activity: 5,000 ms later it
                        // is sent, 3,000 ms later it is not.
                        if (BaseConnectService.this.getState() != VpnState.CONNECTING) {
                           BaseConnectService.this.setState(VpnState.CONNECTING);
                        } else if (System.currentTimeMillis() - ConnectServiceManager.getInstance().getLastActivityTime() > 4000L) {
                           BaseConnectService.this.setState(VpnState.CONNECTING);
                        }

                        BaseConnectService.this.getVpnConnectManage().markSessionStart();
                        VpnDcTracker.trackSingleConnectBegin("reConnectByNative", BaseConnectService.this.getVpnConnectManage().getSessionId(), ConnectServiceManager.getInstance().getCurrentIpInfo());
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  } else {
                     VpnLogger.logInfo("BaseConnectService", "doConnect onDisconnect MultiChannel status:  " + BaseConnectService.this.getVpnClient().queryMconnectStatus());

                     try {
                        DiagnosisManager.getInstance().saveFileSessionConnect(BaseConnectService.this.getVpnConnectManage().buildReport(1, errorCode));
                        // -6 keeps the CONNECTING state during an attempt; -7 from any other state
                        // sets DISABLED.
                        if (ConnectServiceManager.getInstance().getVpnState().equals(VpnState.CONNECTING)) {
                           BaseConnectService.this.disConnect(-6, true, "onDisconnect");
                        } else {
                           BaseConnectService.this.disConnect(-7, false, "onDisconnect");
                        }

                        // A true result from isNonRetryableError leads to the retry branch; false
                        // gives up and reports the remapped code.
                        if (BaseConnectService.this.getVpnConnectManage().isNonRetryableError(errorCode)) {
                           VpnLogger.logInfo("BaseConnectService", "doConnect canReConnect " + BaseConnectService.this.getState().name() + " isNetwork:" + NetworkUtils.isNetworkReachable());
                           BaseConnectService.this.flagReConnect = true;
                           if (NetworkUtils.isNetworkReachable() && BaseConnectService.this.mStrategy != null) {
                              ConnectServiceManager.getInstance().setSessionActive(false);
                              // A test strategy takes the failure itself, and the normal retry is
                              // skipped.
                              if (BaseConnectService.this.mStrategy instanceof TestConnectStrategy) {
                                 BaseConnectService.this.mStrategy.vpnDisconnect(errorCode, errorMsg);
                                 return;
                              }
                              BaseConnectService.this.errorCode = errorCode;
                              // The error message is passed as the connect type, and the code is
                              // stored so the retry ladder can report it if it runs out.
                              BaseConnectService.this.reConnectVpn(errorMsg);
                           } else {
                              // No network or no strategy: upload the report, set DISABLED and
                              // send progress code 9999 instead of retrying.
                              DiagnosisManager.getInstance().uploadSessionConnectData(1);
                              BaseConnectService.this.setErrorCode(errorCode, false);
                              BaseConnectService.this.setState(VpnState.DISABLED);
                              BaseConnectService.this.onIpChanged(9999);
                              BaseConnectService.this.getVpnConnectManage().markConnected();
                              VpnLogger.logInfo("BaseConnectService", "NetworkUtils.hasNetwork() no " + errorCode);
                           }
                        } else {
                           VpnLogger.logInfo("BaseConnectService", "doConnect canNotReConnect " + BaseConnectService.this.getState().name());
                           DiagnosisManager.getInstance().uploadSessionConnectData(1);
                           BaseConnectService.this.setState(VpnState.DISABLED);
                           BaseConnectService.this.setErrorCode(BaseConnectService.this.getVpnConnectManage().remapErrorCode(errorCode), false);
                           VpnLogger.logInfo("BaseConnectService", "no connect" + errorCode);
                           BaseConnectService.this.flagReConnect = false;
                           ConnectServiceManager.getInstance().setSessionActive(false);
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                        VpnLogger.logConditional("BaseConnectService", "doConnect Exception " + e, false);
                     }
                  }

               }
            }
         }

         // Per-channel success: stores the parsed IP bean, then for non-test strategies starts
         // success diagnosis and reports the extra error code with the IP. Parsing failures are
         // only logged.
         public void onSingleConnect(OnConnectBean connectBean) {
            if (connectBean != null) {
               LogBuffer.addEntry("onSingleConnect: " + connectBean.toString() + " ipJson:" + connectBean.getIpJson());
               VpnLogger.logInfo("BaseConnectService", "doConnect onSingleConnect 6、 Single channel callback succeeded== " + connectBean.toString() + " ipJson:" + connectBean.getIpJson());
               // The IP bean is stored even for test strategies, and before the profile check.
               IpBean mIpBean = (IpBean)JsonUtils.parseObject(connectBean.getIpJson(), IpBean.class);
               ConnectServiceManager.getInstance().setIpBean(mIpBean);
               if (BaseConnectService.this.mStrategy instanceof TestConnectStrategy) {
                  return;
               }

               if (ConnectServiceManager.getInstance().getConnectData() == null) {
                  VpnLogger.logInfo("BaseConnectService", "onSingleConnect mConnectData is null ");
                  return;
               }

               VpnExtraData extraData = null;

               try {
                  if (!TextUtils.isEmpty(connectBean.getExtraJsonInfo())) {
                     extraData = (VpnExtraData)JsonUtils.parseObject(connectBean.getExtraJsonInfo(), VpnExtraData.class);
                  }

                  if (mIpBean != null) {
                     DiagnosisManager.getInstance().startSuccessDiagnose(connectBean, mIpBean.getIp());
                     if (extraData != null) {
                        ConnectServiceManager.getInstance().getConnectInfo().connectSuccess(extraData.getErr_code(), mIpBean.getIp());
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  VpnLogger.logInfo("BaseConnectService", "vpn onSingleConnect" + e.toString());
               }
            }

         }

         // Per-channel failure. Returns false for test strategies, a missing profile or any
         // exception. Otherwise it counts the attempt, runs failure diagnosis for codes accepted
         // by isNotErrorCode, and returns true only when isNonRetryableError is true, the service
         // is not stopped and the network is reachable.
         public boolean onSingleDisconnect(int errorCode, String errorMsg, String iptJson, long connectTag) {
            String info = "doConnect onSingleDisconnect errorCode= " + errorCode + " ip:" + errorMsg + " upif:" + NetworkUtils.isVpnActive();
            VpnLogger.logInfo("BaseConnectService", info);
            LogBuffer.addEntry(info);
            if (BaseConnectService.this.mStrategy != null && BaseConnectService.this.mStrategy instanceof TestConnectStrategy) {
               return false;
            } else if (ConnectServiceManager.getInstance().getConnectData() == null) {
               VpnLogger.logInfo("BaseConnectService", "onSingleExcuteConnect mConnectData is null ");
               return false;
            } else {
               try {
                  BaseConnectService.this.getVpnConnectManage().countAttemptIfNoTraffic();
                  if (VpnUtils.isNotErrorCode(errorCode)) {
                     // Here errorMsg carries the IP JSON rather than message text.
                     IpBean mIpBean = (IpBean)JsonUtils.parseObject(errorMsg, IpBean.class);
                     if (mIpBean != null) {
                        DiagnosisManager.getInstance().startFailDiagnose(errorCode, mIpBean.getIp());
                        DiagnosisManager.getInstance().protocolDiagnose(iptJson);
                     }
                  }

                  if (!BaseConnectService.this.getVpnConnectManage().isNonRetryableError(errorCode) || BaseConnectService.this.mStop || !NetworkUtils.isNetworkReachable()) {
                     LogBuffer.addEntry("onSingleDisconnect: return false net:" + NetworkUtils.isNetworkReachable() + " serverStop:" + BaseConnectService.this.mStop);
                     return false;
                  }

                  LogBuffer.addEntry("onSingleDisconnect: return true connect Status " + BaseConnectService.this.getVpnClient().queryMconnectStatus());
               } catch (Exception e) {
                  e.printStackTrace();
                  VpnLogger.logInfo("BaseConnectService", "vpn onSingleDisconnect " + e.toString());
                  return false;
               }

               return true;
            }
         }

         // Sockets created by the native client are reported here. A positive descriptor is passed
         // to protect so its traffic leaves directly instead of looping back into the tunnel, and
         // nothing is done when there is no profile.
         public void onSingleExcuteConnect(String connectIpJson, int fileDescer) {
            LogBuffer.addEntry("onSingleExcuteConnect addr ===" + connectIpJson + "  connectId==== " + fileDescer);
            VpnLogger.logInfo("BaseConnectService", "doConnect 5、socket Callback addr ===" + connectIpJson + "  connectId==== " + fileDescer);
            if (ConnectServiceManager.getInstance().getConnectData() == null) {
               VpnLogger.logInfo("BaseConnectService", "onSingleExcuteConnect mConnectData is null ");
            } else {
               if (fileDescer > 0) {
                  VpnLogger.logInfo("BaseConnectService", "5、socket Callback write== " + BaseConnectService.this.protect(fileDescer));
               }

            }
         }

         // Runs protocol diagnosis on the message and closes the tunnel descriptor.
         public void onSingleUserDisconnect(int fileDescer, String errorMsg) {
            String info = "onSingleUserDisconnect nativeStatus:" + BaseConnectService.this.getVpnClient().queryMconnectStatus() + " doConnect Protocol diagnostics ===  " + errorMsg;
            VpnLogger.logInfo("ConnectService_conn", info);
            LogBuffer.addEntry(info);
            DiagnosisManager.getInstance().protocolDiagnose(errorMsg);
            BaseConnectService.this.closeInterface();
         }
      });
   }

   /**
    * Leaves the foreground, cancels notification 1024 and shuts down the shared task executor; any
    * failure is only logged.
    */
   public void stopNotification() {
      try {
         VpnLogger.logInfo("BaseConnectService", "stopRunner");
         this.stopForeground(true);
         if (this.notificationManager != null) {
            this.notificationManager.cancel(1024);
            this.notificationManager = null;
         }

         TaskExecutor.getInstance().shutdown();
      } catch (Exception e) {
         VpnLogger.logInfo("BaseConnectService", "stopRunner--Exception" + e.toString());
      }

   }

   /**
    * Three-argument form, with both the log and the report flags off.
    */
   public void disConnect(int error, boolean isDisconnectVpn, String disConnectType) {
      this.disConnect(error, isDisconnectVpn, disConnectType, false, false);
   }

   public void disConnect(int error, boolean isDisconnectVpn, String disConnectType, boolean isUploadSms) {
      this.disConnect(error, isDisconnectVpn, disConnectType, isUploadSms, false);
   }

   /**
    * Every disconnect ends here, and resetVpn always runs. isDisconnectVpn true keeps the current
    * state, while false sets DISABLED and reports test result 3 with the error; for example, -3
    * before a new connect keeps CONNECTING, while -7 sets DISABLED.
    */
   public void disConnect(int error, boolean isDisconnectVpn, String disConnectType, boolean isUploadSms, boolean isDcConnect) {
      VpnLogger.logInfo("BaseConnectService", "disConnect  source " + disConnectType);
      this.resetVpn(error, disConnectType, isUploadSms, isDcConnect);
      if (!isDisconnectVpn) {
         this.setState(VpnState.DISABLED);
         // Goes through the static instance, which is this service once onCreate has run.
         getInstance().setTestResult(3, error);
      }

   }
}
