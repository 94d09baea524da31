/*
 * Serializes a cool-down query into JSON: optional recipient IDs, plus one object per rate-limited
 * resource pairing an operation name with its resource ID. The setters replace whole lists, and
 * toJSONString is their only reader. A null or empty list omits its key entirely rather than
 * emitting an empty array.
 */
package com.cydefen.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 */
public class CoolDownPeriodRequestData {

    private static final String keyRecipients = "recipients";
    private static final String keyRateLimitedResources = "rate_limited_resources";
    private static final String keyOperationId = "operation_id";
    private static final String keyResourceId = "resource_id";
    /**
     * Indexed by RateLimitedOperationType.getValue(), so the order must match the enum values 0 to
     * 8; for example, SHARE_TO_FEED (6) gives "share_to_feed".
     */
    private static final String[] RateLimitedOperationNames = {
            "send_gift", "send_invite", "send_gift_request", "challenge_one", "challenge_groups",
            "share_to_chat", "share_to_feed", "share_to_groups", "brag_to_feed"
    };
    private static final String TAG = "CoolDownPeriodRequestData";
    private List<String> recipients = new ArrayList<String>();
    private List<RateLimitedResource> rateLimitedResources = new ArrayList<RateLimitedResource>();

    /**
     * @hide
     */
    public void setRecipients(final List<String> recipients) {
        this.recipients = recipients;
    }

    /**
     * @hide
     */
    public void setRateLimitedResources(final List<RateLimitedResource> rateLimitedResources) {
        this.rateLimitedResources = rateLimitedResources;
    }

    /**
     * @hide
     */
    public String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (recipients != null && !recipients.isEmpty()) {
                jsonObject.put(keyRecipients, new JSONArray(recipients));
            }
            // For one SEND_GIFT resource "r1" this yields
            // {"rate_limited_resources":[{"operation_id":"send_gift","resource_id":"r1"}]}.
            if (rateLimitedResources != null && !rateLimitedResources.isEmpty()) {
                JSONArray resourcesArray = new JSONArray();
                for (RateLimitedResource resource : rateLimitedResources) {
                    JSONObject object = new JSONObject();
                    object.put(keyOperationId, RateLimitedOperationNames[resource.operationType.getValue()]);
                    object.put(keyResourceId, resource.resourceId);
                    resourcesArray.put(object);
                }
                jsonObject.put(keyRateLimitedResources, resourcesArray);
            }
        } catch (JSONException e) {
            // On JSONException the partly built object is still logged and returned, so keys may
            // be missing.
            Log.e(TAG, "Exception : " + e);
        }

        Log.d(TAG, "json object is :" + jsonObject.toString());
        return jsonObject.toString();
    }
}
