/*
 * Pairs a string key with an integer id list, keeping both references as given.
 */
package ad.testconfig.meta;

import java.util.List;

public class MockDataEntry {

    public String key;
    public List<Integer> ids;

    public MockDataEntry(String key, List<Integer> ids) {
        this.key = key;
        this.ids = ids;
    }
}
