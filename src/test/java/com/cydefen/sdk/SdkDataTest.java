/*
 * Checks two parts of the SDK data layer under Robolectric: the advertising id that a helper
 * singleton fetches in the background, and the JSON that request data classes produce. The JSON
 * cases show that null values and empty lists are left out while empty strings are kept, and that
 * keys keep a fixed order.
 */
package com.cydefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SdkDataTest {
    @Test
    public void advertisingIdArrivesFromTheBackgroundLookup() throws Exception {
        AndroidAdvertisingIdHelper helper = AndroidAdvertisingIdHelper.getInstance();
        helper.asyncGetAdvertisingInfo(RuntimeEnvironment.getApplication());
        // Polls up to 250 times at 20 ms, about five seconds, while the id still begins with the
        // placeholder prefix "ADVERTISING_ID_".
        for (int i = 0; i < 250 && helper.getAndroidAdvertisingID().startsWith("ADVERTISING_ID_"); i++) {
            Thread.sleep(20);
        }
        String id = helper.getAndroidAdvertisingID();
        // A finished lookup is expected to give a 36-character id rather than the not-available
        // placeholder.
        assertEquals(36, id.length());
        assertNotEquals("ADVERTISING_ID_NOT_AVAILABLE", id);
    }

    @Test
    public void requestDataLeaveOutEmptyLists() {
        ChallengeRequestData challenge = new ChallengeRequestData();
        challenge.setRecipients(Arrays.asList("a", "b"));
        challenge.setMessageText("hi");
        // Keys come in the order recipients, message_text, resource_id. An unset resource id
        // serializes as "".
        assertEquals("{\"recipients\":[\"a\",\"b\"],\"message_text\":\"hi\",\"resource_id\":\"\"}", challenge.toJSONString());
        challenge.setRecipients(null);
        challenge.setResourceID(null);
        // Setting recipients and the resource id to null removes both keys, while message_text
        // stays.
        assertEquals("{\"message_text\":\"hi\"}", challenge.toJSONString());

        ChallengeGroupRequestData group = new ChallengeGroupRequestData();
        group.setGroups(Collections.<String>emptyList());
        group.setResourceID("r");
        // An empty groups list drops the key entirely, but the empty message_text is still written
        // as "".
        assertEquals("{\"message_text\":\"\",\"resource_id\":\"r\"}", group.toJSONString());
        group.setGroups(Arrays.asList("g1"));
        assertEquals("{\"groups\":[\"g1\"],\"message_text\":\"\",\"resource_id\":\"r\"}", group.toJSONString());

        CoolDownPeriodRequestData coolDown = new CoolDownPeriodRequestData();
        // A cooldown request with nothing set serializes as an empty object.
        assertEquals("{}", coolDown.toJSONString());
        coolDown.setRecipients(Arrays.asList("a"));
        // Operation types serialize in lower case, for example BRAG_TO_FEED becomes
        // "brag_to_feed", each paired with its resource id.
        coolDown.setRateLimitedResources(Arrays.asList(new RateLimitedResource(RateLimitedOperationType.BRAG_TO_FEED, "x"),
                new RateLimitedResource(RateLimitedOperationType.SEND_GIFT, "y")));
        assertEquals("{\"recipients\":[\"a\"],\"rate_limited_resources\":[{\"operation_id\":\"brag_to_feed\",\"resource_id\":\"x\"},"
                + "{\"operation_id\":\"send_gift\",\"resource_id\":\"y\"}]}", coolDown.toJSONString());
    }
}
