/*
 * Wraps a native stored profile made of identity, contact and country fields plus a cloud secret,
 * each read through the stored pointer. Instances are built directly, returned by
 * RegistrationProfileVectorConst.get, or passed to Registration.register_existing_profile.
 */
package calvozo.services.registration_service;

public class RegistrationProfile {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public RegistrationProfile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(RegistrationProfile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Once the pointer is zero, later calls, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RegistrationProfile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public RegistrationProfile(String account_id, String first_name, String last_name, String profile_picture_url, String email, String phone_number, CountryInfo country_info, String cloud_secret) {
    // Arguments keep the constructor's order, with the CountryInfo inserted as pointer then
    // wrapper just before cloud_secret; swapping two of the string arguments would still compile.
    this(registration_serviceJNI.new_RegistrationProfile(account_id, first_name, last_name, profile_picture_url, email, phone_number, CountryInfo.getCPtr(country_info), country_info, cloud_secret), true);
  }
  
  public String get_account_id() {
    return registration_serviceJNI.RegistrationProfile_get_account_id(swigCPtr, this);
  }
  
  public String get_first_name() {
    return registration_serviceJNI.RegistrationProfile_get_first_name(swigCPtr, this);
  }
  
  public String get_last_name() {
    return registration_serviceJNI.RegistrationProfile_get_last_name(swigCPtr, this);
  }
  
  public String get_profile_picture_url() {
    return registration_serviceJNI.RegistrationProfile_get_profile_picture_url(swigCPtr, this);
  }
  
  public String get_email() {
    return registration_serviceJNI.RegistrationProfile_get_email(swigCPtr, this);
  }
  
  public String get_phone_number() {
    return registration_serviceJNI.RegistrationProfile_get_phone_number(swigCPtr, this);
  }
  
  public CountryInfo get_country_info() {
    // Each call wraps the native return value in a new CountryInfo marked as owner.
    return new CountryInfo(registration_serviceJNI.RegistrationProfile_get_country_info(swigCPtr, this), true);
  }
  
  public String get_cloud_secret() {
    return registration_serviceJNI.RegistrationProfile_get_cloud_secret(swigCPtr, this);
  }
  
}
