/*
 * Wraps a native registration service. Most operations take a callback wrapper and return nothing,
 * so any result must come back through that callback's handle_result. Only is_registered,
 * fetch_country_codes and format_phone_number answer directly; the last two wrap the returned
 * pointer in a new owning result object. Every call forwards the stored pointer, so calling after
 * delete passes pointer 0.
 */
package calvozo.services.registration_service;

public class Registration {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public Registration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Registration obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_Registration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * A null callback reaches native code as pointer 0.
   */
  public void fetch_registration_profiles(FetchRegistrationProfilesResultServiceCallback callback) {
    registration_serviceJNI.Registration_fetch_registration_profiles(swigCPtr, this, FetchRegistrationProfilesResultServiceCallback.getCPtr(callback), callback);
  }
  
  /**
   * The profile and the callback each go over as a pointer-plus-wrapper pair, so each wrapper
   * stays reachable for the length of the native call.
   */
  public void register_existing_profile(RegistrationProfile profile, RegisterAccountResultServiceCallback callback) {
    registration_serviceJNI.Registration_register_existing_profile(swigCPtr, this, RegistrationProfile.getCPtr(profile), profile, RegisterAccountResultServiceCallback.getCPtr(callback), callback);
  }
  
  public void register_new_account(RegistrationInfo registration_info, RegisterAccountResultServiceCallback callback) {
    registration_serviceJNI.Registration_register_new_account(swigCPtr, this, RegistrationInfo.getCPtr(registration_info), registration_info, RegisterAccountResultServiceCallback.getCPtr(callback), callback);
  }
  
  public void request_verify_account(RequestVerifyAccountResultServiceCallback callback) {
    registration_serviceJNI.Registration_request_verify_account(swigCPtr, this, RequestVerifyAccountResultServiceCallback.getCPtr(callback), callback);
  }
  
  /**
   * Takes a VerificationInfo and its own callback type, separate from the request step above.
   */
  public void verify_account(VerificationInfo verification_info, VerifyAccountResultServiceCallback callback) {
    registration_serviceJNI.Registration_verify_account(swigCPtr, this, VerificationInfo.getCPtr(verification_info), verification_info, VerifyAccountResultServiceCallback.getCPtr(callback), callback);
  }
  
  public void validate_account(ValidateAccountResultServiceCallback callback) {
    registration_serviceJNI.Registration_validate_account(swigCPtr, this, ValidateAccountResultServiceCallback.getCPtr(callback), callback);
  }
  
  public void update_profile(RegistrationInfo registration_info, UpdateProfileResultServiceCallback callback) {
    registration_serviceJNI.Registration_update_profile(swigCPtr, this, RegistrationInfo.getCPtr(registration_info), registration_info, UpdateProfileResultServiceCallback.getCPtr(callback), callback);
  }
  
  public boolean is_registered() {
    return registration_serviceJNI.Registration_is_registered(swigCPtr, this);
  }
  
  public FetchCountryCodesResult fetch_country_codes() {
    // The result wrapper owns the returned native object; its country list is reached through
    // get_countries, which may return null.
    return new FetchCountryCodesResult(registration_serviceJNI.Registration_fetch_country_codes(swigCPtr, this), true);
  }
  
  public FormatPhoneNumberResult format_phone_number(String code, String number) {
    // Both strings are passed on as given; the returned object carries the country code and
    // formatted number produced natively.
    return new FormatPhoneNumberResult(registration_serviceJNI.Registration_format_phone_number(swigCPtr, this, code, number), true);
  }
  
}
