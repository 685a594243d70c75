package standin.libelrania;

import app.core.NativeLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for loading libelrania.so: the library's native methods are supplied by the shadows of
 * this package (ShadowTpClientForJNI, ShadowWebProxyCallbackJNI, ShadowDTLog), so loading it
 * succeeds.
 */
@Implements(NativeLoader.class)
public class ShadowNativeLoader {

    @Implementation
    protected boolean loadLibrary() {
        return true;
    }
}
