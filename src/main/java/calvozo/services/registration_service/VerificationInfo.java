/*
 * Wraps a native object that holds a verification code string; the code is set at construction and
 * read back through registration_serviceJNI.
 */
package calvozo.services.registration_service;

public class VerificationInfo {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public VerificationInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VerificationInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper calls the native delete, and the pointer is zeroed either way so
      // that later calls do nothing.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_VerificationInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VerificationInfo(String verificationCode) {
    // The created native object is owned by this wrapper.
    this(registration_serviceJNI.new_VerificationInfo(verificationCode), true);
  }

  public String get_verification_code() {
    // Each call fetches the string anew from the native object.
    return registration_serviceJNI.VerificationInfo_get_verification_code(swigCPtr, this);
  }

}
