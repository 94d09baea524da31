/*
 * Wraps a native callback that receives a fetch-profiles result together with a ServiceResult. The
 * no-argument constructor creates the native object and then connects this Java instance to it as
 * a director, so native code can call into it. Ownership can later be handed to or taken back from
 * the native side. Disconnecting clears ownership before delete, so the native object is not freed
 * from Java.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class FetchRegistrationProfilesResultServiceCallback {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public FetchRegistrationProfilesResultServiceCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(FetchRegistrationProfilesResultServiceCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_FetchRegistrationProfilesResultServiceCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    registration_serviceJNI.FetchRegistrationProfilesResultServiceCallback_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    registration_serviceJNI.FetchRegistrationProfilesResultServiceCallback_change_ownership(this, swigCPtr, true);
  }
  
  public void handle_result(FetchRegistrationProfilesResult result, ServiceResult service_result) {
    registration_serviceJNI.FetchRegistrationProfilesResultServiceCallback_handle_result(swigCPtr, this, FetchRegistrationProfilesResult.getCPtr(result), result, ServiceResult.getCPtr(service_result), service_result);
  }
  
  public FetchRegistrationProfilesResultServiceCallback() {
    this(registration_serviceJNI.new_FetchRegistrationProfilesResultServiceCallback(), true);
    // Connecting must come after the delegating constructor call, because it needs the swigCPtr
    // and swigCMemOwn that call has just set.
    registration_serviceJNI.FetchRegistrationProfilesResultServiceCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
}
