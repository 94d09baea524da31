/*
 * Wraps a native result holding a list of registration profiles. A new result is built from a
 * RegistrationProfileVectorConst, and get_profiles hands the list back as a new wrapper.
 */
package calvozo.services.registration_service;

public class FetchRegistrationProfilesResult {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  public FetchRegistrationProfilesResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(FetchRegistrationProfilesResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_FetchRegistrationProfilesResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FetchRegistrationProfilesResult(RegistrationProfileVectorConst pod_profiles) {
    this(registration_serviceJNI.new_FetchRegistrationProfilesResult(RegistrationProfileVectorConst.getCPtr(pod_profiles), pod_profiles), true);
  }
  
  public RegistrationProfileVectorConst get_profiles() {
    // The pointer is wrapped as owned with no null check, so a 0 pointer gives a wrapper whose
    // delete does nothing.
    return new RegistrationProfileVectorConst(registration_serviceJNI.FetchRegistrationProfilesResult_get_profiles(swigCPtr, this), true);
  }
  
}
