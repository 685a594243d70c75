/*
 * Mock-data holder for free calls: the shared instance loads its MockData from the store as JSON
 * when it is built, and saveMockData writes it back as JSON. A null or "{}" value skips parsing
 * and calls initDefault instead.
 */
package ad.testconfig.freecall;

import ad.testconfig.MockDataStore;

import com.google.gson.Gson;

public class FreeCallMock extends MockDataStore {

    public static class MockData {

    }

    public MockData mockData = new MockData();

    public FreeCallMock() {
        String json = super.readMockData("key_test_freecall_mock_data");
        if (json != null && !"{}".equals(json)) {
            mockData = new Gson().fromJson(json, MockData.class);
            // Gson can return null, for example for a JSON null literal, so an empty MockData
            // replaces it.
            if (mockData == null) {
                mockData = new MockData();
            }
        } else {
            initDefault();
        }
    }

    public static FreeCallMock getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {

        public static FreeCallMock instance = new FreeCallMock();

        public static FreeCallMock getInstance() {
            return instance;
        }
    }

    public final void initDefault() {
    }

    public void saveMockData() {
        super.writeMockData("key_test_freecall_mock_data", new Gson().toJson(mockData));
    }

}
