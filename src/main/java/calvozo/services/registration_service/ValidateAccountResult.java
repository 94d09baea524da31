/*
 * Wraps a native account-validation result that holds a ValidateAccountStatusCode. Construction,
 * reads and deletion all go through registration_serviceJNI on the held pointer.
 */
package calvozo.services.registration_service;

public class ValidateAccountResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ValidateAccountResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ValidateAccountResult obj) {
    // A missing result is passed on as pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper triggers the native delete; a wrapper that does not own the object
      // just drops its pointer.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_ValidateAccountResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ValidateAccountResult(ValidateAccountStatusCode validatedStatusCode) {
    // The code sent is the constant's int, in the range 0 to 4.
    this(registration_serviceJNI.new_ValidateAccountResult(validatedStatusCode.swigValue()), true);
  }

  public ValidateAccountStatusCode get_validated_status_code() {
    // Throws IllegalArgumentException if the code from native matches no constant.
    return ValidateAccountStatusCode.swigToEnum(registration_serviceJNI.ValidateAccountResult_get_validated_status_code(swigCPtr, this));
  }

}
