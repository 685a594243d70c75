/*
 * Bridges native code to Java: native code calls OnProxyCallback on this object, which forwards
 * the request to the registered NativeCallback. The constructor runs nativeInit, and mPtr holds a
 * native pointer that the Java code here only reads, through getPtr.
 */
package me.elrania.app.im.webproxycall;

public class WebProxyCallbackJNI {
    // 成员变量,用于存放指向JNI的指针
    public long mPtr;

    // 初始化，赋值mpr
    public WebProxyCallbackJNI(){
        nativeInit();
    }

    // 定义接口
    public interface  NativeCallback{
        public void OnProxyCallback(long msg, String  siteId, String apiName, String apiParam, String extraParam);
    }

    // 定义NativeCallback变量
    private NativeCallback nativeCallback;
    // jni 调用
    public void OnProxyCallback(long msg,String  siteId, String apiName, String apiParam, String extraParam){
        // With no listener registered, the call is dropped.
        if(nativeCallback!= null){
            nativeCallback.OnProxyCallback(msg, siteId, apiName, apiParam, extraParam);
        }
    }
    // get ptr
    public long getPtr(){
        return mPtr;
    }

    // jni 初始化和销毁
    public native void nativeInit();
    public native  void nativeDestroy(long cPtr);

    //  创建setNativeCallback接口提供给java底层设置nativeCallback监听
    public void setNativeCallback(NativeCallback nativeCallback) {
        this.nativeCallback = nativeCallback;
    }
}
