/*
 * Base for mock-data holders: reads and writes string values under a key in the
 * sp_mock_data_manager preferences through PrefsHelper, passing "{}" as the fallback on reads.
 */
package ad.testconfig;

import app.device2.PrefsHelper;
import app.device3.AppContext;

public abstract class MockDataStore {

    private static final String SP_MOCK_DATA_MANAGER = "sp_mock_data_manager";

    public String readMockData(String key) {
        return (String) PrefsHelper.get(AppContext.getContext(), SP_MOCK_DATA_MANAGER, key, "{}");
    }

    public void writeMockData(String key, String data) {
        PrefsHelper.put(AppContext.getContext(), SP_MOCK_DATA_MANAGER, key, data);
    }
}
