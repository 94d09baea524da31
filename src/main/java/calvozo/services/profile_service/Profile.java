/*
 * Wraps a native profile object behind a raw pointer: getUserAccountID reads through that pointer,
 * and delete, called directly or from finalize, frees the native object at most once and only if
 * this wrapper owns it.
 */
package calvozo.services.profile_service;

public class Profile {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public Profile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Profile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        profile_serviceJNI.delete_Profile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public String getUserAccountID() {
    return profile_serviceJNI.Profile_getUserAccountID(swigCPtr, this);
  }
  
}
