package standin.libelrania;

import me.elrania.app.im.webproxycall.WebProxyCallbackJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * STAND-IN for the web proxy part of libelrania.so: nativeInit stores a non-zero handle in mPtr,
 * as the library does, derived from the Java object it belongs to.
 */
@Implements(WebProxyCallbackJNI.class)
public class ShadowWebProxyCallbackJNI {

    @RealObject
    private WebProxyCallbackJNI realObject;

    @Implementation
    protected void nativeInit() {
        realObject.mPtr = System.identityHashCode(realObject) | 1L;
    }

    @Implementation
    protected void nativeDestroy(long ptr) {
        realObject.mPtr = 0;
    }
}
