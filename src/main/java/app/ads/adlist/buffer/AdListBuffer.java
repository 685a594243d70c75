/*
 * Defines a class with no fields and only a no-argument constructor.
 */
package app.ads.adlist.buffer;

import java.util.ArrayList;

public class AdListBuffer {

    public AdListBuffer() {
        new ArrayList<>();
    }

}
