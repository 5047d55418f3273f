/*
 * Checks that GroupGenerateRequest.toJson joins its fields with single spaces in the order imei,
 * authcode, watch_name, an unset field printed as null, and user_phone, while the customer id set
 * here is left out.
 */
package com.alraren.watch.app.net.http.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupGenerateRequestTest {

    @Test
    public void toJsonJoinsTheWatchFieldsAndLeavesOutCustomerAndIdentify() {
        GroupGenerateRequest request = new GroupGenerateRequest();
        request.setImei("867530912345678");
        request.setAuthcode("AB12");
        request.setWatch_name("小明");
        request.setUser_phone("13800000000");
        request.setCustomer_id(7);
        assertEquals("867530912345678 AB12 小明 null 13800000000", request.toJson());
    }
}
