/*
 * Wraps a native verification-request result that holds a status and a retry delay in seconds,
 * reached through the pointer in swigCPtr. Every read goes through registration_serviceJNI. delete
 * releases the native object once, and only when this wrapper owns it.
 */
package calvozo.services.registration_service;

public class RequestVerifyAccountResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RequestVerifyAccountResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RequestVerifyAccountResult obj) {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the flag and zeroing the pointer make repeated calls, including the one from
    // finalize, do nothing further.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RequestVerifyAccountResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RequestVerifyAccountResult(RequestVerificationStatusCode status, int seconds_until_next_retry) {
    // The status crosses as its int code, a null status throws NullPointerException here, and the
    // new wrapper owns the native object.
    this(registration_serviceJNI.new_RequestVerifyAccountResult(status.swigValue(), seconds_until_next_retry), true);
  }

  public RequestVerificationStatusCode get_status() {
    // Converts the stored int back to a constant and throws if it matches none.
    return RequestVerificationStatusCode.swigToEnum(registration_serviceJNI.RequestVerifyAccountResult_get_status(swigCPtr, this));
  }

  public int get_seconds_until_next_retry() {
    return registration_serviceJNI.RequestVerifyAccountResult_get_seconds_until_next_retry(swigCPtr, this);
  }

}
