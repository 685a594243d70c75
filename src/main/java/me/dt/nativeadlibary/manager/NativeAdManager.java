/*
 * Process-wide gate that answers ad request, show and click checks, VPN state and background
 * state. It forwards each one to a listener registered from outside. Until a listener is set,
 * every check answers false and the country answers an empty string, so ads are blocked by
 * default.
 */
package me.dt.nativeadlibary.manager;

import me.dt.nativeadlibary.listener.NativeAdManagerListener;

public class NativeAdManager implements NativeAdManagerListener {

    /**
     * 保存 监听器的实例
     */
    private NativeAdManagerListener nativeAdManagerListener;

    /**
     * The holder class is loaded, and the instance built, only on the first call here; JVM class
     * initialization makes that creation happen once.
     */
    public static NativeAdManager getInstance() {
        return NativeAdManagerHolder.mInstance;
    }

    /**
     * 单例模式
     */
    private NativeAdManager() {
    }

    /**
     * 注册 监听器
     */
    public void setNativeAdManagerListener(NativeAdManagerListener nativeAdManagerListener) {
        // Passing null restores the default of denying everything.
        this.nativeAdManagerListener = nativeAdManagerListener;
    }


    /**
     * 单例模式
     */
    public static final class NativeAdManagerHolder {
        /**
         * Created once per process, so the registered listener is shared by every caller.
         */
        private static final NativeAdManager mInstance = new NativeAdManager();

        private NativeAdManagerHolder() {

        }
    }

    /**
     * 获取 广告调配 监听器
     */
    public NativeAdManagerListener getNativeAdManagerListener() {
        return nativeAdManagerListener;
    }

    /**
     * 是否允许请求广告
     */
    @Override
    public boolean canRequest(int adInstanceId) {
        // With no listener, requests are refused instead of throwing.
        if (nativeAdManagerListener == null) {
            return false;
        }
        return nativeAdManagerListener.canRequest(adInstanceId);
    }

    /**
     * 是否允许显示
     */
    @Override
    public boolean canShow(int adInstanceId) {
        if (nativeAdManagerListener == null) {
            return false;
        }
        return nativeAdManagerListener.canShow(adInstanceId);
    }


    /**
     * 是否允许点击
     */
    @Override
    public boolean canClick(int adInstanceId) {
        if (nativeAdManagerListener == null) {
            return false;
        }
        return nativeAdManagerListener.canClick(adInstanceId);
    }

    /**
     * @return 获取 vpn 连接的 国家 或 地区
     */
    @Override
    public String getVpnCountry() {
        // An empty string stands for "no country known" when nothing is registered.
        if (nativeAdManagerListener == null) {
            return "";
        }
        return nativeAdManagerListener.getVpnCountry();
    }

    /**
     * vpn 是否已连接
     */
    @Override
    public boolean isVpnConnected() {
        if (nativeAdManagerListener == null) {
            return false;
        }
        return nativeAdManagerListener.isVpnConnected();
    }

    @Override
    public boolean isAppBackGround() {
        // With no listener, the app is treated as being in the foreground.
        if (nativeAdManagerListener == null) {
            return false;
        }
        return nativeAdManagerListener.isAppBackGround();
    }

}
