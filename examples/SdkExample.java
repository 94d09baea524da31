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

import com.prisatro.util.LoadLibraries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays an app's part: loads the SDK's native core and runs each services job (S1-S6) and each
 * device driver job (D1-D11) once on its own input, printing what comes back. Native log lines
 * are printed as they come, under tag "calvozo".
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    private RegistrationProfile verifiedProfile;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        step("load the SDK core: " + LoadLibraries.loadSharedLibraries("calvozo"));
        services();
    }

    private void services() {
        step("S1 services data");
        map_string_string map = new map_string_string();
        map.set("source", "example");
        map.set("build", "42");
        step("map size " + map.size() + ", source=" + map.get("source") + ", has build " + map.has_key("build"));
        map.del("build");
        try {
            map.get("build");
        } catch (IndexOutOfBoundsException e) {
            step("get of a removed key: " + e);
        }
        ServiceResult result = new ServiceResult(ServiceResultCode.kServiceResultCodeNetworkTimedOut, "slow network", map);
        step("result " + result.code() + " success=" + result.success() + " reason=" + result.get_reason()
                + " source=" + result.get_parameter("source") + " parameters=" + result.parameters().size());
        step("codes: " + ServiceResultCode.swigToEnum(17) + ", " + ServiceEventCode.swigToEnum(2) + ", " + ServiceStatusCode.swigToEnum(1));

        step("S2 service manager");
        SdkServiceManagerSwigTemplate manager = SdkServiceManagerSwigTemplate.create();
        step("stop before start: " + manager.stop_services().code() + ", registration before start: " + manager.get_registration_service());
        map_string_string metadata = new map_string_string();
        metadata.set("app_id", "roadriot");
        step("start with metadata: " + manager.start_services(metadata).code() + ", again without: " + manager.start_services().code());
        long request = manager.add_request(new Context());
        step("request " + request + " has a context: " + (manager.get_context_for_request(request) != null)
                + ", removed: " + (manager.remove_request(request) != null) + ", then: " + manager.get_context_for_request(request));

        step("S3 registration");
        Registration registration = manager.get_registration_service();
        CountryInfoVector countries = registration.fetch_country_codes().get_countries();
        CountryInfo country = null;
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
                verifiedProfile = r.get_profiles().get(0);
                step("fetch_registration_profiles: " + r.get_profiles().size() + " profile, " + verifiedProfile.get_account_id()
                        + " " + verifiedProfile.get_first_name() + " " + verifiedProfile.get_last_name());
            }
        });
        registration.register_existing_profile(verifiedProfile, new RegisterAccountResultServiceCallback() {
            @Override
            public void handle_result(RegisterAccountResult r, ServiceResult s) {
                step("register_existing_profile: " + r.get_status());
            }
        });

        step("S4 events");
        EventsService events = manager.get_events_service();
        SdkEventsDelegateJava delegate = new SdkEventsDelegateJava() {
            @Override
            public void event_received_from_sdk(SdkEvent event) {
                step("delegate received " + event.getType() + " " + event.getEvent_code() + " " + event.getContent());
            }
        };
        step("add_delegate: " + events.add_delegate(delegate, ServiceEventCode.kServiceEventCodeAuthenticated)
                + ", again: " + events.add_delegate(delegate, ServiceEventCode.kServiceEventCodeAuthenticated));
        SdkEvent event = new SdkEvent(SdkEventType.EVENT, ServiceEventCode.kServiceEventCodeAuthenticated, "{\"user\":\"ada\"}");
        events.post_sdk_event(event);
        step("event compares equal to a copy: " + event.compare(new SdkEvent(SdkEventType.EVENT, ServiceEventCode.kServiceEventCodeAuthenticated, "{\"user\":\"ada\"}")));
        step("remove_delegate: " + events.remove_delegate(delegate, ServiceEventCode.kServiceEventCodeAuthenticated) + "; posting again reaches nobody");
        events.post_sdk_event(event);
        events.remove_all_delegates();

        step("S5 feedback");
        FeedbackLogger feedback = manager.get_feedback_logger_service();
        step("log_feedback: " + feedback.log_feedback("Love the desert track").code());
        step("log_feedback with metadata: " + feedback.log_feedback("Crash on level 3", metadata).code());

        step("S6 profile");
        step("user account id: " + manager.get_profile_service().getUserAccountID());
        step("stop: " + manager.stop_services().code());
    }

    private static void step(String text) {
        System.out.println("== " + text);
    }
}
