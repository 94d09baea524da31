/*
 * Java handle for a native event record that holds a type, an event code and text content. Getters
 * and setters go through events_serviceJNI using the stored address. Enums cross as integers and
 * come back through swigToEnum, which throws IllegalArgumentException for an unknown value.
 * Records made by the public no-argument or three-argument constructors own their native memory,
 * so delete or finalize frees it.
 */
package calvozo.services.events_service;

import calvozo.services.data_structures.ServiceEventCode;

public class SdkEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SdkEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SdkEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        events_serviceJNI.delete_SdkEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SdkEvent() {
    this(events_serviceJNI.new_SdkEvent__SWIG_0(), true);
  }

  public SdkEvent(SdkEventType type, ServiceEventCode code, String content) {
    this(events_serviceJNI.new_SdkEvent__SWIG_1(type.swigValue(), code.swigValue(), content), true);
  }

  public void setType(SdkEventType type) {
    events_serviceJNI.SdkEvent_type_set(swigCPtr, this, type.swigValue());
  }

  public SdkEventType getType() {
    return SdkEventType.swigToEnum(events_serviceJNI.SdkEvent_type_get(swigCPtr, this));
  }

  public void setEvent_code(ServiceEventCode index) {
    events_serviceJNI.SdkEvent_event_code_set(swigCPtr, this, index.swigValue());
  }

  public ServiceEventCode getEvent_code() {
    return ServiceEventCode.swigToEnum(events_serviceJNI.SdkEvent_event_code_get(swigCPtr, this));
  }

  public void setContent(String content) {
    events_serviceJNI.SdkEvent_content_set(swigCPtr, this, content);
  }

  public String getContent() {
    return events_serviceJNI.SdkEvent_content_get(swigCPtr, this);
  }

  /**
   * The argument's address comes from getCPtr, so a null argument is sent as address 0. The
   * comparison itself runs natively.
   */
  public boolean compare(SdkEvent temp) {
    return events_serviceJNI.SdkEvent_compare(swigCPtr, this, SdkEvent.getCPtr(temp), temp);
  }

}
