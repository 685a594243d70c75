package zalvidex.bean.googlebilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/** The order answer of the server reads into GpResponse under the names the server sends. */
public class GpResponseTest {

    @Test
    public void handledOrderIsSuccessWithPayloadAndStatus() {
        GpResponse response = JSON.parseObject("{\"result\":1,\"code\":0,\"msg\":\"\","
                + "\"data\":{\"developerPayload\":\"abc\",\"productId\":\"sub1\",\"orderStatus\":8}}", GpResponse.class);

        assertTrue(response.isSuccess());
        assertEquals("abc", response.getData().getDeveloperPayload());
        assertEquals(8, response.getData().getOrderStatus());
    }

    @Test
    public void refusedRequestIsNoSuccess() {
        GpResponse response = JSON.parseObject("{\"result\":0,\"code\":404,\"msg\":\"order not found\"}", GpResponse.class);

        assertFalse(response.isSuccess());
        assertEquals("order not found", response.getMsg());
    }
}
