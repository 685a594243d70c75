/*
 * Wraps a native content uploader: native calls create, start, feed and close the uploader by
 * handle, and the public on-methods relay create-object, start, ready, confirm and close events to
 * the UploadCallback set through setNativeCallback, dropping them when none is set. The handle in
 * mPtr is read only through getmPtr and reset to 0 by cleanPtr, and no method here assigns it any
 * other value.
 */
package me.elrania.app.im.cdn;

public class DTContentUploaderForJNI {
    private long mPtr;
    /**
     * Null until setNativeCallback runs, and every relay method checks it before forwarding.
     */
    private UploadCallback nativeCallback;

    public interface UploadCallback {
        void onCreateObject2(int i, long j);

        void onStartUpload2(int i, long j, String str);

        void onUploadConfirm2(long j, long j2);

        void onUploadReady2();

        void onCloseUpload2(long j, long j2);
    }

    public native void nativeCloseUploader(long j);

    public native void nativeCreateUploader(long j, long j2);

    public native void nativeCreateUploader(long j, long j2, long j3);

    public native void nativeStartUpload(long j);

    public native int nativeUploadData(long j, int i, byte[] bArr, long j2);

    public void onUploadReady() {
        if (this.nativeCallback != null) {
            this.nativeCallback.onUploadReady2();
        }
    }

    public void onCloseUpload(long offset, long objectId) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onCloseUpload2(offset, objectId);
        }
    }

    public void onUploadConfirm(long nextOffset, long objectId) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onUploadConfirm2(nextOffset, objectId);
        }
    }

    public void onCreateObject(int errorReason, long fileSize) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onCreateObject2(errorReason, fileSize);
        }
    }

    public void onStartUpload(int errorId, long nextOffset, String serverUrl) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onStartUpload2(errorId, nextOffset, serverUrl);
        }
    }

    /**
     * Only resets the stored handle to 0; it does not call nativeCloseUploader itself.
     */
    public void cleanPtr() {
        this.mPtr = 0;
    }

    public long getmPtr() {
        return this.mPtr;
    }

    public void setNativeCallback(UploadCallback pCallback) {
        this.nativeCallback = pCallback;
    }
}
