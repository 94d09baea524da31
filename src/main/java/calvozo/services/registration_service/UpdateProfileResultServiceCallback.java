/*
 * Bridges a native callback for profile-update results to Java, forwarding handle_result with an
 * UpdateProfileResult and a ServiceResult. Construction creates and connects an owned native
 * object. The ownership flag then decides whether delete, called directly or from finalize,
 * releases that object.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class UpdateProfileResultServiceCallback {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public UpdateProfileResultServiceCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UpdateProfileResultServiceCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_UpdateProfileResultServiceCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership before delete ends the link without calling the native delete.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // Java stops owning the object, so later delete calls only zero swigCPtr.
    swigCMemOwn = false;
    registration_serviceJNI.UpdateProfileResultServiceCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    // Restores ownership so that delete will again call the native delete.
    swigCMemOwn = true;
    registration_serviceJNI.UpdateProfileResultServiceCallback_change_ownership(this, swigCPtr, true);
  }

  public void handle_result(UpdateProfileResult result, ServiceResult service_result) {
    // Passing both the pointer and the object lets null arguments travel as pointer 0.
    registration_serviceJNI.UpdateProfileResultServiceCallback_handle_result(swigCPtr, this, UpdateProfileResult.getCPtr(result), result, ServiceResult.getCPtr(service_result), service_result);
  }

  public UpdateProfileResultServiceCallback() {
    this(registration_serviceJNI.new_UpdateProfileResultServiceCallback(), true);
    // Runs after this(...), so the connect call sees the new pointer and the true ownership flag.
    registration_serviceJNI.UpdateProfileResultServiceCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
