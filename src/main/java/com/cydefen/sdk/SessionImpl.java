/*
 * Bridges the app to a JNI library through a per-request handoff. The init overloads load the
 * library, pass the application context to helper singletons, call nativeInit and register two
 * broadcast receivers; start then creates the native session, a main-looper Handler and the
 * dispatch thread. A request method calls a native function that returns a request id, then either
 * stores a callback in async mode or blocks in getBlockingResponse. Responses come in through
 * postSessionUpdate into responseMap, and the dispatch thread routes each one to a main-thread
 * callback or into blockingResponseMap for a waiting caller. Responses wait in responseMap until
 * start has launched that thread.
 */
package com.cydefen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.prisatro.adutil.AdUtil;
import com.prisatro.cloud.CloudStorage;
import com.prisatro.ipc.CommunicatorToService;
import com.prisatro.ipc.TaskStateController;
import com.prisatro.iphelper.IpHelper;
import com.prisatro.localstorage.LocalStorage;
import com.prisatro.mail.MailSender;
import com.prisatro.network.Network;
import com.cydefen.sdk.widget.WidgetFactory;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class encapsulates all Session level control functions.
 */
public class SessionImpl implements Session, TaskStateController {
    private static final String               TAG                       = "tango.sdk.Session";
    /**
     * Broadcast action that registerNetworkReceiver subscribes the Network receiver to.
     */
    private static final String               CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Name given to System.loadLibrary when no library name is supplied; the platform maps it to a
     * file name such as libcalvozo.so.
     */
    private static final String               DEFAULT_CALVOZO_LIB     = "calvozo";
    /**
     * Seconds getBlockingResponse waits when the caller passes zero or a negative timeout.
     */
    private static final int                  DEFAULT_TIMEOUT           = 5;

    /**
     * Guards the handoff through blockingResponseMap between the dispatch thread and callers
     * blocked in getBlockingResponse.
     */
    private final Lock                        lock                      = new ReentrantLock();
    /**
     * Signalled with signalAll after each put into blockingResponseMap, so every blocked caller
     * wakes and must recheck whether its own request id arrived.
     */
    private final Condition                   notEmpty                  = lock.newCondition();

    /**
     * Inbox of responses from postSessionUpdate, keyed by request id. Its monitor is also what the
     * dispatch thread waits on and what guards that thread's running flag. A second response with
     * the same id replaces an earlier one that has not been dispatched yet.
     */
    private final ConcurrentMap<Integer, Response>
                                              responseMap               = new ConcurrentHashMap<Integer, Response>();

    /**
     * Responses for synchronous callers, filled by the dispatch thread under lock; the waiting
     * caller removes its entry once it reads it.
     */
    private final ConcurrentMap<Integer, Response>
                                              blockingResponseMap       = new ConcurrentHashMap<Integer, Response>();

    /**
     * Callbacks of async requests by request id; an entry is removed when its response is posted
     * to the main thread or by cancelRequest.
     */
    private final ConcurrentMap<Integer, Callback>
                                              callbackMap               = new ConcurrentHashMap<Integer, Callback>();

    /**
     * Delivery mode of each outstanding request id. The dispatch thread skips any response whose
     * id has no entry here, so an entry must exist before that response can be delivered.
     */
    private final ConcurrentMap<Integer, SessionMode>
                                              requestModeMap            = new ConcurrentHashMap<Integer, SessionMode>();

    /**
     * Pairs each inbox message kind with the int code returned by getValue: gift 0, invite 1, gift
     * request 2.
     */
    private enum InboxMessageType {
        INBOX_GIFT(0), INBOX_INVITE(1), INBOX_GIFT_REQUEST(2);

        private int value;

        InboxMessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Consumer loop that drains responseMap. It waits on the responseMap monitor and keeps its
     * running flag under that same monitor, so a stop request and a new response both wake it.
     */
    private class PostSessionUpdateThread extends Thread {
        private SessionImpl           m_instance;
        /**
         * Read and written only while holding the responseMap monitor.
         */
        private boolean               m_running;

        public PostSessionUpdateThread(SessionImpl instance) {
            super("PostSessionUpdateThread");
            this.m_instance = instance;
            this.m_running = true;
        }

        /**
         * Clears the flag and notifies inside one synchronized block, so the thread cannot check
         * the flag, miss the stop and then sleep in wait forever.
         */
        public void setStopped() {
            synchronized (this.m_instance.responseMap) {
                this.m_running = false;
                this.m_instance.responseMap.notifyAll();
            }
        }

        private boolean isRunning() {
            synchronized (this.m_instance.responseMap) {
                return this.m_running;
            }
        }

        @Override
        public void run() {
            // Loop condition for the outer pass; the inner wait loop rechecks the flag after each
            // wake.
            while (isRunning()) {
                Response rsp = null;
                synchronized (this.m_instance.responseMap) {
                    // Looping guards against spurious wakeups; it ends once something is queued or
                    // a stop was requested. An exception from wait is ignored and the wait is
                    // retried.
                    while (this.m_instance.responseMap.isEmpty() && this.m_running) {
                        try {
                            this.m_instance.responseMap.wait();
                        } catch (Exception e) {
                        }
                    }
                    // A stop takes priority over queued work: responses still in responseMap are
                    // left undelivered.
                    if (this.m_running == false) {
                        Log.v(TAG, "detected stop request, stopping thread");
                        break;
                    }

                    // Each wake scans the whole map. Removing through the iterator is allowed on a
                    // ConcurrentHashMap, and postSessionUpdate cannot add entries meanwhile
                    // because it needs the monitor held here.
                    Iterator<Map.Entry<Integer, Response>> it = this.m_instance.responseMap
                            .entrySet()
                            .iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, Response> entry = it.next();
                        Integer key = entry.getKey();
                        rsp = entry.getValue();
                        // responses with error code 1 stay queued
                        if (!this.m_instance.requestModeMap.containsKey(key)
                                || rsp.getErrorCode().intValue() == 1) {
                            continue;
                        }
                        // Async mode runs the stored callback; any other mode is treated as
                        // blocking.
                        if (this.m_instance.requestModeMap.get(key) == SessionMode.AsyncMode) {
                            // Looked up by rsp.requestId, which equals key because
                            // postSessionUpdate stores each response under its own requestId.
                            final Callback callback = this.m_instance.callbackMap
                                    .get(rsp.requestId);
                            // Without a callback the response and its mode stay queued for a later
                            // pass.
                            if (null == callback) {
                                continue;
                            }
                            // Copied into a final local so the anonymous Runnable can capture it.
                            final Response response = rsp;
                            Runnable doProcess = new Runnable() {
                                @Override
                                public void run() {
                                    callback.process(response);
                                }
                            };
                            // The callback runs later on the main thread, outside the responseMap
                            // monitor. stopInternal joins this thread before it clears handler, so
                            // handler is non-null here.
                            handler.post(doProcess);
                            // Removing the callback keeps a second response with the same id from
                            // firing it again.
                            this.m_instance.callbackMap.remove(rsp.requestId);
                        } else {
                            // Blocking mode: the response is handed to the waiter under lock and
                            // signalAll wakes all waiters, since one condition serves every
                            // request id.
                            this.m_instance.lock.lock();
                            try {
                                this.m_instance.blockingResponseMap.put(key, rsp);
                                this.m_instance.notEmpty.signalAll();
                            } finally {
                                this.m_instance.lock.unlock();
                            }
                        }
                        // Dropping the mode after delivery means a later response with the same id
                        // is skipped and stays queued.
                        this.m_instance.requestModeMap.remove(key);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Application context, assigned as the last step of initP; non-null means initialized and
     * makes later init calls return true without work.
     */
    private Context                       context;
    /**
     * Activity class that bringToForeground relaunches; request methods mostly overwrite it with
     * the caller's activity class.
     */
    private Class<?>                      lastActivity;
    /**
     * Set by start and cleared by stopInternal; processEventNotification skips events while it is
     * null.
     */
    private EventHandler                  m_eventHandler;
    /**
     * Main-looper Handler used to post callbacks and events; non-null means the session is
     * started.
     */
    private Handler                       handler;
    private Network                       m_networkReceiver;
    private LogCommandReceiver            m_logCommandReceiver;

    /**
     * Dispatch thread created by start and joined by stopInternal.
     */
    private PostSessionUpdateThread       m_thread;

    // have only default constructor, cannot be instantiated from outside
    // the package.
    SessionImpl() {
    }

    /**
     * Initializes with the activity's own class as the relaunch target, then starts with no event
     * handler. On a second call initP returns true, and start returns true if the session is
     * already running.
     */
    @Override
    public synchronized boolean init(Activity activity, String appId, String callbackScheme) {
        Log.v(TAG, "init(activity=" + activity + " appName=" + appId + " callbackScheme="
                + callbackScheme + ")");
        boolean status = initP(activity, appId, callbackScheme, activity.getClass(), null);
        if (!status) {
            return false;
        }

        return start(null);
    }

    /**
     * Same as the previous overload but passes eventHandler to start; if the session is already
     * started, start returns early and the new handler is not stored.
     */
    @Override
    public synchronized boolean init(Activity activity, String appId, String callbackScheme,
            EventHandler eventHandler) {
        Log.v(TAG, "init(activity=" + activity + " appName=" + appId + " callbackScheme="
                + callbackScheme + " eventHandler=" + eventHandler + ")");
        boolean status = initP(activity, appId, callbackScheme, activity.getClass(), null);
        if (!status) {
            return false;
        }

        return start(eventHandler);
    }

    /**
     * For callers without an Activity: the relaunch target is given as a class, and the context is
     * switched to the application context inside initP.
     */
    @Override
    public synchronized boolean init(Context context, Class<?> launchActivity, String appId, String callbackScheme,
            EventHandler eventHandler) {
        Log.v(TAG, "init(context=" + context + " launchActivity=" + launchActivity + " appName="
                + appId + " callbackScheme=" + callbackScheme + " eventHandler=" + eventHandler + ")");
        boolean status = initP(context, appId, callbackScheme, launchActivity, null);
        if (!status) {
            return false;
        }

        return start(eventHandler);
    }

    /**
     * Builds the init arguments from manifest meta-data and runs initP with them. Unlike the other
     * init overloads it does not call start, so responses are not dispatched until start is
     * called.
     */
    @Override
    public synchronized boolean init(Context context) {
        String packageName = context.getPackageName();
        // Logs under the app's package name rather than TAG.
        Log.v(packageName, "init(context=" + context + ")");

        // check if already initialized
        if (this.context != null) {
            Log.v(packageName, "init: already initialized, ignoring");
            return true;
        }

        // fetch the meta data associated with this application from manifest
        Bundle metaData;
        try {
            // GET_META_DATA is needed; without it the returned ApplicationInfo carries no metaData
            // bundle.
            metaData = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(packageName, "init: cannot get metadata: could not find package '" + packageName
                    + "'");
            return false;
        }

        // fetch the needed values of app id, scheme, main activity
        String app_id = null;
        String scheme = null;
        String main_activity = null;
        String lib = null;
        // With no meta-data at all every value stays null, and the app id check below rejects it.
        if (metaData != null) {
            // An app id and scheme are required. The main activity is optional and falls back to
            // the ACTION_MAIN lookup below. The library name is optional and falls back to
            // DEFAULT_CALVOZO_LIB.
            app_id = metaData.getString("calvozo_app_id");
            scheme = metaData.getString("calvozo_scheme");
            main_activity = metaData.getString("calvozo_main_activity");
            lib = metaData.getString("calvozo_lib");
        }
        Log.v(packageName, "init: app_id=" + app_id + " scheme=" + scheme + "' main_activity="
                + main_activity);

        // perform last sanity checks and figure out main activity
        if (TextUtils.isEmpty(app_id)) {
            Log.e(packageName, "init: no metadata key 'calvozo_app_id', cannot determine App ID");
            return false;
        } else if (TextUtils.isEmpty(scheme)) {
            Log.e(packageName, "init: no metadata key 'calvozo_scheme', cannot determine App ID");
            return false;
        } else if (TextUtils.isEmpty(main_activity)) {
            Log.v(packageName, "init: no metadata key 'calvozo_main_activity', detecting action.MAIN");
            // didn't find it in the metadata, resolving the MAIN action of this package
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.setPackage(packageName);

            ResolveInfo app = context.getPackageManager().resolveActivity(mainIntent, 0);
            // A null result leaves main_activity empty, and the check below fails init.
            if (app != null && app.activityInfo != null) {
                main_activity = app.activityInfo.name;
                Log.v(packageName, "init: detected main activity " + main_activity);
            }
            if (TextUtils.isEmpty(main_activity)) {
                Log.e(packageName,
                        "init: cannot detect main activity and no metadata key 'calvozo_main_activity'");
                return false;
            }
        }

        // now find a class for the given activity
        Class<?> lastActivity;
        try {
            // Class.forName needs the fully qualified class name; activityInfo.name already has
            // that form, so a manifest value must use it too.
            lastActivity = Class.forName(main_activity);
        } catch (Exception e) {
            // catching exception here is ok, because exceptions could
            // happen in case of problems with Class.forName. And this is
            // something "caller" needs to know.
            Log.e(packageName, "init: cannot find class for main activity '" + main_activity
                    + "' : " + e + ".");
            return false;
        }

        // finally, init
        return initP(context, app_id, scheme, lastActivity, lib);
    }

    /**
     * Runs initP only; no session or dispatch thread is created, so start must be called before
     * responses can be dispatched.
     */
    @Override
    public synchronized boolean initForNative(Activity activity, String appId, String callbackScheme) {
        Log.v(TAG, "initForNative(activity=" + activity + " appName=" + appId + " callbackScheme="
                + callbackScheme + ")");
        return initP(activity, appId, callbackScheme, activity.getClass(), null);
    }

    /**
     * Context-based form of initForNative; it also skips start.
     */
    @Override
    public synchronized boolean initForNative(Context context, Class<?> launchActivity, String appId,
            String callbackScheme) {
        Log.v(TAG, "initForNative(context=" + context + " launchActivity=" + launchActivity + " appName=" + appId
                + " callbackScheme=" + callbackScheme + ")");
        return initP(context, appId, callbackScheme, launchActivity, null);
    }

    /**
     * Runs the setup steps in a fixed order: load the library, switch to the application context,
     * configure helper singletons, call nativeInit, register receivers, and only then store
     * context and lastActivity. Since context is stored last, a failure at any step leaves the
     * object uninitialized and a later call repeats every step. The lib argument is non-null only
     * on the init(Context) path.
     */
    private boolean initP(Context context, String appId, String callbackScheme,
            Class<?> lastActivity, String lib) {
        Log.v(TAG, "initP(context=" + context + " appName=" + appId + " callbackScheme="
                + callbackScheme + ")");

        // check if already initialized
        if (this.context != null) {
            Log.w(TAG, "initP: already initialized, ignoring");
            return true;
        }

        // try to load JNI library
        if (TextUtils.isEmpty(lib)) {
            // The manifest key calvozo_lib is only passed in through init(Context). Every other
            // path loads DEFAULT_CALVOZO_LIB.
            lib = DEFAULT_CALVOZO_LIB;
        }
        // Only UnsatisfiedLinkError is caught; other errors thrown by loadLibrary propagate to the
        // caller.
        try {
            Log.d(TAG, "initP: loading" + lib);
            System.loadLibrary(lib);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "initP: cannot load " + lib + " Error: " + e);
            return false;
        }

        // always use application's context
        context = context.getApplicationContext();

        // init driver
        if (!updateDriversContext(context)) {
            Log.e(TAG, "initP: updateDriverContext failed");
            return false;
        }

        // Package name of the application context, sent to the native side as the bundle id.
        String bundle_id = context.getPackageName();
        if (TextUtils.isEmpty(bundle_id)) {
            Log.e(TAG, "initP: package name can not be empty");
            return false;
        }

        Log.d(TAG, "initP: bundle_id: " + bundle_id);

        // init native
        // only includes __bundle_id
        String attributes = "{" + "\"__bundle_id\": " + "\"" + bundle_id + "\"" + "}";
        // attributes is JSON built by concatenation without escaping; for package com.example.game
        // it is {"__bundle_id": "com.example.game"}. Android package names hold only letters,
        // digits, underscores and dots, so no escaping is needed.
        boolean status = nativeInit(appId, callbackScheme, attributes);
        if (!status) {
            Log.e(TAG, "initP: nativeInit failed");
            return false;
        }

        // register receivers on the application context
        registerNetworkReceiver(context);
        registerLogCommandReceiver(context, callbackScheme);

        // Both fields are set only after every step above succeeded.
        this.lastActivity = lastActivity;
        this.context = context;

        return true;
    }

    /**
     * Asks the native side instead of checking this.context; if the library was never loaded, the
     * native call throws UnsatisfiedLinkError and the result is false.
     */
    @Override
    public boolean isInitialized() {
        boolean status = false;
        try {
            status = nativeIsInitialized();
        } catch (UnsatisfiedLinkError e) {
            Log.v(TAG, "SDK JNI library is not loaded");
        }
        return status;
    }

    /**
     * A non-null handler means already started. The native session is created before any Java
     * state, so a failure there leaves the object unstarted and start can be retried.
     */
    @Override
    public synchronized boolean start(EventHandler eventHandler) {
        Log.v(TAG, "start");

        // check for running instance, ingoring if we are running already
        if (handler != null) {
            Log.v(TAG, "start: already started, ingoring");
            return true;
        }

        boolean status = nativeCreateSession();
        if (!status) {
            Log.e(TAG, "start: nativeCreateSession failed");
            return false;
        }

        // Stored before the thread starts, so events handled after start returns can see it.
        m_eventHandler = eventHandler;

        // Bound to the main looper, so callbacks and events run on the UI thread whatever thread
        // started the session.
        handler = new Handler(Looper.getMainLooper());

        // Created after handler is set; Thread.start makes that write visible to the new thread.
        m_thread = new PostSessionUpdateThread(this);
        m_thread.start();
        return true;
    }

    /**
     * Only logs a warning; the session is torn down in stopInternal.
     */
    @Override
    public synchronized void stop() {
        Log.w(TAG, "No need to call stop() inside onDestroy() of your Activity anymore, tango session will be unintialized when your app exits !");
    }

    /**
     * Stops and joins the dispatch thread before destroying the native session and clearing
     * handler, so the thread never posts to a null handler. Receivers and context are left in
     * place, so the object stays initialized and start can create a new session.
     */
    protected synchronized void stopInternal() {
        Log.v(TAG, "stopInternal");

        // already stopped, ignoring request
        if (handler == null) {
            Log.v(TAG, "stopInternal: already stopped, ignoring.");
            return;
        }

        if (m_thread != null) {
            // Wakes the thread if it is waiting on responseMap and makes its loop exit.
            m_thread.setStopped();
            try {
                // An interrupted join is ignored; the thread reference is cleared anyway.
                m_thread.join();
            } catch (InterruptedException e) {
            }

            m_thread = null;
        }
        m_eventHandler = null;

        // Runs after the thread has exited, so no response is routed while the session is
        // destroyed.
        nativeDestroySession();
        handler = null;
    }

    /**
     * Receives VIEW intents whose data scheme equals the app's callback scheme; registered on the
     * application context passed in by initP.
     */
    private void registerLogCommandReceiver(Context context, String scheme) {
        Log.v(TAG, "Registering LogCommand receiver for scheme " + scheme);
        IntentFilter filter = new IntentFilter("android.intent.action.VIEW");
        filter.addDataScheme(scheme);
        m_logCommandReceiver = new LogCommandReceiver();
        context.registerReceiver(m_logCommandReceiver, filter);
    }

    /**
     * Subscribes a new Network receiver to connectivity-change broadcasts on the application
     * context.
     */
    private void registerNetworkReceiver(Context context) {
        Log.v(TAG, "Registering Network receiver for " + CONNECTIVITY_CHANGE_ACTION);
        IntentFilter filter = new IntentFilter(CONNECTIVITY_CHANGE_ACTION);
        m_networkReceiver = new Network();
        context.registerReceiver(m_networkReceiver, filter);
    }

    /**
     * Delegates to stop.
     */
    @Override
    public synchronized void uninit() {
        Log.v(TAG, "uninit");
        Log.w(TAG, "uninit: Uninit is deprectated, calling stop() instead");
        stop();
    }

    /**
     * Passes the URI straight to the native side; no request id or response is involved.
     */
    @Override
    public void acceptURI(String url) {
        nativeAcceptURI(url);
    }

    /**
     * Async request pattern used by most methods below: the native call returns a request id, then
     * the callback and then the mode are stored under that id. Storing the callback before the
     * mode means that once the dispatch thread sees AsyncMode, it also finds the callback. The
     * widget factory gets this activity as its context before the native call.
     */
    @Override
    public int authenticate(Activity activity, Callback callback) {
        WidgetFactory.getInstance().setContext(activity);
        this.lastActivity = activity.getClass();
        int rid = nativeAuthenticate();
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Synchronous form: sets up the widget context the same way, then blocks the calling thread
     * until the response or the timeout.
     */
    @Override
    public Response authenticateSync(Activity activity, int timeoutInSeconds) {
        WidgetFactory.getInstance().setContext(activity);
        this.lastActivity = activity.getClass();
        int rid = nativeAuthenticate();
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Converts the sharing data and recipients into one JSON string and goes through the string
     * overload. If conversion yields null it returns 0 without a native call, and the callback is
     * never run.
     */
    @Override
    public int share(Activity activity, SharingData sharingData, List<String> recipients,
            Callback callback) {
        int rid = 0;
        String sharingDataJson = sharingData.toJSONStringWithRecipients(activity, recipients);
        if (sharingDataJson == null) {
            Log.v(TAG, "share(): cannot convert SharingData object into JSON");
        } else {
            rid = share(activity, sharingDataJson, callback);
        }
        return rid;
    }

    /**
     * Async request with no arguments; the response goes to callback.
     */
    @Override
    public int getRecentGroupChats(Activity activity, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetRecentGroupChats();
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Sends the JSON string as given and stores the callback under the returned id.
     */
    @Override
    public int share(Activity activity, String sharingDataJson, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeShare(sharingDataJson);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Copies the recipient list into an array of the same size for the native call.
     */
    @Override
    public int sendGift(Activity activity, List<String> recipients, String message,
            Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeSendGift(recipients.toArray(new String[recipients.size()]), message);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Same shape as sendGift, using the gift-request native call.
     */
    @Override
    public int sendGiftRequest(Activity activity, List<String> recipients, String message,
            Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeSendGiftRequest(recipients.toArray(new String[recipients.size()]), message);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Same shape as sendGift, using the invite native call.
     */
    @Override
    public int sendInvite(Activity activity, List<String> recipients, String message,
            Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeSendInvite(recipients.toArray(new String[recipients.size()]), message);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * The options object is serialized with toString; a null object throws before any native call.
     */
    @Override
    public int getMessages(Activity activity, JSONObject getMessagesOptions, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetMessages(getMessagesOptions.toString());
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Async request with no arguments beyond the callback.
     */
    @Override
    public int getGifts(Activity activity, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetGifts();
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Gift ids are copied into an array for the native call.
     */
    @Override
    public int consumeGifts(Activity activity, List<String> giftIds, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeConsumeGifts(giftIds.toArray(new String[giftIds.size()]));
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * The JSON string is passed as given.
     */
    @Override
    public int getGiftingProfiles(Activity activity, String sendGiftsJson, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetGiftingProfiles(sendGiftsJson);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Async request with no arguments beyond the callback.
     */
    @Override
    public int getGiftRequests(Activity activity, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetGiftRequests();
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Request ids are copied into an array for the native call.
     */
    @Override
    public int removeGiftRequests(Activity activity, List<String> requestIds, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeRemoveGiftRequests(requestIds.toArray(new String[requestIds.size()]));
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * The JSON string is passed as given.
     */
    @Override
    public int getGiftRequestProfiles(Activity activity, String requestGiftsJson,
            Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetGiftRequestProfiles(requestGiftsJson);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * The JSON string is passed as given.
     */
    @Override
    public int getInvitingProfiles(Activity activity, String sendInvitesJson,
            Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetInvitingProfiles(sendInvitesJson);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Async request with no arguments beyond the callback.
     */
    @Override
    public int resetAuthentication(Activity activity, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeResetAuthentication();
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocks until the response arrives or the timeout passes.
     */
    @Override
    public Response resetAuthenticationSync(Activity activity, int timeoutInSeconds) {
        this.lastActivity = activity.getClass();
        int rid = nativeResetAuthentication();
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Direct native query: no request id and no dispatch thread involved.
     */
    @Override
    public boolean isAuthenticated() {
        return nativeIsAuthenticated();
    }

    /**
     * Direct native query returning the id as a String.
     */
    @Override
    public String getUserId() {
        return nativeGetUserId();
    }

    /**
     * Direct native query returning the guest id as a String.
     */
    @Override
    public String getGuestUserId() {
        return nativeGetGuestUserId();
    }

    /**
     * Async request with no arguments beyond the callback.
     */
    @Override
    public int getMyProfile(Activity activity, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetMyProfile();
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocking form of getMyProfile.
     */
    @Override
    public Response getMyProfileSync(Activity activity, int timeoutInSeconds) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetMyProfile();
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Async request with no arguments beyond the callback.
     */
    @Override
    public int getFriendsProfiles(Activity activity, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetFriendsProfiles();
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocking form of getFriendsProfiles.
     */
    @Override
    public Response getFriendsProfilesSync(Activity activity, int timeoutInSeconds) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetFriendsProfiles();
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Async request with no arguments beyond the callback.
     */
    @Override
    public int getCachedFriends(Activity activity, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetCachedFriends();
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocking form of getCachedFriends.
     */
    @Override
    public Response getCachedFriendsSync(Activity activity, int timeoutInSeconds) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetCachedFriends();
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Flattens actionsByPlatform into two parallel arrays that the native call reads pairwise. For
     * a map {P1 -> a1, P2 -> a2} it sends platforms [P1.getValue(), P2.getValue()] and actions
     * [a1, a2], in the map's iteration order. A null map gives an empty platforms array and a null
     * actions array.
     */
    @Override
    public int sendMessageToRecipients(Activity activity, List<String> recipients,
            String message,
            String iconUrl, String destinationUrl,
            Map<Platform, MessagingAction> actionsByPlatform,
            Callback callback) {
        this.lastActivity = activity.getClass();

        // Sized from the map so both arrays have the same length.
        int[] platforms = new int[actionsByPlatform == null ? 0 : actionsByPlatform.size()];
        MessagingAction[] actions = null;
        if (actionsByPlatform != null) {

            actions = new MessagingAction[actionsByPlatform.size()];
            int i = 0;
            // The shared index i keeps each platform code aligned with its action.
            for (Map.Entry<Platform, MessagingAction> entry : actionsByPlatform.entrySet()) {
                platforms[i] = entry.getKey().getValue();
                actions[i] = entry.getValue();
                i++;
            }
        } // if

        int rid = nativeSendMessages(recipients.toArray(new String[recipients.size()]),
                message, iconUrl, destinationUrl, platforms, actions);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Builds the same parallel arrays as the async overload, then waits for the response instead
     * of registering a callback.
     */
    @Override
    public Response sendMessageToRecipientsSync(Activity activity, int timeoutInSeconds,
            List<String> recipients,
            String message,
            String iconUrl, String destinationUrl,
            Map<Platform, MessagingAction> actionsByPlatform) {
        this.lastActivity = activity.getClass();

        int[] platforms = new int[actionsByPlatform == null ? 0 : actionsByPlatform.size()];
        MessagingAction[] actions = null;
        if (actionsByPlatform != null) {

            actions = new MessagingAction[actionsByPlatform.size()];
            int i = 0;
            for (Map.Entry<Platform, MessagingAction> entry : actionsByPlatform.entrySet()) {
                platforms[i] = entry.getKey().getValue();
                actions[i] = entry.getValue();
                i++;
            }
        } // if

        int rid = nativeSendMessages(recipients.toArray(new String[recipients.size()]),
                message, iconUrl, destinationUrl, platforms, actions);
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Delegates to the full overload with null content parameters.
     */
    @Override
    public int sendMessageToRecipients(Activity activity, List<String> recipients, String message,
            String iconUrl, String destinationUrl, byte[] message_content, String contentType,
            byte[] thumbnail, int thumbnailType, String extension, ContentConverter converter,
            String data, Callback callback) {
        return sendMessageToRecipients(activity, recipients, message, iconUrl, destinationUrl,
                message_content, null, contentType, thumbnail, thumbnailType, extension,
                converter, data, callback);
    }

    /**
     * Delegates to the full synchronous overload with null content parameters.
     */
    @Override
    public Response sendMessageToRecipientsSync(Activity activity, int timeoutInSeconds,
            List<String> recipients, String message,
            String iconUrl, String destinationUrl,
            byte[] message_content, String contentType,
            byte[] thumbnail, int thumbnailType, String extension,
            ContentConverter converter, String data) {
        return sendMessageToRecipientsSync(activity, timeoutInSeconds, recipients, message,
                iconUrl, destinationUrl, message_content, null, contentType, thumbnail,
                thumbnailType, extension, converter, data);
    }

    /**
     * Passes the content bytes, content parameters, thumbnail and converter to the native call
     * unchanged; only recipients are converted to an array.
     */
    @Override
    public int sendMessageToRecipients(Activity activity, List<String> recipients, String message,
            String iconUrl, String destinationUrl, byte[] message_content,
            Map<String, String> message_content_params, String contentType, byte[] thumbnail,
            int thumbnailType, String extension, ContentConverter converter, String data,
            Callback callback) {

        this.lastActivity = activity.getClass();
        int rid = nativeSendMessagesWithContent(recipients.toArray(new String[recipients.size()]),
                message, iconUrl, destinationUrl, message_content, message_content_params,
                contentType,
                thumbnail, thumbnailType, extension, converter, data);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocking form of the content send above.
     */
    @Override
    public Response sendMessageToRecipientsSync(Activity activity, int timeoutInSeconds,
            List<String> recipients, String message, String iconUrl, String destinationUrl,
            byte[] message_content,
            Map<String, String> message_content_params, String contentType, byte[] thumbnail,
            int thumbnailType,
            String extension, ContentConverter converter, String data) {

        this.lastActivity = activity.getClass();
        int rid = nativeSendMessagesWithContent(recipients.toArray(new String[recipients.size()]),
                message, iconUrl, destinationUrl, message_content, message_content_params,
                contentType,
                thumbnail, thumbnailType, extension, converter, data);
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Recipients are copied into an array; title and image URL are passed as given.
     */
    @Override
    public int sendInviteMessageToRecipients(Activity activity, List<String> recipients,
            String title,
            String imageUrl, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeSendInviteMessage(recipients.toArray(new String[recipients.size()]),
                title, imageUrl);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocking form of sendInviteMessageToRecipients.
     */
    @Override
    public Response sendInviteMessageToRecipientsSync(Activity activity, int timeoutInSeconds,
            List<String> recipients, String title,
            String imageUrl) {
        this.lastActivity = activity.getClass();
        int rid = nativeSendInviteMessage(recipients.toArray(new String[recipients.size()]),
                title, imageUrl);
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Same shape as the invite message, using the brag native call.
     */
    @Override
    public int sendBragMessageToRecipients(Activity activity, List<String> recipients,
            String title,
            String imageUrl, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeSendBragMessage(recipients.toArray(new String[recipients.size()]), title,
                imageUrl);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocking form of sendBragMessageToRecipients.
     */
    @Override
    public Response sendBragMessageToRecipientsSync(Activity activity, int timeoutInSeconds,
            List<String> recipients, String title,
            String imageUrl) {
        this.lastActivity = activity.getClass();
        int rid = nativeSendBragMessage(recipients.toArray(new String[recipients.size()]), title,
                imageUrl);
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Destination user ids are copied into an array; title, gift id and image URL are passed as
     * given.
     */
    @Override
    public int sendGiftMessageToRecipients(Activity activity, List<String> destinationUserIds,
            String title,
            String giftId, String imageUrl, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeSendGiftMessage(destinationUserIds.toArray(new String[destinationUserIds
                .size()]), title, giftId, imageUrl);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocking form of sendGiftMessageToRecipients.
     */
    @Override
    public Response sendGiftMessageToRecipientsSync(Activity activity, int timeoutInSeconds,
            List<String> destinationUserIds, String title,
            String giftId, String imageUrl) {
        this.lastActivity = activity.getClass();
        int rid = nativeSendGiftMessage(destinationUserIds.toArray(new String[destinationUserIds
                .size()]), title, giftId, imageUrl);
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * The native result arrives as bytes and is decoded as UTF-8 into a HandleUrlResult. If the
     * library is not loaded, or UTF-8 decoding is unavailable, it logs and returns null.
     */
    @Override
    public HandleUrlResult handleUrl(String url) {
        HandleUrlResult handleUrlResult = null;
        try {
            byte[] returnStatus = nativeHandleUrl(url);
            handleUrlResult = new HandleUrlResult(new String(returnStatus, "UTF-8"));
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Tango sdk is not initialized, initialize it first");
        } catch (UnsupportedEncodingException e) {
            Log.v(TAG, "Unsupported Encoding");
        }
        return handleUrlResult;
    }

    /**
     * Removing the callback and mode makes the dispatch thread skip this id's response. A caller
     * blocked in getBlockingResponse for this id keeps waiting until its timeout.
     */
    @Override
    public synchronized void cancelRequest(int requestId) {
        this.callbackMap.remove(requestId);
        this.requestModeMap.remove(requestId);
    }

    /**
     * Direct native call; its boolean result is returned as is.
     */
    @Override
    public boolean installTango() {
        Log.v(TAG, "installTango");
        return this.nativeInstallTango();
    }

    /**
     * Direct native query.
     */
    @Override
    public boolean tangoIsInstalled() {
        Log.v(TAG, "tangoIsInstalled");
        return this.nativeTangoIsInstalled();
    }

    /**
     * Direct native query.
     */
    @Override
    public boolean tangoHasSdkSupport() {
        Log.v(TAG, "tangoHasSdkSupport");
        return this.nativeTangoHasSdkSupport();
    }

    /**
     * Version string reported by the native side.
     */
    @Override
    public String getVersion() {
        return nativeGetVersion();
    }

    /**
     * Environment name reported by the native side.
     */
    @Override
    public String getEnvironmentName() {
        return nativeGetEnvironmentName();
    }

    /**
     * The map is handed to the native side as is, with no request id.
     */
    @Override
    public void logAnalyticsEvent(Map<String, String> event) {
        nativeLogAnalyticsEvent(event);
    }

    /**
     * Async request with no arguments beyond the callback.
     */
    @Override
    public int getAllPossessions(Activity activity, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetAllPossessions();
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocking form of getAllPossessions.
     */
    @Override
    public Response getAllPossessionsSync(Activity activity, int timeoutInSeconds) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetAllPossessions();
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Returns 0 without a native call when the possessions cannot be serialized; in that case no
     * callback is stored and it never runs.
     */
    @Override
    public int setPossessions(Activity activity, List<Possession> possessions, Callback callback) {
        int rid = 0;
        this.lastActivity = activity.getClass();
        String json = convertPossessionsToJSONArray(possessions);
        if (json == null) {
            // error was logged inside the call above
            return rid;
        }
        rid = nativeSetPossessions(json);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * On a serialization failure it returns an invalid-JSON Response with request id 0 instead of
     * blocking.
     */
    @Override
    public Response setPossessionsSync(Activity activity, int timeoutInSeconds,
            List<Possession> possessions) {
        this.lastActivity = activity.getClass();
        String json = convertPossessionsToJSONArray(possessions);
        if (json == null) {
            return new Response(0, ErrorCode.CALVOZO_WRAPPER_INVALID_JSON.getValue(),
                    "List of possessions cannot be represented as JSON object", null);
        }

        int rid = nativeSetPossessions(json);
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Builds {"Possessions": [ ... ]} from each possession's JSON object. Any exception, including
     * a null list or a failing getJSONObject, is logged and null is returned.
     */
    private String convertPossessionsToJSONArray(List<Possession> possessions) {
        String json = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (Possession p : possessions) {
                jsonArray.put(p.getJSONObject());
            }

            JSONObject mainJsonObject = new JSONObject();
            mainJsonObject.put("Possessions", jsonArray);
            json = mainJsonObject.toString();

        } catch (Exception e) {
            Log.e(TAG, "convertPossessionsToJSONArray failed: " + e);
        }
        return json;
    }

    /**
     * Serializes accounts and metrics first; a null result returns 0 with no native call and no
     * stored callback.
     */
    @Override
    public int getComputedMetrics(Activity activity, List<String> accounts,
            List<Metrics> metricsList,
            Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = 0;
        String json = convertMetricsToComputedJSONArray(accounts, metricsList);
        if (json == null) {
            // error was logged inside the call above
            return rid;
        }

        rid = nativeGetComputedMetrics(json);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);

        return rid;
    }

    /**
     * Unlike most request methods it leaves lastActivity unchanged. A serialization failure
     * returns 0 without a native call.
     */
    @Override
    public int getLeaderboard(Activity activity, List<LeaderboardMetric> metricsList,
            Callback callback) {
        String json = convertLeaderboardMetricsToJSONArray(metricsList);
        if (json == null) {
            // error was logged inside the call above
            return 0;
        }

        int rid = nativeGetLeaderboard(json);

        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);

        return rid;
    }

    /**
     * On a serialization failure it returns an invalid-JSON Response with request id 0 instead of
     * blocking.
     */
    @Override
    public Response getLeaderboardSync(Activity activity, int timeoutInSeconds,
            List<LeaderboardMetric> metricsList) {

        this.lastActivity = activity.getClass();
        String json = convertLeaderboardMetricsToJSONArray(metricsList);
        if (json == null) {
            return new Response(0, ErrorCode.CALVOZO_WRAPPER_INVALID_JSON.getValue(),
                    "List of leaderboard metrics cannot be represented as JSON object", null);
        }

        int rid = nativeGetLeaderboard(json);

        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * On a serialization failure it returns an invalid-JSON Response with request id 0 instead of
     * blocking.
     */
    @Override
    public Response getComputedMetricsSync(Activity activity,
            int timeoutInSeconds, List<String> accounts,
            List<Metrics> metricsList) {
        this.lastActivity = activity.getClass();
        String json = convertMetricsToComputedJSONArray(accounts, metricsList);
        if (json == null) {
            return new Response(0, ErrorCode.CALVOZO_WRAPPER_INVALID_JSON.getValue(),
                    "List of metrics cannot be represented as JSON object", null);
        }

        int rid = nativeGetComputedMetrics(json);
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Wraps each metric's toJSON output under the key "ComputedMetrics"; two metrics give
     * {"ComputedMetrics": [m1, m2]}. Any exception gives null.
     */
    private String convertLeaderboardMetricsToJSONArray(List<LeaderboardMetric> metricsList) {
        String json = null;
        try {

            JSONArray jsonArray = new JSONArray();
            for (LeaderboardMetric leaderboardMetric : metricsList) {
                JSONObject scoreObject = leaderboardMetric.toJSON();
                jsonArray.put(scoreObject);
            }
            JSONObject mainJsonObject = new JSONObject();
            mainJsonObject.put("ComputedMetrics", jsonArray);
            json = mainJsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, "convertMetricsToComputedJSONArray failed: " + e);
        }
        return json;
    }

    /**
     * Builds one object with two arrays: accounts ["a1", "a2"] and one metric m give
     * {"EncodedAccountIds": ["a1", "a2"], "ComputedMetrics": [m]}. A null list or any failing
     * conversion gives null.
     */
    private String convertMetricsToComputedJSONArray(List<String> accounts,
            List<Metrics> metricsList) {
        String json = null;
        try {

            JSONArray jsonArray = new JSONArray();
            for (String account : accounts) {
                jsonArray.put(account);
            }

            JSONArray metricsJsonArray = new JSONArray();
            for (Metrics metrics : metricsList) {
                JSONObject jsonMetric = metrics.getComputedJSONObject();
                metricsJsonArray.put(jsonMetric);
            }

            JSONObject mainJsonObject = new JSONObject();
            mainJsonObject.put("EncodedAccountIds", jsonArray);
            mainJsonObject.put("ComputedMetrics", metricsJsonArray);
            json = mainJsonObject.toString();

        } catch (Exception e) {
            Log.e(TAG, "convertMetricsToComputedJSONArray failed: " + e);
        }
        return json;
    }

    /**
     * Returns 0 without a native call when the metrics cannot be serialized.
     */
    @Override
    public int setRawMetrics(Activity activity, List<Metrics> metricsList, Callback callback) {
        int rid = 0;
        this.lastActivity = activity.getClass();
        String json = convertMetricsToRawJSONArray(metricsList);
        if (json == null) {
            // error was logged inside the call above
            return rid;
        }
        rid = nativeSetRawMetrics(json);
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * On a serialization failure it returns an invalid-JSON Response with request id 0.
     */
    @Override
    public Response setRawMetricsSync(Activity activity, int timeoutInSeconds,
            List<Metrics> metricsList) {
        this.lastActivity = activity.getClass();
        String json = convertMetricsToRawJSONArray(metricsList);
        if (json == null) {
            // error was logged inside the call above
            return new Response(0, ErrorCode.CALVOZO_WRAPPER_INVALID_JSON.getValue(),
                    "List of metrics cannot be represented as JSON object", null);
        }

        int rid = nativeSetRawMetrics(json);
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Wraps each metric's raw JSON object under "RawMetrics"; any exception gives null.
     */
    private String convertMetricsToRawJSONArray(List<Metrics> metricsList) {
        String json = null;
        try {

            JSONArray jsonArray = new JSONArray();
            for (Metrics metrics : metricsList) {
                JSONObject scoreObject = metrics.getRawJSONObject();
                jsonArray.put(scoreObject);

            }

            JSONObject mainJsonObject = new JSONObject();
            mainJsonObject.put("RawMetrics", jsonArray);
            json = mainJsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, "convertMetricsToRawJSONArray failed: " + e);
        }
        return json;
    }

    /**
     * Passes the item id, receipt and signature as three separate strings.
     */
    @Override
    public int validatePurchase(Activity activity, PurchasedItem item, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeValidatePurchase(item.getItemId(), item.getReceipt(), item.getSignature());
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Sends the whole purchase object serialized with toString.
     */
    @Override
    public int validatePurchase(Activity activity, JSONObject purchasedItemJson, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeValidatePurchaseJson(purchasedItemJson.toString());
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocking form of the three-field purchase validation.
     */
    @Override
    public Response validatePurchaseSync(Activity activity, int timeoutInSeconds, PurchasedItem item) {
        this.lastActivity = activity.getClass();
        int rid = nativeValidatePurchase(item.getItemId(), item.getReceipt(), item.getSignature());
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Blocking form of the JSON purchase validation.
     */
    @Override
    public Response validatePurchaseSync(Activity activity, int timeoutInSeconds, JSONObject purchasedItemJson) {
        this.lastActivity = activity.getClass();
        int rid = nativeValidatePurchaseJson(purchasedItemJson.toString());
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * A null JSON string returns 0 with no native call. This method leaves lastActivity unchanged.
     */
    @Override
    public int whenCanSendAgain(Activity activity, CoolDownPeriodRequestData coolDownPeriodRequestData,
            Callback callback) {
        int rid = 0;
        String json = coolDownPeriodRequestData.toJSONString();
        if (json == null) {
            Log.v(TAG, "whenCanSendAgain(): cannot convert CoolDownPeriodRequestData object into JSON");
        } else {
            rid = nativeWhenCanSendAgain(json);
            this.callbackMap.put(rid, callback);
            this.requestModeMap.put(rid, SessionMode.AsyncMode);
        }

        return rid;
    }

    /**
     * A null JSON string returns 0 with no native call. This method leaves lastActivity unchanged.
     */
    @Override
    public int sendChallenges(Activity activity, ChallengeRequestData sendChallengeRequest,
            Callback callback) {
        int rid = 0;
        String json = sendChallengeRequest.toJSONString();
        if (json == null) {
            Log.v(TAG, "sendChallenges(): cannot convert ChallengeRequestData object into JSON");
        } else {
            rid = nativeSendChallenges(json);
            this.callbackMap.put(rid, callback);
            this.requestModeMap.put(rid, SessionMode.AsyncMode);
        }

        return rid;
    }

    /**
     * A null JSON string returns 0 with no native call. This method leaves lastActivity unchanged.
     */
    @Override
    public int sendGroupChallenges(Activity activity,
            ChallengeGroupRequestData sendGroupChallengeRequest,
            Callback callback) {
        int rid = 0;
        String json = sendGroupChallengeRequest.toJSONString();
        if (json == null) {
            Log.v(TAG, "sendGroupChallenges(): cannot convert ChallengeGroupRequestData object into JSON");
        } else {
            rid = nativeSendGroupChallenges(json);
            this.callbackMap.put(rid, callback);
            this.requestModeMap.put(rid, SessionMode.AsyncMode);
        }

        return rid;
    }

    /**
     * The request object is serialized with toString and passed as given.
     */
    @Override
    public int getCompetitors(Activity activity, JSONObject getCompetitorsRequestJson, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetCompetitors(getCompetitorsRequestJson.toString());
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * The request object is serialized with toString and passed as given.
     */
    @Override
    public int getAdInfo(Activity activity, JSONObject adInfoRequest, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetAdInfo(adInfoRequest.toString());
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * The app state object is serialized with toString and passed as given.
     */
    @Override
    public int migrateAppState(Activity activity, JSONObject appState, Callback callback) {
        lastActivity = activity.getClass();

        int rid = nativeMigrateAppState(appState.toString());
        callbackMap.put(rid, callback);
        requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Async request with no arguments beyond the callback.
     */
    @Override
    public int getAccessToken(Activity activity, Callback callback) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetAccessToken();
        this.callbackMap.put(rid, callback);
        this.requestModeMap.put(rid, SessionMode.AsyncMode);
        return rid;
    }

    /**
     * Blocking form of getAccessToken.
     */
    @Override
    public Response getAccessTokenSync(Activity activity, int timeoutInSeconds) {
        this.lastActivity = activity.getClass();
        int rid = nativeGetAccessToken();
        return getBlockingResponse(rid, timeoutInSeconds);
    }

    /**
     * Gives the application context to each helper in turn and registers this object as the
     * service communicator's TaskStateController. The first exception stops the sequence and
     * returns false; helpers configured before it keep their new context. It also starts the
     * advertising-info request and passes the same helper to AdUtil.
     */
    private boolean updateDriversContext(Context context) {
        Log.v(TAG, "updateDriversContext(" + context + ")");

        // validate parameter
        if (context == null) {
            Log.e(TAG, "updateDriversContext: invalid parameter, no context");
            return false;
        }

        try {
            // iterate over individual instances.
            LocalStorage.updateContext(context);
            IpHelper.updateContext(context);
            CommunicatorToService.getInstance().init(context);
            // Registers this object as the controller the service communicator is given.
            CommunicatorToService.getInstance().setTaskStateController(this);
            MailSender.getInstance().init(context);
            Network.updateContext(context);
            CloudStorage.updateContext(context);
            AndroidAdvertisingIdHelper idHelper = AndroidAdvertisingIdHelper.getInstance();
            // Started before the helper is handed to AdUtil, so both refer to one instance.
            idHelper.asyncGetAdvertisingInfo(context);
            AdUtil.updateHelper(idHelper);

            WidgetFactory.getInstance().init();
        } catch (Exception e) {
            Log.e(TAG, "updateDriverContext failed: " + e);
            return false;
        }

        return true;
    }

    /**
     * Waits for the response to request rid and hands it to the caller. The calling thread blocks,
     * so this must not run on the main looper thread, or callbacks posted there stall until it
     * returns. It returns a CALVOZO_SYNC_TIMEOUT response instead of null when no answer arrives
     * in time or the wait is interrupted.
     */
    private Response getBlockingResponse(int rid, int timeoutInSeconds) {
        // The mode is recorded only after the native call has returned the id, so a response that
        // arrived earlier sits in responseMap until the dispatch thread wakes again.
        Response resp = null;
        this.requestModeMap.put(rid, SessionMode.BlockingMode); // Session Mode

        try {
            // Zero or negative selects DEFAULT_TIMEOUT; a caller passing 0 waits 5 seconds.
            if (timeoutInSeconds <= 0) {
                timeoutInSeconds = DEFAULT_TIMEOUT;
            }

            this.lock.lock();
            // Loops because signalAll also wakes this caller for other ids. Each await restarts
            // the full timeout: with 5 seconds and a signal for another id at second 4, the caller
            // may wait until second 9.
            while (!this.blockingResponseMap.containsKey(rid)) {
                // await returns false when the time ran out; the map is checked again so a
                // response that arrived at the deadline is still returned.
                if (!this.notEmpty.await(timeoutInSeconds, TimeUnit.SECONDS)
                        && !this.blockingResponseMap.containsKey(rid)) {
                    // Returning inside try still runs the finally block, which releases the lock.
                    return new Response(rid, ErrorCode.CALVOZO_SYNC_TIMEOUT.getValue(), "operation timeout", null);
                }
            }
            resp = this.blockingResponseMap.get(rid);
            this.blockingResponseMap.remove(rid);
        } catch (Exception e) {
            // An interruption during await lands here and also produces a timeout Response.
            resp = new Response(rid, ErrorCode.CALVOZO_SYNC_TIMEOUT.getValue(), "operation timeout", null);
        } finally {
            // Released in finally on every path; nothing before lock() in the try can throw.
            this.lock.unlock();
        }

        return resp;
    }

    /**
     * Queues a response for dispatch by the update thread, keyed by its request id.
     */
    @Override
    public void postSessionUpdate(Response response) {
        // Puts and notifies while holding the responseMap monitor, the same one the dispatch
        // thread waits on, so it wakes to route this response.
        Log.v(TAG, "postSessionUpdate: rid=" + response.getRequestId());
        synchronized (this.responseMap) {
            this.responseMap.put(response.requestId, response);
            this.responseMap.notifyAll();
        }
    }

    /**
     * Passes an event to the event handler on the main thread.
     */
    @Override
    public void processEventNotification(final Event event) {
        // Events are dropped, not queued, while no event handler is set.
        Log.v(TAG, "processEventNotification: eid=" + event.eventCode);
        if (this.m_eventHandler == null) {
            Log.v(TAG, "processEventNotification: eid=" + event.eventCode
                    + ": no event handler, skipping");
        } else {
            // The handler is taken now, because stopInternal may clear m_eventHandler before the
            // posted task runs.
            final EventHandler eventHandler = this.m_eventHandler;
            Runnable doProcess = new Runnable() {
                @Override
                public void run() {
                    eventHandler.handleEvent(event);
                }
            };
            // Runs the handler on the main thread; handler is set in start along with
            // m_eventHandler, so it is present whenever a handler is set.
            handler.post(doProcess);
        }
    }

    /**
     * Brings the last used activity to the foreground.
     */
    @Override
    public void bringToForeground() {
        // Needs a context and a target class; without either it logs and returns.
        Log.v(TAG, "bringToForeground()");

        // check if there is a saved context
        if (this.context == null) {
            Log.e(TAG, "bringToForeground: no context");
            return;
        }

        // check if the last activity is present
        if (this.lastActivity == null) {
            Log.e(TAG, "bringToForeground: last activity is not set");
            return;
        }

        // create intent
        Intent startActivity = new Intent(this.context, this.lastActivity);
        // Required because the activity is started from an application context rather than an
        // activity.
        startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the target activity is already on top of its task, it is reused instead of a new
        // instance being created.
        startActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // start activity finally.
        try {
            Log.v(TAG, "bringAppToForeground: " + startActivity);
            // Exceptions from startActivity, such as a target missing from the manifest, are
            // logged and not rethrown.
            this.context.getApplicationContext().startActivity(startActivity);
        } catch (Exception e) {
            Log.e(TAG, "bringAppToForeground failed: " + e);
        }
    }

    /**
     * Implemented in the library loaded by initP; calling any of these before that load throws
     * UnsatisfiedLinkError.
     */
    private native boolean nativeCreateSession();

    private native void nativeDestroySession();

    /**
     * Receives the app id, the callback scheme and the JSON attribute string built in initP.
     */
    private native boolean nativeInit(String appId, String callbackScheme, String attributes);

    private native boolean nativeIsInitialized();

    private native void nativeUninit();

    private native void nativeAcceptURI(String url);

    /**
     * The int-returning natives start a request and return its id; the matching Response later
     * arrives through postSessionUpdate with that id as requestId.
     */
    private native int nativeAuthenticate();

    private native int nativeShare(String json);

    private native int nativeSendGift(String[] recipients, String message);

    private native int nativeSendGiftRequest(String[] recipients, String message);

    private native int nativeSendInvite(String[] recipients, String message);

    private native int nativeGetMessages(String json);

    private native int nativeGetGifts();

    private native int nativeConsumeGifts(String[] giftIds);

    private native int nativeGetGiftingProfiles(String json);

    private native int nativeGetGiftRequestProfiles(String requestGiftJson);

    private native int nativeGetInvitingProfiles(String sendInvitesJson);

    private native int nativeGetGiftRequests();

    private native int nativeRemoveGiftRequests(String[] requestIds);

    private native int nativeResetAuthentication();

    private native boolean nativeIsAuthenticated();

    private native String nativeGetUserId();

    private native String nativeGetGuestUserId();

    private native int nativeGetMyProfile();

    private native int nativeGetFriendsProfiles();

    private native int nativeGetCachedFriends();

    /**
     * platforms and actions are parallel arrays of equal length, built by the
     * sendMessageToRecipients methods.
     */
    private native int nativeSendMessages(String[] recipients, String message, String iconUrl,
            String destinationUrl,
            int[] messagingActionsPlatforms, MessagingAction[] messagingActions);

    /**
     * The content parameters map may be null, as passed by the shorter overloads.
     */
    private native int nativeSendMessagesWithContent(String[] recipients, String message,
            String iconUrl, String destinationUrl,
            byte[] message_content, Map<String, String> message_content_params, String contentType,
            byte[] thumbnail, int thumbnailType,
            String extension, ContentConverter converter, String data);

    private native int nativeSendInviteMessage(String[] recipients, String title, String imageUrl);

    private native int nativeSendBragMessage(String[] recipients, String title, String imageUrl);

    private native int nativeSendGiftMessage(String[] destinationUserIds, String title,
            String giftId, String imageUrl);

    /**
     * Returns UTF-8 bytes that handleUrl decodes.
     */
    private native byte[] nativeHandleUrl(String url);

    private native int nativeGetRecentGroupChats();

    private native boolean nativeInstallTango();

    private native boolean nativeTangoIsInstalled();

    private native boolean nativeTangoHasSdkSupport();

    private native String nativeGetVersion();

    private native String nativeGetEnvironmentName();

    /**
     * Takes the event map as is.
     */
    private native void nativeLogAnalyticsEvent(Map<String, String> event);

    private native int nativeGetAllPossessions();

    private native int nativeSetPossessions(String possessionsJsonString);

    private native int nativeGetComputedMetrics(String metricsJsonString);

    private native int nativeSetRawMetrics(String rawMetricsJsonString);

    /**
     * Receives the three purchase fields separately.
     */
    private native int nativeValidatePurchase(String itemId, String buyReceipt,
            String buySignature);

    private native int nativeValidatePurchaseJson(String purchasedItemJson);

    private native int nativeWhenCanSendAgain(String coolDownPeriodRequestDataJson);

    private native int nativeSendChallenges(String sendChallengesJson);

    private native int nativeSendGroupChallenges(String sendGroupChallengesJson);

    private native int nativeGetCompetitors(String getCompetitorsRequestJson);

    private native int nativeGetAdInfo(String adInfoRequestJson);

    private native int nativeMigrateAppState(String appState);

    /**
     * Receives the JSON built by convertLeaderboardMetricsToJSONArray.
     */
    private native int nativeGetLeaderboard(String leaderboardMetricsJsonString);

    /**
     * Async token request with no arguments; the token comes back in the Response.
     */
    private native int nativeGetAccessToken();

}
