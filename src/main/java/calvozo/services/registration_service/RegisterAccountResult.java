/*
 * Wraps a native account-registration result that holds one RegistrationStatusCode, which crosses
 * the native boundary as a plain integer.
 */
package calvozo.services.registration_service;

public class RegisterAccountResult {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  public RegisterAccountResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(RegisterAccountResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RegisterAccountResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public RegisterAccountResult(RegistrationStatusCode code) {
    // The enum is stored natively as its swigValue integer, and get_status maps it back with
    // swigToEnum; a null code throws NullPointerException here, before any native call.
    this(registration_serviceJNI.new_RegisterAccountResult(code.swigValue()), true);
  }
  
  public RegistrationStatusCode get_status() {
    return RegistrationStatusCode.swigToEnum(registration_serviceJNI.RegisterAccountResult_get_status(swigCPtr, this));
  }
  
}
