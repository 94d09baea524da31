/*
 * Wraps a native record of account details used for a new account or a profile update: first and
 * last name, a CountryInfo, a phone number and an email. The constructor puts these into a new
 * owned native object. The getters read them back, strings directly and the country as a new
 * CountryInfo wrapper.
 */
package calvozo.services.registration_service;

public class RegistrationInfo {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public RegistrationInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(RegistrationInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RegistrationInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public RegistrationInfo(String first_name, String last_name, CountryInfo country_code, String phone_number, String email) {
    // The CountryInfo goes over as pointer plus wrapper; a null country becomes pointer 0.
    this(registration_serviceJNI.new_RegistrationInfo(first_name, last_name, CountryInfo.getCPtr(country_code), country_code, phone_number, email), true);
  }
  
  public String get_first_name() {
    return registration_serviceJNI.RegistrationInfo_get_first_name(swigCPtr, this);
  }
  
  public String get_last_name() {
    return registration_serviceJNI.RegistrationInfo_get_last_name(swigCPtr, this);
  }
  
  public CountryInfo get_country_code() {
    // Each call returns a new CountryInfo marked as owner, so each one runs the native delete on
    // its pointer when deleted or finalized.
    return new CountryInfo(registration_serviceJNI.RegistrationInfo_get_country_code(swigCPtr, this), true);
  }
  
  public String get_phone_number() {
    return registration_serviceJNI.RegistrationInfo_get_phone_number(swigCPtr, this);
  }
  
  public String get_email() {
    return registration_serviceJNI.RegistrationInfo_get_email(swigCPtr, this);
  }
  
}
