/*
 * Wraps a native content downloader behind a Java object: the native methods take a handle and
 * download arguments, while the private on-methods relay start, data and close events to whichever
 * DownloadCallback was registered through setNativeCallback. An event that arrives while no
 * callback is set is dropped without any other effect.
 */
package me.elrania.app.im.cdn;

public class DTContentDownloaderForJNI {
    /**
     * Public and never assigned inside this class, so getmPtr returns whatever value was last
     * stored in it, 0 by default.
     */
    public long mPtr;
    /**
     * Stays null until setNativeCallback is called, and each relay method checks it before
     * forwarding.
     */
    private DownloadCallback nativeCallback;

    public interface DownloadCallback {
        void onDataDownload2(long offset, byte[] data, int length);

        void onCloseDownload2(long offset, long fileSize);

        void onStartDownload2(int i, long offset, long fileSize);
    }

    public native void nativeCloseContentDownloader(long j);

    public native void nativeCreateContentDownloader(long j, long j2, long j3, long j4);

    public native void nativeDownloadData(long j, int i, int i2);

    public native void nativeStartDownload(long j, int i);

    private void onDataDownload(long offset, byte[] data, int length) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onDataDownload2(offset, data, length);
        }
    }

    private void onCloseDownload(long offset, long fileSize) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onCloseDownload2(offset, fileSize);
        }
    }

    private void onStartDownload(int errorReason, long offset, long fileSize) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onStartDownload2(errorReason, offset, fileSize);
        }
    }

    public long getmPtr() {
        return this.mPtr;
    }

    public void setNativeCallback(DownloadCallback pCallback) {
        this.nativeCallback = pCallback;
    }
}
