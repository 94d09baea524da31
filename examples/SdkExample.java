/*
 * Plays the app against the SDK under Robolectric: loads the native core, then runs services()
 * against the service manager and drivers() against the device-facing Java classes, printing each
 * result after a "== " marker. services() creates one SdkServiceManagerSwigTemplate, starts it,
 * takes the registration, events, feedback and profile services from it, and stops it at the end.
 * The registration stage needs each callback to have run before the call that takes it returns,
 * because a profile saved in one callback is passed to the next call. drivers() prepares the
 * shadow Android services (Wi-Fi, connectivity, telephony, location) before each driver reads
 * them, and idles the main looper so that broadcasts and timed tasks run at known points.
 */
import calvozo.services.data_structures.Context;
import calvozo.services.data_structures.ServiceEventCode;
import calvozo.services.data_structures.ServiceResult;
import calvozo.services.data_structures.ServiceResultCode;
import calvozo.services.data_structures.ServiceStatusCode;
import calvozo.services.data_structures.map_string_string;
import calvozo.services.events_service.EventsService;
import calvozo.services.events_service.SdkEvent;
import calvozo.services.events_service.SdkEventType;
import calvozo.services.events_service.SdkEventsDelegateJava;
import calvozo.services.feedback_logger.FeedbackLogger;
import calvozo.services.registration_service.CountryInfo;
import calvozo.services.registration_service.CountryInfoVector;
import calvozo.services.registration_service.FetchRegistrationProfilesResult;
import calvozo.services.registration_service.FetchRegistrationProfilesResultServiceCallback;
import calvozo.services.registration_service.FormatPhoneNumberResult;
import calvozo.services.registration_service.RegisterAccountResult;
import calvozo.services.registration_service.RegisterAccountResultServiceCallback;
import calvozo.services.registration_service.Registration;
import calvozo.services.registration_service.RegistrationInfo;
import calvozo.services.registration_service.RegistrationProfile;
import calvozo.services.registration_service.RequestVerifyAccountResult;
import calvozo.services.registration_service.RequestVerifyAccountResultServiceCallback;
import calvozo.services.registration_service.UpdateProfileResult;
import calvozo.services.registration_service.UpdateProfileResultServiceCallback;
import calvozo.services.registration_service.ValidateAccountResult;
import calvozo.services.registration_service.ValidateAccountResultServiceCallback;
import calvozo.services.registration_service.VerificationInfo;
import calvozo.services.registration_service.VerifyAccountResult;
import calvozo.services.registration_service.VerifyAccountResultServiceCallback;
import calvozo.services.sdk_service_manager.SdkServiceManagerSwigTemplate;

import com.cydefen.sdk.AndroidAdvertisingIdHelper;
import com.cydefen.sdk.ChallengeGroupRequestData;
import com.cydefen.sdk.ChallengeRequestData;
import com.cydefen.sdk.CoolDownPeriodRequestData;
import com.cydefen.sdk.ErrorCode;
import com.cydefen.sdk.RateLimitedOperationType;
import com.cydefen.sdk.RateLimitedResource;
import com.prisatro.iphelper.IpHelper;
import com.prisatro.location.Location;
import com.prisatro.location.LocationGetter;
import com.prisatro.location.LocationGetterWrapper;
import com.prisatro.location.LocationService;
import com.prisatro.network.Network;
import com.prisatro.telephony.Telephony;
import com.prisatro.localstorage.LocalStorage;
import com.prisatro.nativeusersettings.NativeUserSettings;
import com.prisatro.util.LoadLibraries;
import com.prisatro.util.Log;
import com.prisatro.util.TangoEnvironment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Plays an app's part: loads the SDK's native core and runs each service and each device driver
 * once on its own input, printing what comes back. Native log lines
 * are printed as they come, under tag "calvozo".
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Written by the fetch_registration_profiles callback and read by the very next statement; it
     * is still null there if that callback has not run.
     */
    private RegistrationProfile verifiedProfile;
    // LocationService holds its clients weakly; this keeps them alive while they wait
    private static final List<LocationService.LocationServiceClient> clients = new ArrayList<LocationService.LocationServiceClient>();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        step("load the SDK core: " + LoadLibraries.loadSharedLibraries("calvozo"));
        services();
        drivers();
    }

    /**
     * Runs on one manager from start to stop, in order: data types, manager requests,
     * registration, events, feedback, profile.
     */
    private void services() {
        step("services data");
        map_string_string map = new map_string_string();
        map.set("source", "example");
        map.set("build", "42");
        step("map size " + map.size() + ", source=" + map.get("source") + ", has build " + map.has_key("build"));
        // The catch below expects get on the removed key to throw IndexOutOfBoundsException; any
        // other exception would escape and end the test.
        map.del("build");
        try {
            map.get("build");
        } catch (IndexOutOfBoundsException e) {
            step("get of a removed key: " + e);
        }
        // When it is passed, the map holds one entry, source, because build was just deleted;
        // parameters().size() is printed next to the single lookup.
        ServiceResult result = new ServiceResult(ServiceResultCode.kServiceResultCodeNetworkTimedOut, "slow network", map);
        step("result " + result.code() + " success=" + result.success() + " reason=" + result.get_reason()
                + " source=" + result.get_parameter("source") + " parameters=" + result.parameters().size());
        // swigToEnum turns a raw int into the matching enum constant, which is printed by name.
        step("codes: " + ServiceResultCode.swigToEnum(17) + ", " + ServiceEventCode.swigToEnum(2) + ", " + ServiceStatusCode.swigToEnum(1));

        step("service manager");
        SdkServiceManagerSwigTemplate manager = SdkServiceManagerSwigTemplate.create();
        // Both calls come before start_services, so they show how a manager that has not been
        // started answers.
        step("stop before start: " + manager.stop_services().code() + ", registration before start: " + manager.get_registration_service());
        map_string_string metadata = new map_string_string();
        metadata.set("app_id", "roadriot");
        // Called twice, first with metadata and then with no argument, so the second code shows
        // how a repeated start is answered; metadata is used again for feedback.
        step("start with metadata: " + manager.start_services(metadata).code() + ", again without: " + manager.start_services().code());
        // The concatenation runs left to right: lookup, remove, then a second lookup of the same
        // id whose raw result is printed.
        long request = manager.add_request(new Context());
        step("request " + request + " has a context: " + (manager.get_context_for_request(request) != null)
                + ", removed: " + (manager.remove_request(request) != null) + ", then: " + manager.get_context_for_request(request));

        step("registration");
        Registration registration = manager.get_registration_service();
        // Unlike the calls that use callbacks below, the country list comes back directly.
        CountryInfoVector countries = registration.fetch_country_codes().get_countries();
        CountryInfo country = null;
        // Keeps the last entry whose ISO code is US, without stopping early; if none matches,
        // country stays null and the next line throws a NullPointerException.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).get_country_iso_cc().equals("US")) {
                country = countries.get(i);
            }
        }
        step(countries.size() + " countries; " + country.get_country_iso_cc() + " " + country.get_country_name()
                + " +" + country.get_country_code() + " (" + country.get_country_id() + ")");
        FormatPhoneNumberResult formatted = registration.format_phone_number(country.get_country_code(), "6505551234");
        step("formatted: " + formatted.get_formatted_number() + " (+" + formatted.get_country_code() + ")");
        registration.validate_account(new ValidateAccountResultServiceCallback() {
            @Override
            public void handle_result(ValidateAccountResult r, ServiceResult s) {
                step("validate_account: " + r.get_validated_status_code() + " " + s.code());
            }
        });
        RegistrationInfo info = new RegistrationInfo("Ada", "Racer", country, "6505551234", "ada@example.com");
        registration.register_new_account(info, new RegisterAccountResultServiceCallback() {
            @Override
            public void handle_result(RegisterAccountResult r, ServiceResult s) {
                step("register_new_account: " + r.get_status() + " " + s.code());
            }
        });
        RequestVerifyAccountResultServiceCallback requestCallback = new RequestVerifyAccountResultServiceCallback() {
            @Override
            public void handle_result(RequestVerifyAccountResult r, ServiceResult s) {
                step("request_verify_account: " + r.get_status() + ", retry in " + r.get_seconds_until_next_retry() + " s");
            }
        };
        // Two requests in a row with one callback, so the statuses and retry waits of the two
        // answers can be compared.
        registration.request_verify_account(requestCallback);
        registration.request_verify_account(requestCallback);
        VerifyAccountResultServiceCallback verifyCallback = new VerifyAccountResultServiceCallback() {
            @Override
            public void handle_result(VerifyAccountResult r, ServiceResult s) {
                step("verify_account: " + r.get_status() + " " + r.get_account_id() + " " + r.get_first_name() + " " + r.get_last_name());
            }
        };
        step("a wrong code, then the one sent (the number's last four digits)");
        registration.verify_account(new VerificationInfo("0000"), verifyCallback);
        registration.verify_account(new VerificationInfo("1234"), verifyCallback);
        step("is_registered: " + registration.is_registered());
        registration.update_profile(new RegistrationInfo("Ada", "Speed", country, "6505551234", "ada@example.com"),
                new UpdateProfileResultServiceCallback() {
                    @Override
                    public void handle_result(UpdateProfileResult r, ServiceResult s) {
                        step("update_profile: " + r.get_status_code());
                    }
                });
        registration.fetch_registration_profiles(new FetchRegistrationProfilesResultServiceCallback() {
            @Override
            public void handle_result(FetchRegistrationProfilesResult r, ServiceResult s) {
                // Only the first profile is kept; get(0) fails on an empty list.
                verifiedProfile = r.get_profiles().get(0);
                step("fetch_registration_profiles: " + r.get_profiles().size() + " profile, " + verifiedProfile.get_account_id()
                        + " " + verifiedProfile.get_first_name() + " " + verifiedProfile.get_last_name());
            }
        });
        // Passes whatever verifiedProfile holds at this point, so it depends on the fetch callback
        // above having already run.
        registration.register_existing_profile(verifiedProfile, new RegisterAccountResultServiceCallback() {
            @Override
            public void handle_result(RegisterAccountResult r, ServiceResult s) {
                step("register_existing_profile: " + r.get_status());
            }
        });

        step("events");
        EventsService events = manager.get_events_service();
        SdkEventsDelegateJava delegate = new SdkEventsDelegateJava() {
            @Override
            public void event_received_from_sdk(SdkEvent event) {
                step("delegate received " + event.getType() + " " + event.getEvent_code() + " " + event.getContent());
            }
        };
        // The same delegate is registered twice for one event code, and both return values are
        // printed, showing how a duplicate is reported.
        step("add_delegate: " + events.add_delegate(delegate, ServiceEventCode.kServiceEventCodeAuthenticated)
                + ", again: " + events.add_delegate(delegate, ServiceEventCode.kServiceEventCodeAuthenticated));
        SdkEvent event = new SdkEvent(SdkEventType.EVENT, ServiceEventCode.kServiceEventCodeAuthenticated, "{\"user\":\"ada\"}");
        events.post_sdk_event(event);
        // compare is given a separately built event with the same type, code and content.
        step("event compares equal to a copy: " + event.compare(new SdkEvent(SdkEventType.EVENT, ServiceEventCode.kServiceEventCodeAuthenticated, "{\"user\":\"ada\"}")));
        step("remove_delegate: " + events.remove_delegate(delegate, ServiceEventCode.kServiceEventCodeAuthenticated) + "; posting again reaches nobody");
        events.post_sdk_event(event);
        // Clears every delegate so none outlives this stage.
        events.remove_all_delegates();

        step("feedback");
        FeedbackLogger feedback = manager.get_feedback_logger_service();
        step("log_feedback: " + feedback.log_feedback("Love the desert track").code());
        // Reuses the metadata map from start_services.
        step("log_feedback with metadata: " + feedback.log_feedback("Crash on level 3", metadata).code());

        step("profile");
        step("user account id: " + manager.get_profile_service().getUserAccountID());
        step("stop: " + manager.stop_services().code());
    }

    /**
     * Each driver is given the Robolectric Application; the shadow services it reads are set up
     * just before its first call.
     */
    private void drivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        step("logging: Android log by default, the native logger after setUseTangoLogs(true)");
        Log.i("Race", "started");
        Log.setUseTangoLogs(true);
        // A format-style template with two %d placeholders and two arguments.
        Log.i("Race", "lap %d of %d", 3, 5);
        step("level checks: debug " + Log.d() + ", verbose " + Log.v());
        Log.v("Race", "skipped: %s", "verbose is off");
        step("a template with too few arguments:");
        // The template has two placeholders but only one argument is given.
        Log.w("Race", "lap %d of %d", 3);
        IllegalStateException failure = new IllegalStateException("overheated");
        // An empty stack trace means the exception carries no frames for the error line to print.
        failure.setStackTrace(new StackTraceElement[0]);
        Log.e("Race", "engine failure: ", failure);
        // Evaluated left to right: the same writer is added twice, then removed once.
        step("addWriter file: " + Log.addWriter("file") + ", again: " + Log.addWriter("file") + ", removeWriter: " + Log.removeWriter("file"));
        File plain = new File(app.getCacheDir(), "race.log");
        Files.write(plain.toPath(), "lap 1\nlap 2\n".getBytes(StandardCharsets.UTF_8));
        File gz = new File(app.getCacheDir(), "race.log.gz");
        // The file is read back through GZIPInputStream and newlines are turned into "|", so the
        // two written lines print as "lap 1|lap 2|".
        step("gzCompressFile: " + Log.gzCompressFile(plain.getPath(), gz.getPath(), 9) + ", "
                + new String(new GZIPInputStream(new FileInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8).replace("\n", "|"));
        // Sends Log output back to the Android log.
        Log.setUseTangoLogs(false);

        step("library loading: a missing library answers " + LoadLibraries.loadSharedLibraries("missing"));
        LoadLibraries.setLibraryLoader(name -> step("loader asked for " + name));
        step("with a replaced loader: " + LoadLibraries.loadSharedLibraries("calvozo"));
        // From here on, System::loadLibrary serves as the loader.
        LoadLibraries.setLibraryLoader(System::loadLibrary);

        step("local storage (the app was installed at some time)");
        // Gives the app's package a lastUpdateTime in the shadow package manager before
        // updateContext is called.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = 1700000000000L;
        step("updateContext: " + LocalStorage.updateContext(app));
        step("storage " + LocalStorage.getStorageDir(app) + ", cache " + LocalStorage.getCacheDir(app) + ", external " + LocalStorage.isUsingExternalStorage(app));
        // The same key and bytes are saved twice in a row before the load, so a repeat save of an
        // unchanged value runs too.
        LocalStorage.save_to_shared_storage("best_lap", "71.3".getBytes(StandardCharsets.UTF_8));
        LocalStorage.save_to_shared_storage("best_lap", "71.3".getBytes(StandardCharsets.UTF_8));
        step("loaded: " + new String(LocalStorage.load_from_shared_storage("best_lap"), StandardCharsets.UTF_8));

        step("user settings");
        NativeUserSettings.updateContext(app);
        // The value is stored as Base64 without line wrapping, so "1" becomes "MQ=="; the print
        // shows both the stored text and how getAsBoolean reads it.
        NativeUserSettings.saveString("sound_on", Base64.encodeToString("1".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        step("sound_on: " + NativeUserSettings.loadString("sound_on") + " -> " + NativeUserSettings.getAsBoolean("sound_on")
                + ", contains: " + NativeUserSettings.containsKey("sound_on"));
        NativeUserSettings.removeString("sound_on");
        // containsKey is checked after the removal and before commit.
        step("after remove: " + NativeUserSettings.containsKey("sound_on") + ", commit: " + NativeUserSettings.commit());

        step("device info");
        IpHelper.updateContext(app);
        // One 64-byte buffer is filled by each getter in turn and read with cString; the version
        // is copied into a String before getBundleId writes over the buffer.
        byte[] buf = new byte[64];
        IpHelper.getDevName(buf);
        step("device " + cString(buf) + ", sdk " + IpHelper.getSdkInt() + ", dev id " + IpHelper.getDevIDBase64());
        IpHelper.getAppVersion(buf);
        String version = cString(buf);
        IpHelper.getBundleId(buf);
        step("app " + cString(buf) + " " + version + ", smartphone " + IpHelper.isSmartPhone() + ", SMS capable " + IpHelper.isSMSCapable());
        // With only 4 bytes of room, cString reads at most 4 bytes of whatever getLocale writes.
        byte[] small = new byte[4];
        IpHelper.getLocale(small);
        step("locale cut to a 4-byte buffer: " + cString(small));

        network(app);
        telephony(app);
        location(app);

        step("environment: " + TangoEnvironment.getEnvironmentName() + ", " + TangoEnvironment.getCitiesDbUrl()
                + ", " + TangoEnvironment.sdkIpcRegServerPackageName());

        step("advertising id");
        AndroidAdvertisingIdHelper ids = AndroidAdvertisingIdHelper.getInstance();
        step("before the lookup: " + ids.getAndroidAdvertisingID());
        ids.asyncGetAdvertisingInfo(app);
        // Polls up to 100 times, 20 ms apart (about 2 s), while the id still has the
        // ADVERTISING_ID_ prefix it shows before the lookup, and stops early once it changes; the
        // print shows whatever value is there after that.
        for (int i = 0; i < 100 && ids.getAndroidAdvertisingID().startsWith("ADVERTISING_ID_"); i++) {
            Thread.sleep(20);
        }
        step("after it: " + ids.getAndroidAdvertisingID());

        step("request data");
        ChallengeRequestData challenge = new ChallengeRequestData();
        challenge.setRecipients(Arrays.asList("jid1", "jid2"));
        challenge.setMessageText("Beat my lap!");
        challenge.setResourceID("track-desert");
        ChallengeGroupRequestData group = new ChallengeGroupRequestData();
        group.setMessageText("Team race");
        CoolDownPeriodRequestData coolDown = new CoolDownPeriodRequestData();
        coolDown.setRateLimitedResources(Arrays.asList(new RateLimitedResource(RateLimitedOperationType.SHARE_TO_FEED, "post-9")));
        // Each request object is printed through toJSONString, followed by one ErrorCode constant.
        step(challenge.toJSONString() + " " + group.toJSONString() + " " + coolDown.toJSONString() + " " + ErrorCode.CALVOZO_TANGO_AUTH_TIMEOUT);
    }

    /**
     * Sets up a Wi-Fi connection, then sends connectivity broadcasts to a registered Network
     * receiver, so the static getters can be read before and after each change.
     */
    private void network(Application app) {
        step("network (the device is on Wi-Fi)");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // A Wi-Fi access point with a set BSSID and a connected Wi-Fi NetworkInfo with subtype 0
        // are in place before Network.updateContext reads them.
        WifiInfo accessPoint = ShadowWifiInfo.newInstance();
        shadowOf(accessPoint).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(accessPoint);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Network.updateContext(app);
        step("status " + Network.getNetworkStatus() + ", subtype " + Network.getNetworkSubtype() + ", BSSID " + Network.getNetworkBSSID());
        Network receiver = new Network();
        // A Network instance acts as the receiver for CONNECTIVITY_ACTION; broadcasts reach it
        // only when broadcast() idles the main looper.
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        step("same access point: " + receiver.isSameWifiAccessPoint(accessPoint));
        step("the device moves to a mobile network");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        broadcast(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
        step("same access point now: " + receiver.isSameWifiAccessPoint(accessPoint) + ", BSSID \"" + Network.getNetworkBSSID() + "\"");
        // Wi-Fi state is printed after enforce3GWhileInCall and again after the restore, so the
        // two can be compared.
        step("enforce3GWhileInCall: " + Network.enforce3GWhileInCall() + ", Wi-Fi on: " + wifi.isWifiEnabled());
        step("restore: " + Network.restoreCustomerWifiSettingAfterCall() + ", Wi-Fi on: " + wifi.isWifiEnabled());
        step("the mobile network drops, twice");
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.DISCONNECTED);
        broadcast(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        // The identical disconnect is sent a second time, so a repeated change with no difference
        // reaches the receiver.
        broadcast(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        step("cell and network info: " + Network.getCellAndNetworkInfoJsonStr());
        // Unregistered so the broadcasts sent in later stages do not reach it.
        app.unregisterReceiver(receiver);
    }

    private void telephony(Application app) throws Exception {
        step("telephony: an SMS before updateContext, then one before the device has an SMS subscription");
        Telephony.SmsCallback callback = (resultCode, phoneNumber) -> step("onSmsSent " + resultCode + " " + phoneNumber);
        // The first send comes before updateContext and the second after it but before any SMS
        // subscription id is set.
        Telephony.sendSms("+16505550100", "gg", callback);
        Telephony.updateContext(app);
        Telephony.sendSms("+16505550100", "gg", callback);
        // Gives the default SmsManager a subscription id of 1 by setting its private field.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        TelephonyManager telephonyManager = app.getSystemService(TelephonyManager.class);
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(telephonyManager).setServiceState(inService);
        // 200 characters is more than the 160 that one SMS holds in the 7-bit GSM alphabet.
        step("service available: " + Telephony.isServiceAvailable() + ", 200 characters span SMS: " + Telephony.willMessageSpanMultipleSMS("x".repeat(200)));
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        step("tango state while ringing: " + Telephony.getTangoState());
        // The call state goes back to idle before the next send.
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Telephony.sendSms("+16505550100", "Rematch?", callback);
        // Unwraps the Intent inside the first sent PendingIntent from the last multipart send,
        // which is what the system would broadcast once the message went out.
        Intent sent = shadowOf(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getSentIntents().get(0)).getSavedIntent();
        step("the radio reports the SMS sent; first a broadcast with a wrong security code");
        // A copy whose SMS_CODE extra is one higher than the original (1 if the original has
        // none), broadcast before the genuine intent.
        Intent forged = new Intent(sent).putExtra("com.prisatro.telephony.SMS_CODE", sent.getIntExtra("com.prisatro.telephony.SMS_CODE", 0) + 1);
        sentBroadcast(app, forged);
        sentBroadcast(app, sent);
        // A send coming from the native side, carrying an id of 77; its sent intent is then
        // broadcast the same way.
        Telephony.sendSmsFromNative("+16505550101", "from the core", 77);
        sentBroadcast(app, shadowOf(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getSentIntents().get(0)).getSavedIntent());
    }

    private void location(Application app) throws Exception {
        step("location (GPS and network providers on; the network provider has a fix from 10 minutes ago)");
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network fix is 600000 ms old, which is 10 minutes.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 37.7749, -122.4194, 600000));
        LocationService service = LocationService.getInstance();
        // The instance is taken before initialize and the same one is used afterwards.
        LocationService.initialize(app);
        step("last known: " + service.getLastKnownLocation().isValid() + ", access enabled " + service.isLocationAccessEnabled());
        step("geo location string: " + LocationGetterWrapper.getGeoLocationStr());
        LocationService.LocationServiceClient first = client("first");
        service.getLocationWithClient(new WeakReference<LocationService.LocationServiceClient>(first), 60000);
        step("a second client replaces the waiting one");
        LocationService.LocationServiceClient second = client("second");
        service.getLocationWithClient(new WeakReference<LocationService.LocationServiceClient>(second), 60000);
        // Idling first lets the pending requests register with the LocationManager before the fix
        // is simulated.
        shadowOf(Looper.getMainLooper()).idle();
        // The GPS fix has age 0, so its time is now.
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 36.1699, -115.1398, 0));
        shadowOf(Looper.getMainLooper()).idle();
        step("no fix arrives for a fresh request: it times out after 5 s");
        service.getLocationWithClient(new WeakReference<LocationService.LocationServiceClient>(second), -1);
        // Moves the looper clock 5 s forward so that any timeout due within that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location stored = new Location(48.8566, 2.3522, 1000);
        stored.persistLocation(app, "example");
        step("persisted and read back: " + Location.retrieveLocation(app, "example").getLatitude());

        LocationGetter single = new LocationGetter(app, l -> step("single fix: " + l.getProvider() + " " + l.getLatitude()), 2000, LocationGetter.Accuracy.PRECISE);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 51.5074, -0.1278, 0));
        // The clock moves 3 s after the fix, so tasks the single getter scheduled within that span
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LocationGetter periodic = new LocationGetter(app, l -> step("periodic fix: " + l.getLatitude()), 1000, LocationGetter.Accuracy.COARSE, false);
        shadowOf(Looper.getMainLooper()).idle();
        // One more second passes before the periodic getter receives its network fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(locationManager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 40.4168, -3.7038, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Both getters are cancelled before the test ends.
        periodic.cancel();
        single.cancel();
    }

    /**
     * Builds a platform Location with 20 m accuracy, timestamped ageMillis before now; an
     * ageMillis of 600000 puts it ten minutes in the past.
     */
    private static android.location.Location fix(String provider, double latitude, double longitude, long ageMillis) {
        android.location.Location l = new android.location.Location(provider);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis() - ageMillis);
        return l;
    }

    /**
     * Each callback prints under the given name, and onHighAccuracyOff always answers false; the
     * client is added to the static list so it stays reachable.
     */
    private static LocationService.LocationServiceClient client(final String name) {
        LocationService.LocationServiceClient client = new LocationService.LocationServiceClient() {
            public void onGetLocationFailed(int status) { step(name + " client: failed " + status); }
            public void onLocationGot(Location location) { step(name + " client: " + location.getLatitude() + "," + location.getLongitude()); }
            public void onLocationOff() { step(name + " client: location off"); }
            public boolean onHighAccuracyOff() { step(name + " client: high accuracy off"); return false; }
        };
        clients.add(client);
        return client;
    }

    /**
     * Robolectric delivers broadcasts on the main looper, so idling it makes the receivers run
     * before this returns.
     */
    private static void broadcast(Application app, Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends an ordered broadcast whose initial result code is RESULT_OK, the code a receiver reads
     * through getResultCode when a send succeeded.
     */
    private static void sentBroadcast(Application app, Intent intent) {
        app.sendOrderedBroadcast(intent, null, null, null, Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Decodes as UTF-8 up to the first zero byte, or the whole array if it has none; the bytes
     * 'e','n',0 give "en".
     */
    private static String cString(byte[] buf) {
        int n = 0;
        while (n < buf.length && buf[n] != 0) {
            n++;
        }
        return new String(buf, 0, n, StandardCharsets.UTF_8);
    }

    /**
     * The "== " prefix sets these markers apart from the native and Android log lines on standard
     * output.
     */
    private static void step(String text) {
        System.out.println("== " + text);
    }
}
