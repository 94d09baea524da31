package com.cydefen.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class representing application interaction with Tango entities, including user profile,
 * messaging, authentication to Tango, and validation of app store subscriptions sold in-app.
 * <p>
 * Application sessions live for as long as the application is active. Session initialization and
 * destruction refers to the start and end of the middleware processing components.
 *
 */
public interface Session {
    /**
     * persistence storage key for rotation mode
     *
     */
    public static final String CONTENT_ROTATION = "me.tango.sdk.content.rotation";

    /**
     * Initializes the Tango Application Development Kit (SDK) session. This method must be called
     * before using the SDK.
     *
     * @param applicationContext  Application context of the developed app.
     * @param activityClass       The Android activity class of the developed app.
     * @param applicationId       The consumer key assigned by Tango to the developed app.
     * @param applicationSecret   The consumer secret assigned by Tango to the developed app.
     * @param eventHandler        Callback to handle events from SDK.
     * @return Status of the initialization of the SDK; true indicating success.
     */
    public boolean init(
            Context applicationContext,
            Class<?> activityClass,
            String applicationId,
            String applicationSecret,
            EventHandler eventHandler);

    /**
     * Wrapper method to allow external use of java_public_stub_obj in a real
     * java plugin SDK interface with minimal pruning. Otherwise, method is hidden.
     *
     * @hide
     */
    public boolean initForNative(Context applicationContext,
                                 Class<?> activityClass,
                                 String applicationId,
                                 String applicationSecret);

    /**
     * Initializes the Tango Application Development Kit (SDK) session. This method must be called
     * before using the SDK.
     *
     * @see Session#init(Context, Class, String, String, EventHandler)
     */
    public boolean init(Activity inActivity,
            String applicationId,
            String applicationSecret,
            EventHandler eventHandler);

    /**
     * Initializes the Tango Application Development Kit (SDK) session without an event handler.
     *
     * @see Session#init(Activity, String, String, EventHandler)
     */
    public boolean init(Activity inActivity,
            String applicationId,
            String applicationSecret);

    /**
     * Initializes the Tango Application Development Kit (SDK) session. This method must be called
     * before using the SDK.
     *
     * @see Session#init(Activity, String, String, EventHandler)
     * @hide
     */
    public boolean initForNative(Activity inActivity,
            String applicationId,
            String applicationSecret);

    /**
     * Lightweight init of the Session; can be called once then start() and stop() can be
     * called as needed.
     *
     * @param inApplicationContext  Application context of consuming app,
     *                            from Application.getApplicationContext().
     * @return Status of the initialization of the SDK; true indicating success.
     * @hide
     */
    public boolean init(Context inApplicationContext);

    /**
     * Returns the Tango app environment. It should be invoked after the session has been
     * initialized via {@link Session#init(android.content.Context,
     * Class, String, String, EventHandler)}.
     *
     * @return Name of the environment.
     */
    public String getEnvironmentName();

    /**
     * Intent handling; for example, if external application calls startActivity with intent
     * "me.tango.sdk:${your application key here}", or if you want external application
     * handle a deep link "tangosdkdemo://conversation?jid=123"
     * you should declare the scheme to Android manifest file as
     * <pre>
     * {@code
     *
     * <activity android:name="com.prisatro.demo.DemoActivity">
     *   <intent-filter>
     *     <action android:name="android.intent.action.VIEW" />
     *     <category android:name="android.intent.category.DEFAULT" />
     *     <data android:scheme="${your intent here}" />
     *   </intent-filter>
     *   <intent-filter>
     *     <action android:name="android.intent.action.VIEW" />
     *     <category android:name="android.intent.category.DEFAULT" />
     *     <category android:name="android.intent.category.BROWSABLE" />
     *     <data android:scheme="tangosdkdemo" />
     *     <data android:host="conversation" />
     *   </intent-filter>
     * </activity> }
     * </pre>
     * replace the ${your intent here} with a string of value endorsed by Tango
     *
     * @param uri protocol that is registered in Android manifest file
     * @hide
     */
    public void acceptURI(String uri);

    /**
     * Authenticate with Tango.
     *
     * @param callback Callback of success or failure for the authentication request.
     * @param inActivity Activity calling authenticate
     * @return When successful, a unique request ID for the authentication request, which can be used
     * to cancel the request using the request ID.
     */
    int authenticate(Activity inActivity, Callback callback);

    /**
     *
     * Synchronous version of authenticate().
     *
     * @param inActivity - Activity calling authenticate
     * @param inRequestId - the race-proof request ID
     * @return the same response passed to callback
     * @see #authenticate(Activity, Callback) for details of callback
     */
    Response authenticateSync(Activity inActivity, int inRequestId);

    /**
     *
     * Reseting authentication that was previously obtained by calling {@link #authenticate}
     *
     */
    int resetAuthentication(Activity inActivity, Callback callback);

    /**
     * Synchronous version of resetAuthentication().
     *
     * @see #resetAuthentication(Activity, Callback)
     */
    Response resetAuthenticationSync(Activity inActivity, int inRequestId);

    /**
     * Returns true if SDK has been initialized; otherwise returns false.
     *
     * @return true if SDK has been initialized; otherwise returns false.
     * @hide
     */
    public boolean isInitialized();
    /**
     * Get the version string of the SDK.
     * @return version string of the SDK
     */
    public String getVersion();

    /**
     * Returns shared access token that could be used by developers to access Tango APIs.
     *
     * @param callback Callback of success or failure for the access token request.
     * @param inActivity Activity calling getAccessToken
     * @return When successful, a unique request ID for the access token request, which can be used
     * to cancel the request using the request ID.
     */
    public int getAccessToken(Activity inActivity, Callback callback);

    /**
     * @hide
     *
     * Synchronous version of getAccessToken().
     *
     * @param inActivity - Activity calling getAccessToken
     * @param inRequestId - the race-proof request ID
     * @return the same response passed to callback
     * @see #getAccessToken(Activity, Callback) for details of callback
     */
    Response getAccessTokenSync(Activity inActivity, int inRequestId);

    /**
     * Cancels outstanding request to Tango.
     *
     * @param requestId    Integer of unique ID of a pending request, which is returned when the
     *                     request is issued by the app.
     */
    public void cancelRequest(int requestId);

    /**
     *
     * Sends raw metrics to the Tango servers.
     *
     * @param metrics List of Metrics to be sent to the server.
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID for the raw metrics submission request, which can be used
     * to cancel the request using the request ID.
     */
    public int setRawMetrics(Activity inActivity, List<Metrics> metrics, Callback callback);

    /**
     *
     * Synchronous version of setRawMetrics().
     *
     * @see #setRawMetrics(Activity, List, Callback) for full details.
     */
    public Response setRawMetricsSync(final Activity inActivity, final int inRequestId, List<Metrics> metrics);

    /**
     *
     * Get computed metrics for the given users.
     *
     * @param userIds List of Tango User IDs to retrieve metrics for.
     * @param metrics List of Tango Metrics to retrieve metrics for.
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID for the compute metrics request, which can be used
     * to cancel the request using the request ID.
     */
    public int getComputedMetrics(Activity inActivity, List<String> userIds, List<Metrics> metrics, Callback callback);

    /**
     *
     * @see #getComputedMetrics
     */
    public Response getComputedMetricsSync(Activity inActivity, int inReqId, List<String> userIds, List<Metrics> metrics);

    /**
     *
     * Retrieves the latest leaderboard for a list of metrics.
     *
     * @param metrics List of Tango Leaderboard Metrics to compute leaderboard for.
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID for the leaderboard request, which can be used
     * to cancel the request using the request ID.
     */
    public int getLeaderboard(Activity inActivity, List<LeaderboardMetric> metrics, Callback callback);

    /**
     *
     * @see #getLeaderboard
     */
    public Response getLeaderboardSync(Activity inActivity, int inReqId, List<LeaderboardMetric> metrics);

    /**
     * Retrieve the profile of the current user.
     *
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID for the profile request, which can be used
     * to cancel the request using the request ID.
     */
    public int getMyProfile(Activity inActivity, Callback callback);

    /**
     * Synchronous counterpart of getMyProfile; like the other Sync methods, it takes a request ID
     * instead of a callback and returns the Response.
     */
    public Response getMyProfileSync(Activity inActivity, int inReqId);

    /**
     * Retrieve the profiles of all the friends of the current user.
     *
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID for the friend profiles request, which can be used
     * to cancel the request using the request ID.
     */
    public int getFriendsProfiles(Activity inActivity, Callback callback);

    /**
     * Blocking synchronous version of getFriendsProfiles
     */
    Response getFriendsProfilesSync(final Activity inActivity, final int inRequestId);

    /**
     * Retrieve the friend profiles that are already cached.
     *
     * @param callback Callback of success or failure.
     * @return A unique request ID for the request.
     */
    public int getCachedFriends(Activity inActivity, Callback callback);

    /**
     * Blocking synchronous version of getCachedFriends
     */
    Response getCachedFriendsSync(final Activity inActivity, final int inRequestId);

    /**
     * Retrieve the profiles related to the given gift.
     *
     * @param callback Callback containing data
     * @return When successful, a unique request ID for the request, which can be used
     * to cancel the request using the request ID.
     */
    public int getGiftingProfiles(Activity inActivity, String giftId, Callback callback);

    /**
     * Retrieve the array of gifts that have been received by the player
     *
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID for the gift profile request, which can be used
     * to cancel the request using the request ID.
     */
    public int getGifts(Activity inActivity, Callback callback);

    /**
     * Fetches all possessions associated with a user.
     *
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID for the possessions request, which can be used
     * to cancel the request using the request ID.
     */
    public int getAllPossessions(Activity inActivity, Callback callback);

    /**
     * @hide
     */
    Response getAllPossessionsSync(final Activity inActivity, final int inRequestId);

    /**
     * Consume specified gifts.
     *
     * @param giftIds list of gift ids for consumption
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID, which can be used
     * to cancel the request using the request ID.
     * @deprecated
     * @hide
     */
    public int consumeGifts(Activity activity, List<String> giftIds, Callback callback);

    /**
     * Set all possessions associated with a user, removes previous possessions.
     *
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID for the set all possession request,
     * which can be used to cancel the request using the request ID.
     */
    public int setPossessions(Activity inActivity,List<Possession> possessions,Callback callback);

    /**
     * @hide
     */
    Response setPossessionsSync(final Activity inActivity, final int inRequestId, List<Possession> possessions);

    /**
     * Send gift request to Tango users. Gift requests ask other Tango users to get
     * the specified resource id.
     *
     * @param activity  Activity of the app's current activity.
     * @param recipients  List of Tango users to receive the gift request.
     * @param resourceId  String representing resource Id to send in gift request.
     * @param callback    Callback of success or failure.
     * @return When successful, a unique request ID, which is the caller's key to cancel a request.
     * @deprecated
     */
    public int sendGiftRequest(Activity activity,List<String> recipients,String resourceId,Callback callback);

    /**
     * Send gift to Tango users.
     *
     * @param inApplicationContext  Activity of the app's current activity.
     * @param recipients  List of Tango users to receive a gift.
     * @param resourceId  String representing resource Id, such as "1001" or "gold_pack1".
     * @param callback    Callback of success or failure.
     * @return When successful, a request Id.
     * @deprecated
     */
    public int sendGift(Activity inApplicationContext,
                        final List<String> recipients,
                        final String resourceId,
                        Callback callback);

    /**
     * Send invitation with message to Tango users.
     *
     * @param inApplicationContext  Activity of the app's current activity.
     * @param recipients List of Tango user IDs to receive an invitation.
     * @param inuser_msg String describing the user's relationship to the app, such as
     *                   "Invited you to my game".
     * @param callback Callback of success or failure.
     * @return When successful, a request Id.
     * @deprecated
     */
    public int sendInvite(final Activity inApplicationContext,final List<String> recipients,final String inuser_msg,final Callback callback);

    /**
     * Convenience wrapper for shareData function.
     *
     * @param message              String of message describing the subject content.
     * @param callback             Callback to respond to error codes or status. No data is passed.
     * @deprecated
     */
    public int share(Activity activity,String message,Callback callback);

    /**
     * Convenience wrapper for shareData function.
     *
     * @param data                 A class to encapsulate all the data fields needed for sharing.
     * @param recipients           List of Tango user IDs to receive the content.
     * @param callback             Callback to respond to error codes or status. No data is passed.
     * @deprecated
     */
    public int share(Activity activity,SharingData data,List<String> recipients,Callback callback);

    /**
     * Sends a message with per-platform actions to recipients.
     *
     * @see #sendMessageToRecipients(android.app.Activity,
     * List, String, String, String, byte[], String, byte[], int, String, ContentConverter, String, Callback)
     */
    public int sendMessageToRecipients(
            final Activity activity,
            final List<String> recipients,
            final String message,
            final String subject,
            final String resourceId,
            final Map<Platform, MessagingAction> actions,
            final Callback callback);

    /**
     * Synchronous version of sendMessageToRecipients with per-platform actions.
     *
     * @see #sendMessageToRecipients(android.app.Activity,
     * java.util.List, String, String, String, java.util.Map, Callback)
     */
    public Response sendMessageToRecipientsSync(
            final Activity activity,
            final int requestId,
            final List<String> recipients,
            final String message,
            final String subject,
            final String resourceId,
            final Map<Platform, MessagingAction> actions);

    /**
     *
     * @see #sendMessageToRecipients(android.app.Activity,
     *List, String, String, String, byte[], String, byte[], int, String, ContentConverter, String, Callback)
     */
    public int sendMessageToRecipients(
            final Activity activity,
            final List<String> recipients,
            final String subject,
            final String message,
            final String resourceId,
            final byte[] contentData,
            final Map<String, String> contentMetadata,
            final String contentType,
            final byte[] previewData,
            final int previewWidth,
            final String previewType,
            final ContentConverter converter, //@nullable. converter is for doing protobuf->jpeg(layout), tez(layout)-> gif
            final String contentName,
            final Callback callback);

    /**
     *
     * @see #sendMessageToRecipients(android.app.Activity,
     *List, String, String, String, byte[], java.util.Map, String, byte[], int, String, ContentConverter, String, Callback)
     */
    public Response sendMessageToRecipientsSync(
            final Activity activity,
            final int requestId,
            final List<String> recipients,
            final String subject,
            final String message,
            final String resourceId,
            final byte[] contentData,
            final Map<String, String> contentMetadata,
            final String contentType,
            final byte[] previewData,
            final int previewWidth,
            final String previewType,
            final ContentConverter converter, //@nullable. converter is for doing protobuf->jpeg(layout), tez(layout)-> gif
            final String contentName);

    /**
     * Sends content to recipients; does no compression, do it before calling this function
     *
     * @param activity              Activity of the app's current activity.
     * @param recipients            List of Tango user IDs to receive the content.
     * @param subject               Subject of the content
     * @param message               Content string
     * @param resourceId            If set, sender can generate content later for this resource
     * @param contentData           Byte array of content data.
     * @param contentType           "gif", "jpeg", "png", ...
     * @param previewData           Byte array of preview data
     * @param previewWidth          absolute width of the preview or gif in pixels
     * @param previewType           Format of previewData
     * @param converter             Instance of converter. optional, if set, will be called
     * @param contentName           Filename for the content
     * @param callback              Callback to respond to error codes or status
     */
    public int sendMessageToRecipients(
            final Activity activity,
            final List<String> recipients,
            final String subject,
            final String message,
            final String resourceId,
            final byte[] contentData,
            final String contentType,
            final byte[] previewData,
            final int previewWidth,
            final String previewType,
            final ContentConverter converter, //@nullable. converter is for doing protobuf->jpeg(layout), tez(layout)-> gif
            final String contentName,
            final Callback callback);

    /**
     *
     * @see #sendMessageToRecipients(android.app.Activity,
     *List, String, String, String, byte[], String, byte[], int, String, ContentConverter, String, Callback)
     */
    public Response sendMessageToRecipientsSync(
            final Activity activity,
            final int inRequestId,
            final List<String> recipients,
            final String subject,
            final String message,
            final String resourceId,
            final byte[] contentData,
            final String contentType,
            final byte[] previewData,
            final int previewWidth,
            final String previewType,
            final ContentConverter converter,
            final String contentName);

    /**
     * Migrate application internal states to cloud storage.
     *
     * @hide
     */
    public int migrateAppState(Activity inActivity, JSONObject inHashMap, Callback callback);

    /**
     * @deprecated
     * @hide
     *
     * Send invite message to Tango users.
     *
     * @param inActivity       Activity of the app's current activity.
     * @param inRecipients   List of Tango user IDs to receive an invitation.
     * @param inSubject        String for subject of message.
     * @param inuser_msg        String for message to send to recipients.
     * @param inCallback    Callback of success or failure with integer of status.
     */
    public int sendInviteMessageToRecipients(Activity inActivity,
                                             List<String> inRecipients,
                                             String inSubject,
                                             String inuser_msg,
                                             Callback inCallback);

    /**
     * @hide
     */
    Response sendInviteMessageToRecipientsSync(final Activity inActivity,
                                               final int inRequestId,
                                               final List<String> inRecipients,
                                               final String inSubject,
                                               final String inuser_msg);

    /**
     * @deprecated
     * @hide
     *
     * Send gift message to recipients.
     *
     * @param inActivity  Activity of the app's current activity.
     * @param inRecipients  List of Tango users to receive a gift.
     * @param callback      Callback of success or failure.
     * @return When successful, a unique request ID, which is the caller's key to cancel a request.
     */
    public int sendGiftMessageToRecipients(Activity inActivity,
                                           List<String> inRecipients,
                                           String inSubject,
                                           String inuser_msg,
                                           String inResourceId,
                                           Callback callback);


    /**
     * @hide
     */
    Response sendGiftMessageToRecipientsSync(final Activity inActivity,
                                              final int inRequestId,
                                              final List<String> inRecipients,
                                              final String inSubject,
                                              final String inuser_msg,
                                              final String inResourceId);


    /**
     * @hide
     * Sends a group challenge with optional text and resource ID, then notifies you with the
     * success/failure result.
     *
     * @param inActivity  Activity of the app's current activity.
     * @param inChallengeRequest Contains other data to be sent with the challenge request such as
     *                             the target groups, a message, etc.
     *                             See ChallengeGroupRequestData.java for the serialized data
     *                             structure.
     * @param callback Callback of success or failure with integer of status.
     * @return If successful, request ID that can be used for cancelling the request before processing.
     */
    public int sendGroupChallenges(Activity inActivity,ChallengeGroupRequestData inChallengeRequest,Callback callback);

    /**
     * @hide
     *
     * Sends challenges to individual users.
     *
     * @param inActivity  Activity of the app's current activity.
     * @param inChallengeRequest Contains other data to be sent with the challenge request such as
     *                             users participating in the challenge, a message, etc.
     *                             See ChallengeRequestData.java for the serialized data structure.
     * @param callback Callback of success or failure with integer of status.
     * @return If successful, request ID that can be used for cancelling the request before processing.
     */
    public int sendChallenges(Activity inActivity, ChallengeRequestData inChallengeRequest, Callback callback);

    /**
     * @hide
     */
    public void uninit();

    /**
     * @hide
     */
    public int getMessages(Activity activity, JSONObject data_filters, Callback callback);

    /**
    * Retrieve all profiles of users who have sent gift requests.
    *
    * @param callback Callback containing data
    * @return When successful, a unique request ID for the request
    */
    public int getGiftRequestProfiles(Activity activity, String recipient, Callback callback);

    /**
     * @hide
     */
    public boolean isAuthenticated();

    /**
     * Fetches all recent group chat IDs.
     *
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID for the groups request, which can be used
     * to cancel the request using the request ID.
     */
    public int getRecentGroupChats(Activity activity, Callback callback);

    /**
     * Retrieves gift requests sent to the user.
     *
     * @return When successful, a unique request ID for the gift request, which can be used
     * to cancel the request using the request ID.
     */
    public int getGiftRequests(Activity activity, Callback callback);

    /**
     * Fetches profiles of users who invited the user (same invite ID).
     *
     * @param activity Activity calling this function
     * @param invite_id Invite id
     * @param callback Callback of success or failure.
     * @return When successful, a unique request ID for the profile request, which can be used
     * to cancel the request using the request ID.
     */
    public int getInvitingProfiles(Activity activity, String invite_id, Callback callback);

    /**
     * @hide
     */
    public int getCompetitors(Activity activity,JSONObject data_filter,  Callback callback);

    /**
     * Validates an Android in-app billing purchase.
     *
     * @param purchaseItem  PurchasedItem from application-level billing in purchase listener.
     * @see PurchasedItem
     *
     * @param callback      Callback of success or failure with integer of status.
     * @return If successful, request ID that can be used for cancelling the request before processing.
     * @deprecated
     */
    public int validatePurchase(Activity activity, PurchasedItem purchaseItem, final Callback callback);

    /**
     * @deprecated
     */
    public int validatePurchase(Activity activity, JSONObject purchase, final Callback callback);


    /**
     * @deprecated
     * Synchronous.
     *
     * @see #validatePurchase(android.app.Activity, com.cydefen.sdk.PurchasedItem, com.cydefen.sdk.Callback)
     */
    Response validatePurchaseSync(Activity activity, int requestId, PurchasedItem purchaseItem);

    /**
     * @deprecated
     */
    Response validatePurchaseSync(Activity activity, int requestId, JSONObject purchase);


    /**
     * @hide
     */
    public void processEventNotification(Event event);

    /**
     * @hide
     */
    public void postSessionUpdate(Response inUri);

    /**
     * @hide
     */
    public boolean start(EventHandler eventHandler);

    /**
     * @hide
     */
    public void stop();

    /**
     * @hide
     */
    public boolean installTango();
    /**
     * @hide
     */
    public String getGuestUserId();
    public String getUserId();

    /**
     * @hide
     *
     */
    HandleUrlResult handleUrl(String url);

    /**
     * Remove the specified gift requests
     *
     * @return When successful, a unique request ID, which can be used
     * to cancel the request using the request ID.
     */
    public int removeGiftRequests(Activity activity, List<String> ids, Callback callback);

    public boolean tangoIsInstalled();


    /**
     * Asynchronous form: the result goes to the callback, and the method returns an int request
     * ID.
     */
    int sendBragMessageToRecipients(Activity inActivity, List<String> recipients, String message, String resourceId, final Callback callback);

    /**
     * Synchronous form of sendBragMessageToRecipients; it takes the request ID and returns the
     * Response instead of using a callback.
     */
    Response sendBragMessageToRecipientsSync(final Activity inActivity, final int requestID, List<String> recipients, String message, String resourceId);

    /**
     * @hide
     *
    */
    int getAdInfo(final Activity inActivity, JSONObject inParams, Callback inCallback);

    /**
     * @hide
     *
     * Send Log Event.
     */
    void logAnalyticsEvent(final Map<String, String> inEventParameters);

    public boolean tangoHasSdkSupport();

    /**
     * The request's JSON names each operation by its RateLimitedOperationType id string, for
     * example "brag_to_feed".
     */
    int whenCanSendAgain(Activity activity, CoolDownPeriodRequestData inCoolDownRequest, Callback callback);
}
