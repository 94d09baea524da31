/*
 * Drives the native service library through its Java bindings under Robolectric: the value types
 * (string map, result, vectors, enums), the service manager's start, stop and request tracking,
 * the registration flow, event delegates and feedback logging. Every test gets a freshly started
 * manager from startServices and the registration service read from it. The callbacks below append
 * what they receive to the shared answers list, so each expected list records both the order in
 * which results arrived and their fields. Log checks read ShadowLog under the "calvozo" tag by
 * index, so they depend on how many lines that tag already holds.
 */
package calvozo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import calvozo.services.registration_service.CountryInfo;
import calvozo.services.registration_service.CountryInfoVector;
import calvozo.services.registration_service.FetchRegistrationProfilesResult;
import calvozo.services.registration_service.FetchRegistrationProfilesResultServiceCallback;
import calvozo.services.registration_service.RegisterAccountResult;
import calvozo.services.registration_service.RegisterAccountResultServiceCallback;
import calvozo.services.registration_service.Registration;
import calvozo.services.registration_service.RegistrationInfo;
import calvozo.services.registration_service.RegistrationStatusCode;
import calvozo.services.registration_service.RequestVerificationStatusCode;
import calvozo.services.registration_service.RequestVerifyAccountResult;
import calvozo.services.registration_service.RequestVerifyAccountResultServiceCallback;
import calvozo.services.registration_service.StrVec;
import calvozo.services.registration_service.UpdateProfileResult;
import calvozo.services.registration_service.UpdateProfileResultServiceCallback;
import calvozo.services.registration_service.UpdateProfileStatusCode;
import calvozo.services.registration_service.ValidateAccountResult;
import calvozo.services.registration_service.ValidateAccountResultServiceCallback;
import calvozo.services.registration_service.ValidateAccountStatusCode;
import calvozo.services.registration_service.VerificationInfo;
import calvozo.services.registration_service.VerificationStatusCode;
import calvozo.services.registration_service.VerifyAccountResult;
import calvozo.services.registration_service.VerifyAccountResultServiceCallback;
import calvozo.services.sdk_service_manager.SdkServiceManagerSwigTemplate;

import com.prisatro.util.LoadLibraries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Created and started again before every test; tests that stop it do so on their own instance.
     */
    private SdkServiceManagerSwigTemplate manager;
    /**
     * Read once right after start; after stop_services the manager itself returns null for this
     * service, but this field keeps the earlier reference.
     */
    private Registration registration;
    /**
     * Filled by every callback below in call order; JUnit builds a new test instance per test
     * method, so each test starts with an empty list.
     */
    private final List<Object> answers = new ArrayList<Object>();

    {
        // before the callbacks below, whose constructors call into the library
        assertTrue(LoadLibraries.loadSharedLibraries("calvozo"));
    }

    /**
     * Runs after the instance initializer has loaded the library and the callback fields exist, so
     * every test begins with services running.
     */
    @Before
    public void startServices() {
        manager = SdkServiceManagerSwigTemplate.create();
        // start_services must succeed before the services are fetched; the stop test shows that a
        // stopped manager hands out null services.
        assertTrue(manager.start_services().success());
        registration = manager.get_registration_service();
    }

    /**
     * Adds one entry per call: the validated status code.
     */
    private final ValidateAccountResultServiceCallback validate = new ValidateAccountResultServiceCallback() {
        @Override
        public void handle_result(ValidateAccountResult result, ServiceResult serviceResult) {
            answers.add(result.get_validated_status_code());
        }
    };
    /**
     * Adds one entry per call: the registration status.
     */
    private final RegisterAccountResultServiceCallback register = new RegisterAccountResultServiceCallback() {
        @Override
        public void handle_result(RegisterAccountResult result, ServiceResult serviceResult) {
            answers.add(result.get_status());
        }
    };
    /**
     * Adds two entries per call, the status and then the seconds until the next retry, which is
     * why the expected lists show pairs such as CodeSent, 30.
     */
    private final RequestVerifyAccountResultServiceCallback requestVerify = new RequestVerifyAccountResultServiceCallback() {
        @Override
        public void handle_result(RequestVerifyAccountResult result, ServiceResult serviceResult) {
            answers.add(result.get_status());
            answers.add(result.get_seconds_until_next_retry());
        }
    };
    /**
     * Adds two entries per call, the status and then the account id, which the failure test
     * expects to be "" whenever verification is refused.
     */
    private final VerifyAccountResultServiceCallback verify = new VerifyAccountResultServiceCallback() {
        @Override
        public void handle_result(VerifyAccountResult result, ServiceResult serviceResult) {
            answers.add(result.get_status());
            answers.add(result.get_account_id());
        }
    };
    /**
     * Adds one entry per call: the update status code.
     */
    private final UpdateProfileResultServiceCallback update = new UpdateProfileResultServiceCallback() {
        @Override
        public void handle_result(UpdateProfileResult result, ServiceResult serviceResult) {
            answers.add(result.get_status_code());
        }
    };
    /**
     * Records only how many profiles came back; size() yields a long here, so the expected lists
     * hold 1L rather than 1.
     */
    private final FetchRegistrationProfilesResultServiceCallback profiles = new FetchRegistrationProfilesResultServiceCallback() {
        @Override
        public void handle_result(FetchRegistrationProfilesResult result, ServiceResult serviceResult) {
            answers.add(result.get_profiles().size());
        }
    };

    /**
     * Builds a fresh registration info on each call with country code "44" and number
     * "7700900123"; the verification test expects the account id "447700900123", the code followed
     * directly by the number.
     */
    private RegistrationInfo account() {
        return new RegistrationInfo("Ada", "Racer", new CountryInfo("44", "United Kingdom", "GB", "GBR"), "7700900123", "ada@example.com");
    }

    @Test
    public void servicesDataHoldAndMapWhatTheyAreGiven() {
        map_string_string map = new map_string_string();
        map.set("k", "v");
        // The copy is independent of its source: removing "k" from map afterwards still leaves "v"
        // in copy.
        map_string_string copy = new map_string_string(map);
        map.del("k");
        assertEquals("v", copy.get("k"));
        assertTrue(map.empty());
        // Reading a missing key throws IndexOutOfBoundsException instead of returning null.
        try {
            map.get("k");
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }

        // A result keeps its code, reason and parameters; success() is false for any code but
        // success, here MalformedInput.
        ServiceResult result = new ServiceResult(ServiceResultCode.kServiceResultCodeMalformedInput, "bad", copy);
        assertFalse(result.success());
        assertSame(ServiceResultCode.kServiceResultCodeMalformedInput, result.code());
        assertEquals("bad", result.get_reason());
        assertEquals("v", result.get_parameter("k"));
        assertEquals(1, result.parameters().size());
        assertTrue(new ServiceResult(ServiceResultCode.kServiceResultCodeSuccess).success());
        // A result made with the no-argument constructor has null parameters, not an empty map.
        assertNull(new ServiceResult().parameters());
    }

    @Test
    public void swigToEnumFindsEachValueAndRejectsUnknownOnes() {
        // swigToEnum maps a raw int back to its constant; for ServiceResultCode the test accepts
        // 17 and rejects 18.
        assertSame(ServiceResultCode.kServiceResultCodeInvalidArguments, ServiceResultCode.swigToEnum(17));
        assertSame(ServiceEventCode.kServiceEventMax, ServiceEventCode.swigToEnum(5));
        assertSame(ServiceStatusCode.kServiceStatusCodeShuttingDown, ServiceStatusCode.swigToEnum(2));
        assertSame(SdkEventType.EVENT, SdkEventType.swigToEnum(3));
        // -1 and 18 both throw IllegalArgumentException instead of yielding a default constant.
        for (int unknown : new int[] { -1, 18 }) {
            try {
                ServiceResultCode.swigToEnum(unknown);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void vectorsThrowOutOfRangeAndDeleteOnce() {
        // StrVec(2) starts with two elements, so indexes 0 and 1 are valid and index 2 throws.
        StrVec vec = new StrVec(2);
        vec.set(1, "b");
        assertEquals("b", vec.get(1));
        try {
            vec.get(2);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        CountryInfoVector countries = new CountryInfoVector();
        countries.add(new CountryInfo("1", "United States", "US", "USA"));
        CountryInfo first = countries.get(0);
        // Deleting the wrapper twice does no harm: the second call finds a zero pointer and
        // returns. The vector's element stays readable afterwards through a new get(0).
        first.delete();
        first.delete();
        assertEquals(0, CountryInfo.getCPtr(first));
        assertEquals("US", countries.get(0).get_country_iso_cc());
    }

    @Test
    public void managerStartsStopsAndTracksRequests() {
        assertNotNull(manager.get_events_service());
        // add_request returns an id under which the context can be looked up until it is removed.
        long id = manager.add_request(new Context());
        assertNotNull(manager.get_context_for_request(id));
        // remove_request hands the context back once; a second removal, or a lookup after removal,
        // gives null.
        assertNotNull(manager.remove_request(id));
        assertNull(manager.get_context_for_request(id));
        assertNull(manager.remove_request(id));

        assertTrue(manager.stop_services().success());
        // Stopping an already stopped manager fails with NotRunning instead of succeeding again.
        assertSame(ServiceResultCode.kServiceResultCodeNotRunning, manager.stop_services().code());
        assertNull(manager.get_registration_service());
        assertNull(manager.get_feedback_logger_service());
        map_string_string metadata = new map_string_string();
        metadata.set("app", "x");
        // Services can be started again after a stop, this time with metadata; the expected log
        // line shows the metadata appended as {app=x}.
        assertTrue(manager.start_services(metadata).success());
        assertEquals("services started {app=x}", ShadowLog.getLogsForTag("calvozo").get(2).msg);
    }

    @Test
    public void registrationVerifiesAnAccountWithTheCodeSent() {
        // Each country is flattened to "iso code name id", for example "GB 44 United Kingdom GBR",
        // so the check reads every field of one entry.
        CountryInfoVector countries = registration.fetch_country_codes().get_countries();
        List<String> regions = new ArrayList<String>();
        for (int i = 0; i < countries.size(); i++) {
            CountryInfo c = countries.get(i);
            regions.add(c.get_country_iso_cc() + " " + c.get_country_code() + " " + c.get_country_name() + " " + c.get_country_id());
        }
        assertTrue(regions.contains("GB 44 United Kingdom GBR"));
        // Formatting "7700900123" with code "44" is expected to give "+44 7700 900123".
        assertEquals("+44 7700 900123", registration.format_phone_number("44", "7700900123").get_formatted_number());
        // The calls run in the order of a real sign-up: validate, register, request a code, verify
        // with "0123", update, fetch. The assertion right after them relies on each callback
        // having already run.
        registration.validate_account(validate);
        registration.register_new_account(account(), register);
        registration.request_verify_account(requestVerify);
        registration.verify_account(new VerificationInfo("0123"), verify);
        registration.update_profile(account(), update);
        registration.fetch_registration_profiles(profiles);

        // Validation before registering reports RegistrationRequired. Registering leaves the
        // account waiting for verification, the code request allows a retry after 30 seconds, and
        // verification yields the account id 44 followed by the number.
        assertEquals(List.of(ValidateAccountStatusCode.RegistrationRequired, RegistrationStatusCode.WaitingForVerification,
                RequestVerificationStatusCode.CodeSent, 30, VerificationStatusCode.AccountVerified, "447700900123",
                UpdateProfileStatusCode.ProfileUpdated, 1L), answers);
        assertTrue(registration.is_registered());
        // A successful verification also sets the account id on the profile service.
        assertEquals("447700900123", manager.get_profile_service().getUserAccountID());
    }

    @Test
    public void registrationRefusesEarlyRetriesAndTooManyWrongCodes() {
        // An update before any registration reports Unknown, and validation after registering but
        // before verification reports WaitingForVerification.
        registration.update_profile(account(), update);
        registration.register_new_account(account(), register);
        registration.validate_account(validate);
        registration.update_profile(account(), update);
        registration.request_verify_account(requestVerify);
        // A second code request inside the retry window is refused with RetryNotPermittedYet and
        // still reports 30 seconds.
        registration.request_verify_account(requestVerify);
        // Four wrong codes: the first three give NotValid and the fourth MaxAttemptsExceeded. The
        // correct code "0123" after them is refused the same way, so the limit holds even for a
        // right answer.
        for (int i = 0; i < 4; i++) {
            registration.verify_account(new VerificationInfo("9999"), verify);
        }
        registration.verify_account(new VerificationInfo("0123"), verify);

        assertEquals(List.of(UpdateProfileStatusCode.Unknown, RegistrationStatusCode.WaitingForVerification,
                ValidateAccountStatusCode.WaitingForVerification, UpdateProfileStatusCode.WaitingForVerification,
                RequestVerificationStatusCode.CodeSent, 30, RequestVerificationStatusCode.RetryNotPermittedYet, 30,
                VerificationStatusCode.NotValid, "", VerificationStatusCode.NotValid, "", VerificationStatusCode.NotValid, "",
                VerificationStatusCode.MaxAttemptsExceeded, "", VerificationStatusCode.MaxAttemptsExceeded, ""), answers);
        // After the lockout the account is not registered and the profile service account id stays
        // "".
        assertFalse(registration.is_registered());
        assertEquals("", manager.get_profile_service().getUserAccountID());
    }

    @Test
    public void callbackWithoutOverrideAnswersNothing() {
        // A callback that does not override handle_result, or a null callback, adds nothing and
        // does not throw.
        registration.validate_account(new ValidateAccountResultServiceCallback());
        registration.validate_account(null);
        assertEquals(List.of(), answers);
    }

    @Test
    public void eventsReachDelegatesAddedForTheirCode() {
        EventsService events = manager.get_events_service();
        final List<String> received = new ArrayList<String>();
        SdkEventsDelegateJava delegate = new SdkEventsDelegateJava() {
            @Override
            public void event_received_from_sdk(SdkEvent event) {
                received.add(event.getEvent_code() + " " + event.getContent());
            }
        };
        // Adding the same delegate twice for one code returns true and then false, so it is
        // registered once and receives each event once.
        assertTrue(events.add_delegate(delegate, ServiceEventCode.kServiceEventCodeContactsUpdated));
        assertFalse(events.add_delegate(delegate, ServiceEventCode.kServiceEventCodeContactsUpdated));
        delegate.swigReleaseOwnership();
        SdkEvent event = new SdkEvent(SdkEventType.EVENT, ServiceEventCode.kServiceEventCodeContactsUpdated, "3 new");
        // Only this post reaches the delegate; the post with Authenticated does not match the
        // registered code.
        events.post_sdk_event(event);
        delegate.swigTakeOwnership();
        events.post_sdk_event(new SdkEvent(SdkEventType.EVENT, ServiceEventCode.kServiceEventCodeAuthenticated, "other"));
        // Removing returns true only while the delegate is registered, so the second removal
        // returns false and the following post reaches nobody.
        assertTrue(events.remove_delegate(delegate, ServiceEventCode.kServiceEventCodeContactsUpdated));
        assertFalse(events.remove_delegate(delegate, ServiceEventCode.kServiceEventCodeContactsUpdated));
        events.post_sdk_event(event);
        events.add_delegate(delegate, ServiceEventCode.kServiceEventCodeContactsUpdated);
        // remove_all_delegates drops the delegate just added again, so the last post is not
        // received either.
        events.remove_all_delegates();
        events.post_sdk_event(event);

        // The event code prints as its constant name, followed by the content.
        assertEquals(List.of("kServiceEventCodeContactsUpdated 3 new"), received);
        SdkEvent copy = new SdkEvent();
        copy.setType(SdkEventType.EVENT);
        copy.setEvent_code(ServiceEventCode.kServiceEventCodeContactsUpdated);
        copy.setContent("3 new");
        // compare matches type, event code and content: changing only the content to "4 new" makes
        // it false, and null gives false.
        assertTrue(event.compare(copy));
        copy.setContent("4 new");
        assertFalse(event.compare(copy));
        assertFalse(event.compare(null));
    }

    @Test
    public void feedbackIsLoggedAndEmptyFeedbackRefused() {
        map_string_string metadata = new map_string_string();
        metadata.set("level", "3");
        assertTrue(manager.get_feedback_logger_service().log_feedback("Too hard", metadata).success());
        assertTrue(manager.get_feedback_logger_service().log_feedback("Fun").success());
        // Empty feedback text is refused with InvalidArguments.
        assertSame(ServiceResultCode.kServiceResultCodeInvalidArguments, manager.get_feedback_logger_service().log_feedback("").code());

        // Feedback is logged as "feedback: " plus the text, with the metadata in braces only when
        // it was given.
        assertEquals("feedback: Too hard {level=3}", ShadowLog.getLogsForTag("calvozo").get(1).msg);
        assertEquals("feedback: Fun", ShadowLog.getLogsForTag("calvozo").get(2).msg);
    }
}
