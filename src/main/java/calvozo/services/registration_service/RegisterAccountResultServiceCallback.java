/*
 * Wraps a native callback that receives a RegisterAccountResult and a ServiceResult, with the same
 * director lifecycle as the fetch-profiles callback. Registration's register_existing_profile and
 * register_new_account take it, and handle_result forwards both arguments as pointer-plus-wrapper
 * pairs, with a null argument becoming pointer 0.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class RegisterAccountResultServiceCallback {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public RegisterAccountResultServiceCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(RegisterAccountResultServiceCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RegisterAccountResultServiceCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Clearing ownership before delete means disconnecting only zeroes the pointer and never frees
   * the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * Clears the Java flag and reports false to the native side, after which delete and finalize
   * only zero the pointer without freeing it.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    registration_serviceJNI.RegisterAccountResultServiceCallback_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    registration_serviceJNI.RegisterAccountResultServiceCallback_change_ownership(this, swigCPtr, true);
  }
  
  public void handle_result(RegisterAccountResult result, ServiceResult service_result) {
    registration_serviceJNI.RegisterAccountResultServiceCallback_handle_result(swigCPtr, this, RegisterAccountResult.getCPtr(result), result, ServiceResult.getCPtr(service_result), service_result);
  }
  
  public RegisterAccountResultServiceCallback() {
    this(registration_serviceJNI.new_RegisterAccountResultServiceCallback(), true);
    registration_serviceJNI.RegisterAccountResultServiceCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
}
