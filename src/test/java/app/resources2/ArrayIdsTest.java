/*
 * Resolves the string array through the numeric id in ArrayIds.european and checks it holds "DE"
 * but not "US", which fails if the id names another array.
 */
package app.resources2;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Numeric ids written in first-commit holders resolve to the resources aapt built. */
@RunWith(RobolectricTestRunner.class)
public class ArrayIdsTest {

    @Test
    public void pinnedArrayIdResolvesToItsArray() {
        List<String> european = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(ArrayIds.european));

        assertTrue(european.contains("DE"));
        assertTrue(!european.contains("US"));
    }
}
