/*
 * Callback object that native code can reach. The no-argument constructor creates a native
 * counterpart and connects it to this Java instance, so a subclass that overrides
 * event_received_from_sdk can receive events. Ownership flags decide whether delete frees that
 * counterpart.
 */
package calvozo.services.events_service;

public class SdkEventsDelegateJava {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public SdkEventsDelegateJava(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SdkEventsDelegateJava obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        events_serviceJNI.delete_SdkEventsDelegateJava(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped first, so delete only clears the address and frees nothing.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    events_serviceJNI.SdkEventsDelegateJava_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    events_serviceJNI.SdkEventsDelegateJava_change_ownership(this, swigCPtr, true);
  }

  public void event_received_from_sdk(SdkEvent event) {
    // A plain instance calls the ordinary native entry. Any subclass instance calls the separately
    // named explicit entry instead.
    if (getClass() == SdkEventsDelegateJava.class) events_serviceJNI.SdkEventsDelegateJava_event_received_from_sdk(swigCPtr, this, SdkEvent.getCPtr(event), event); else events_serviceJNI.SdkEventsDelegateJava_event_received_from_sdkSwigExplicitSdkEventsDelegateJava(swigCPtr, this, SdkEvent.getCPtr(event), event);
  }

  public SdkEventsDelegateJava() {
    this(events_serviceJNI.new_SdkEventsDelegateJava(), true);
    events_serviceJNI.SdkEventsDelegateJava_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
