/*
 * Java handle for a native events service. Each method forwards to events_serviceJNI with the
 * stored native address and this object. Delegates and events cross as their own native addresses,
 * and codes cross as integer values. The native service is freed only if this handle was built
 * with cMemoryOwn true.
 */
package calvozo.services.events_service;

import calvozo.services.data_structures.ServiceEventCode;

public class EventsService {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public EventsService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EventsService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Calling this twice is harmless because zeroing swigCPtr turns later calls into no-ops. The
   * synchronized keyword stops two threads from both freeing the same pointer. A handle that
   * doesn't own its memory only forgets the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        events_serviceJNI.delete_EventsService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean add_delegate(SdkEventsDelegateJava delegate, ServiceEventCode index) {
    return events_serviceJNI.EventsService_add_delegate(swigCPtr, this, SdkEventsDelegateJava.getCPtr(delegate), delegate, index.swigValue());
  }

  public boolean remove_delegate(SdkEventsDelegateJava delegate, ServiceEventCode code) {
    return events_serviceJNI.EventsService_remove_delegate(swigCPtr, this, SdkEventsDelegateJava.getCPtr(delegate), delegate, code.swigValue());
  }

  public void remove_all_delegates() {
    events_serviceJNI.EventsService_remove_all_delegates(swigCPtr, this);
  }

  public void post_sdk_event(SdkEvent event) {
    events_serviceJNI.EventsService_post_sdk_event(swigCPtr, this, SdkEvent.getCPtr(event), event);
  }

}
