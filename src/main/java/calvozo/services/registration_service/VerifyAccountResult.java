/*
 * Wraps a native verify-account result held as a raw pointer and reads its status, account id and
 * names through registration_serviceJNI calls that take the pointer plus this. The four-argument
 * constructor creates a native object and owns it; the pointer constructor wraps an existing one,
 * as the verify up-call does with owner false. delete, also run from finalize, hands an owned
 * pointer to the native delete at most once.
 */
package calvozo.services.registration_service;

public class VerifyAccountResult {
  /**
   * Native address; 0 means no object, either never set or already released by delete.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public VerifyAccountResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VerifyAccountResult obj) {
    // A null wrapper maps to pointer 0, so callers can pass null results straight to native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_VerifyAccountResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VerifyAccountResult(VerificationStatusCode status, String account_id, String first_name, String last_name) {
    this(registration_serviceJNI.new_VerifyAccountResult(status.swigValue(), account_id, first_name, last_name), true);
  }

  public VerificationStatusCode get_status() {
    // The status crosses the native boundary as an int and swigToEnum turns it back into
    // VerificationStatusCode, the reverse of swigValue in the constructor.
    return VerificationStatusCode.swigToEnum(registration_serviceJNI.VerifyAccountResult_get_status(swigCPtr, this));
  }

  public String get_account_id() {
    return registration_serviceJNI.VerifyAccountResult_get_account_id(swigCPtr, this);
  }

  public String get_first_name() {
    return registration_serviceJNI.VerifyAccountResult_get_first_name(swigCPtr, this);
  }

  public String get_last_name() {
    return registration_serviceJNI.VerifyAccountResult_get_last_name(swigCPtr, this);
  }

}
