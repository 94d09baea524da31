/*
 * Links a native callback for account-validation results to a Java object, whose handle_result
 * forwards a ValidateAccountResult and a ServiceResult to native code. The no-argument constructor
 * makes an owned native object and connects it. The ownership flag, switched by
 * swigReleaseOwnership and swigTakeOwnership, then governs whether delete frees anything.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class ValidateAccountResultServiceCallback {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public ValidateAccountResultServiceCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ValidateAccountResultServiceCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Repeat calls find swigCPtr already 0 and return at once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_ValidateAccountResultServiceCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // With ownership cleared, delete below only forgets the pointer.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // Java gives up the object, and the native side is told through change_ownership.
    swigCMemOwn = false;
    registration_serviceJNI.ValidateAccountResultServiceCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    // Java takes the object back, so delete will call the native delete.
    swigCMemOwn = true;
    registration_serviceJNI.ValidateAccountResultServiceCallback_change_ownership(this, swigCPtr, true);
  }

  public void handle_result(ValidateAccountResult result, ServiceResult service_result) {
    // Null arguments reach native code as pointer 0 through getCPtr.
    registration_serviceJNI.ValidateAccountResultServiceCallback_handle_result(swigCPtr, this, ValidateAccountResult.getCPtr(result), result, ServiceResult.getCPtr(service_result), service_result);
  }

  public ValidateAccountResultServiceCallback() {
    this(registration_serviceJNI.new_ValidateAccountResultServiceCallback(), true);
    // The connect step needs the pointer set by this(...), so the two calls keep this order.
    registration_serviceJNI.ValidateAccountResultServiceCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
