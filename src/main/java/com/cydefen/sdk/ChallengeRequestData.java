package com.cydefen.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class holding requested users and message preview to include in a challenge share.
 */
public class ChallengeRequestData {
    /**
     * Defaults are an empty list and empty strings; setRecipients keeps the caller's list, not a
     * copy.
     */
    private List<String> recipients = new ArrayList<String>();
    private String messageText = "";
    private String resourceID = "";

    private static final String keyRecipients = "recipients";
    private static final String keyMessageText = "message_text";
    private static final String keyResourceId = "resource_id";
    private static final String TAG = "ChallengeRequestData";

    /**
     * Sets the user IDs whom the app wishes to target to challenge.
     * @param recipients - Array of JID strings.
     */
    public void setRecipients(final List<String> recipients) {
        this.recipients = recipients;
    }

    /**
     * Sets the preview message of the challenge.
     * @param messageText - The preview message text.
     */
    public void setMessageText(final String messageText) {
        this.messageText = messageText;
    }

    /**
     * Sets the challenge resource ID in string format.
     * @param resourceId - The ID of the resource which the challenge is about.
     */
    public void setResourceID(final String resourceId) {
        this.resourceID = resourceId;
    }

    /**
     * Converts the data from this object to a string in JSON format.
     * @return This data object in JSON string format.
     */
    public String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null or empty recipients omit the "recipients" key; the key is never written as [].
            if (recipients != null && !recipients.isEmpty()) {
                JSONArray array = new JSONArray(recipients);
                jsonObject.put(keyRecipients, array);
            }
            // Always present unless the setter was given null, in which case put removes the key.
            jsonObject.put(keyMessageText, messageText);
            jsonObject.put(keyResourceId, resourceID);
        } catch (JSONException e) {
            // The error is only logged; the caller still gets the partial JSON.
            Log.e(TAG, "Exception : " + e);
        }

        // Every serialization logs the full JSON at debug level.
        Log.d(TAG, "json object is :" + jsonObject.toString());
        return jsonObject.toString();
    }
}
