package com.cydefen.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class holding requested groups and message preview to include in a group challenge share.
 */
public class ChallengeGroupRequestData {
    /**
     * Defaults give an empty groups list and empty strings; the setters store the caller's
     * reference, so later changes to the list show up in toJSONString.
     */
    private List<String> groups = new ArrayList<String>();
    private String messageText = "";
    private String resourceID = "";

    private static final String keyGroups = "groups";
    private static final String keyMessageText = "message_text";
    private static final String keyResourceId = "resource_id";
    private static final String TAG = "ChallengeGroupRequestData";

    /**
     * Sets the group IDs whom the app wishes to target to challenge.
     * @param groups - Array of group ID strings. These are also referred as chat IDs.
     */
    public void setGroups(final List<String> groups) {
        this.groups = groups;
    }

    /**
     * Sets the preview message of the challenge.
     * @param messageText - The preview message text.
     */
    public void setMessageText(final String messageText) {
        this.messageText = messageText;
    }

    /**
     * Sets the group challenge resource ID in string format.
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
            // A null or empty list leaves out the "groups" key entirely rather than writing an
            // empty array.
            if (groups != null && !groups.isEmpty()) {
                JSONArray array = new JSONArray(groups);
                jsonObject.put(keyGroups, array);
            }
            // message_text and resource_id are always written; if a setter was given null, put
            // drops the key instead.
            jsonObject.put(keyMessageText, messageText);
            jsonObject.put(keyResourceId, resourceID);
        } catch (JSONException e) {
            // On JSONException the object built so far is still returned.
            Log.e(TAG, "Exception : " + e);
        }

        // Logs the whole payload at debug level on every call.
        Log.d(TAG, "json object is :" + jsonObject.toString());
        return jsonObject.toString();
    }
}
