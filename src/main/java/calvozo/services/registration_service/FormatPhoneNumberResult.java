/*
 * Wraps a native pair of strings, a country code and a formatted phone number, which the
 * constructor stores natively and the two getters read back. Instances come either from the string
 * constructor, which owns the new native object, or from the pointer constructor, which
 * Registration.format_phone_number calls with ownership set.
 */
package calvozo.services.registration_service;

public class FormatPhoneNumberResult {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  public FormatPhoneNumberResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(FormatPhoneNumberResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_FormatPhoneNumberResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FormatPhoneNumberResult(String pod_country_code, String pod_formatted_phone_number) {
    this(registration_serviceJNI.new_FormatPhoneNumberResult(pod_country_code, pod_formatted_phone_number), true);
  }
  
  public String get_country_code() {
    return registration_serviceJNI.FormatPhoneNumberResult_get_country_code(swigCPtr, this);
  }
  
  public String get_formatted_number() {
    return registration_serviceJNI.FormatPhoneNumberResult_get_formatted_number(swigCPtr, this);
  }
  
}
