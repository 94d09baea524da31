/*
 * Drives LocationService, LocationGetter and the persisted Location type under Robolectric's
 * LocationManager, with the GPS and network providers enabled. Each test clears the singleton
 * through sInstance and initializes a new one with the application. A test then asks through a
 * client or wrapper callback held by weak reference. Locations are fed in through simulateLocation
 * or as last-known values, and the main looper is idled so posted answers and timeouts run. heard
 * records every client and callback event in order, and most assertions compare against it.
 */
package com.prisatro.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private Application app;
    private LocationManager locationManager;
    private LocationService service;
    private final List<String> heard = new ArrayList<String>();
    /**
     * Every client's onHighAccuracyOff reads this when it is called, so a test can change the
     * answer between two requests.
     */
    private boolean handlesHighAccuracyOff = false;
    // the service holds clients weakly; these keep them alive for the test
    private final List<LocationService.LocationServiceClient> clients = new ArrayList<LocationService.LocationServiceClient>();

    @Before
    public void deviceWithProviders() {
        app = RuntimeEnvironment.getApplication();
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // a fresh service per test, as in a new process
        ReflectionHelpers.setStaticField(LocationService.class, "sInstance", null);
        service = LocationService.getInstance();
        LocationService.initialize(app);
    }

    /**
     * Builds a location with the given provider and latitude, longitude 10 and accuracy 20. It is
     * timestamped ageMillis before now so a test can place it inside or outside a ttl.
     */
    private static android.location.Location fix(String provider, double latitude, long ageMillis) {
        android.location.Location l = new android.location.Location(provider);
        l.setLatitude(latitude);
        l.setLongitude(10);
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis() - ageMillis);
        return l;
    }

    /**
     * Each event appends "name event" to heard, so assertions check both which client was told and
     * in what order.
     */
    private LocationService.LocationServiceClient client(final String name) {
        LocationService.LocationServiceClient client = new LocationService.LocationServiceClient() {
            public void onGetLocationFailed(int status) { heard.add(name + " failed " + status); }
            public void onLocationGot(Location location) { heard.add(name + " got " + location.getLatitude()); }
            public void onLocationOff() { heard.add(name + " off"); }
            public boolean onHighAccuracyOff() { heard.add(name + " high accuracy off"); return handlesHighAccuracyOff; }
        };
        clients.add(client);
        return client;
    }

    /**
     * Held in a field so the weak reference handed to the service stays reachable for the whole
     * test.
     */
    private final LocationService.LocationServiceCallback callback = location -> heard.add("callback got " + location.getLatitude());

    /**
     * Idling the main looper runs whatever the service posted. An answer from cache or an
     * immediate failure is therefore already in heard on return.
     */
    private void ask(LocationService.LocationServiceClient client, long ttl) {
        service.getLocationWithClient(new WeakReference<LocationService.LocationServiceClient>(client), ttl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clientGetsAFreshFixAndAReplacedClientIsCanceled() {
        LocationService.LocationServiceClient first = client("first");
        LocationService.LocationServiceClient second = client("second");
        // Asking for second while first is still pending cancels first with status -2. Only second
        // and the wrapper callback receive the simulated location.
        ask(first, 60000);
        ask(second, 60000);
        service.getLocationWithCallback("wrapper", new WeakReference<LocationService.LocationServiceCallback>(callback), 60000);
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 36.5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("first failed -2", "second got 36.5", "callback got 36.5"), heard);
        // The delivered location is also persisted under the service's canonical class name plus
        // ".lastKnown".
        assertEquals(36.5, Location.retrieveLocation(app, LocationService.class.getCanonicalName() + ".lastKnown").getLatitude(), 0);
    }

    @Test
    public void cachedFixAnswersAtOnceWhileFresh() {
        // A network location 600000 ms (ten minutes) old lies within the 3600000 ms (one hour)
        // ttl. The client is answered from it without waiting for a new update.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 37.77, 600000));
        ask(client("client"), 3600000);
        assertEquals(List.of("client got 37.77"), heard);
        // The wrapper reports the cached location's latitude and longitude joined by a comma.
        assertEquals("37.77,10", LocationGetterWrapper.getGeoLocationStr());
    }

    @Test
    public void requestTimesOutAfterFiveSeconds() {
        // A ttl of 0 rules out the cached value, so the request waits for an update. With none
        // arriving, it fails with -1 exactly at the 5000 ms mark and not at 4999 ms.
        ask(client("client"), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(List.of(), heard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("client failed -1"), heard);
    }

    @Test
    public void locationOffAnswersWithoutARequest() {
        // With location switched off, the wrapper callback gets latitude -1000.0 and the client
        // gets onLocationOff. Neither has to wait for a location update.
        shadowOf(locationManager).setLocationEnabled(false);
        assertFalse(service.isLocationAccessEnabled());
        service.getLocationWithCallback("wrapper", new WeakReference<LocationService.LocationServiceCallback>(callback), 0);
        ask(client("client"), 0);

        assertEquals(List.of("callback got -1000.0", "client off"), heard);
    }

    @Test
    public void lowerAccuracyModeAsksTheClientFirst() {
        // In sensors-only mode each client is asked onHighAccuracyOff first. The client answering
        // true hears nothing more, while the one answering false is still served the later GPS
        // location.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        handlesHighAccuracyOff = true;
        ask(client("handles"), 0);
        handlesHighAccuracyOff = false;
        ask(client("goes on"), 0);
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 12.5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("handles high accuracy off", "goes on high accuracy off", "goes on got 12.5"), heard);
    }

    @Test
    public void locationGetterReportsTheBestFixOnceOrPeriodically() {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1.0, 600000));
        List<Double> single = new ArrayList<Double>();
        // The cached network location at 1.0 is not reported. After the GPS update at 2.0, this
        // single-shot getter reports once and nothing more over the next four seconds.
        new LocationGetter(app, l -> single.add(l.getLatitude()), 2000, LocationGetter.Accuracy.PRECISE);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 2.0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of(2.0), single);

        List<Double> periodic = new ArrayList<Double>();
        // With the fifth argument false the getter may report more than once. The test expects
        // exactly two reports of 2.0, the last location simulated above, once two seconds have
        // passed after cancel.
        LocationGetter getter = new LocationGetter(app, l -> periodic.add(l.getLatitude()), 1000, LocationGetter.Accuracy.COARSE, false);
        shadowOf(Looper.getMainLooper()).idle();
        getter.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(2.0, 2.0), periodic);

        List<Double> canceledAtOnce = new ArrayList<Double>();
        // Canceled before the looper runs, this getter reports nothing, even when a new network
        // location arrives.
        new LocationGetter(app, l -> canceledAtOnce.add(l.getLatitude()), 1000, LocationGetter.Accuracy.COARSE, false).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 3.0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(), canceledAtOnce);
    }

    @Test
    public void persistedLocationReadsBackAndMissingOneIsInvalid() {
        // Persisting and retrieving with the same key keeps latitude and time. An unknown key
        // gives a Location that is not valid, and a time of 1000 counts as expired for
        // isExpired(0).
        new Location(48.85, 2.35, 1000).persistLocation(app, "k");
        Location read = Location.retrieveLocation(app, "k");
        assertEquals(48.85, read.getLatitude(), 0);
        assertEquals(1000, read.getTime());
        assertTrue(read.isValid());
        assertFalse(Location.retrieveLocation(app, "other").isValid());
        assertTrue(read.isExpired(0));
    }
}
