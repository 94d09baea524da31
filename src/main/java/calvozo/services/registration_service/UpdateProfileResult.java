/*
 * Wraps a native profile-update result that carries one UpdateProfileStatusCode, stored and read
 * back as its int code through registration_serviceJNI.
 */
package calvozo.services.registration_service;

public class UpdateProfileResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public UpdateProfileResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UpdateProfileResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Repeated calls are harmless because the pointer is zeroed after the first one, and the
    // native delete runs only if this wrapper owned the object.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_UpdateProfileResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UpdateProfileResult(UpdateProfileStatusCode statusCode) {
    // Converts the status to its int code first, so a null status throws NullPointerException.
    this(registration_serviceJNI.new_UpdateProfileResult(statusCode.swigValue()), true);
  }

  public UpdateProfileStatusCode get_status_code() {
    // An unrecognized code from native makes swigToEnum throw.
    return UpdateProfileStatusCode.swigToEnum(registration_serviceJNI.UpdateProfileResult_get_status_code(swigCPtr, this));
  }

}
