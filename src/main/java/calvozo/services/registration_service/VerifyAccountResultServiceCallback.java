/*
 * Bridges a native callback to Java so native code can deliver a verify-account result to a Java
 * subclass. The no-argument constructor creates the native callback, then director_connect links
 * it to this object so the up-call in registration_serviceJNI reaches overrides of handle_result.
 * swigReleaseOwnership and swigTakeOwnership move ownership between the two sides, and delete
 * releases the native object only while this side owns it.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class VerifyAccountResultServiceCallback {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public VerifyAccountResultServiceCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VerifyAccountResultServiceCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_VerifyAccountResultServiceCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first makes delete only zero the pointer, without calling the native
    // delete function.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    registration_serviceJNI.VerifyAccountResultServiceCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    registration_serviceJNI.VerifyAccountResultServiceCallback_change_ownership(this, swigCPtr, true);
  }

  public void handle_result(VerifyAccountResult result, ServiceResult service_result) {
    // The base method forwards both arguments to native code as pointer plus wrapper; a null
    // argument becomes pointer 0 through getCPtr.
    registration_serviceJNI.VerifyAccountResultServiceCallback_handle_result(swigCPtr, this,VerifyAccountResult.getCPtr(result), result, ServiceResult.getCPtr(service_result), service_result);
  }

  public VerifyAccountResultServiceCallback() {
    this(registration_serviceJNI.new_VerifyAccountResultServiceCallback(), true);
    // Must follow the creating call, since it needs the freshly set swigCPtr and the ownership
    // flag that constructor stored.
    registration_serviceJNI.VerifyAccountResultServiceCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
