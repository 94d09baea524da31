/*
 * Wraps a native callback object that receives a verification-request result together with a
 * ServiceResult. The no-argument constructor creates an owned native object and connects this Java
 * instance to it. Ownership can later be handed over or taken back, and delete or
 * swigDirectorDisconnect end the link.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class RequestVerifyAccountResultServiceCallback {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public RequestVerifyAccountResultServiceCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RequestVerifyAccountResultServiceCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RequestVerifyAccountResultServiceCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Dropping ownership first means delete only zeroes the pointer and skips the native delete
    // call.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // After release, delete no longer calls the native delete, and change_ownership tells the
    // native side of the switch.
    swigCMemOwn = false;
    registration_serviceJNI.RequestVerifyAccountResultServiceCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    // Restores ownership so that a later delete, direct or from finalize, calls the native delete
    // again.
    swigCMemOwn = true;
    registration_serviceJNI.RequestVerifyAccountResultServiceCallback_change_ownership(this, swigCPtr, true);
  }

  public void handle_result(RequestVerifyAccountResult result, ServiceResult service_result) {
    // Each argument travels as both its pointer and its Java object; a null result or
    // service_result sends pointer 0.
    registration_serviceJNI.RequestVerifyAccountResultServiceCallback_handle_result(swigCPtr, this, RequestVerifyAccountResult.getCPtr(result), result, ServiceResult.getCPtr(service_result), service_result);
  }

  public RequestVerifyAccountResultServiceCallback() {
    this(registration_serviceJNI.new_RequestVerifyAccountResultServiceCallback(), true);
    // This must follow this(...), so swigCPtr and swigCMemOwn are already set when this instance
    // is connected.
    registration_serviceJNI.RequestVerifyAccountResultServiceCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
