/*
 * Wraps a native service-manager object in a Java class. Each instance holds the native address
 * and a flag saying whether Java owns that memory. Every instance method passes the address and
 * the wrapper itself to a static native method in sdk_service_managerJNI. Any address that comes
 * back is turned into a new wrapper, or into null when it is zero. create() yields an owned
 * instance, and delete() or finalization releases it and sets the address to zero.
 */
package calvozo.services.sdk_service_manager;

import calvozo.services.data_structures.Context;
import calvozo.services.data_structures.ServiceResult;
import calvozo.services.data_structures.map_string_string;
import calvozo.services.events_service.EventsService;
import calvozo.services.feedback_logger.FeedbackLogger;
import calvozo.services.profile_service.Profile;
import calvozo.services.registration_service.Registration;

/**
* Manages the startup, shutdown, and interaction with the services that are contained within the SDK.
* Requests are tracked by id; each service is returned as its own wrapper object.
*/
public class SdkServiceManagerSwigTemplate {
  /**
   * Address of the native object; zero means there is none or it has already been released.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the native object in delete().
   */
  private transient boolean swigCMemOwn;
  
  public SdkServiceManagerSwigTemplate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * A null wrapper maps to address 0, so the native side receives a zero address instead of the
   * call failing in Java.
   */
  public static long getCPtr(SdkServiceManagerSwigTemplate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized, and the ownership flag is cleared before the native free, so a second call from
   * finalize or another thread frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sdk_service_managerJNI.delete_SdkServiceManagerSwigTemplate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public static SdkServiceManagerSwigTemplate create() {
    long cPtr = sdk_service_managerJNI.SdkServiceManagerSwigTemplate_create();
    // A zero address from native creation means no object was made, and callers get null.
    return (cPtr == 0) ? null : new SdkServiceManagerSwigTemplate(cPtr, true);
  }
  
  public ServiceResult start_services(map_string_string validation_metadata) {
    // The map is passed both as an address and as an object, which keeps it reachable for the
    // whole call; the true flag makes the result own its native memory.
    return new ServiceResult(sdk_service_managerJNI.SdkServiceManagerSwigTemplate_start_services__SWIG_0(swigCPtr, this, map_string_string.getCPtr(validation_metadata), validation_metadata), true);
  }

  
  public ServiceResult start_services() {
    return new ServiceResult(sdk_service_managerJNI.SdkServiceManagerSwigTemplate_start_services__SWIG_1(swigCPtr, this), true);
  }

  
  public ServiceResult stop_services() {
    return new ServiceResult(sdk_service_managerJNI.SdkServiceManagerSwigTemplate_stop_services(swigCPtr, this), true);
  }

  
  /**
   * The returned id is the key that get_context_for_request and remove_request take.
   */
  public long add_request(Context request_context) {
    return sdk_service_managerJNI.SdkServiceManagerSwigTemplate_add_request(swigCPtr, this, Context.getCPtr(request_context), request_context);
  }

  
  public Context get_context_for_request(long request_id) {
    long cPtr = sdk_service_managerJNI.SdkServiceManagerSwigTemplate_get_context_for_request(swigCPtr, this, request_id);
    // Each call builds a fresh Context wrapper marked as owner, so two lookups of the same id give
    // two Java objects.
    return (cPtr == 0) ? null : new Context(cPtr, true);
  }

  
  public Context remove_request(long request_id) {
    long cPtr = sdk_service_managerJNI.SdkServiceManagerSwigTemplate_remove_request(swigCPtr, this, request_id);
    return (cPtr == 0) ? null : new Context(cPtr, true);
  }

  
  /**
   * Like the other service getters below, this returns null for a zero address and otherwise a new
   * wrapper that owns the returned address.
   */
  public FeedbackLogger get_feedback_logger_service() {
    long cPtr = sdk_service_managerJNI.SdkServiceManagerSwigTemplate_get_feedback_logger_service(swigCPtr, this);
    return (cPtr == 0) ? null : new FeedbackLogger(cPtr, true);
  }

  
  public Profile get_profile_service() {
    long cPtr = sdk_service_managerJNI.SdkServiceManagerSwigTemplate_get_profile_service(swigCPtr, this);
    return (cPtr == 0) ? null : new Profile(cPtr, true);
  }

  
  public Registration get_registration_service() {
    long cPtr = sdk_service_managerJNI.SdkServiceManagerSwigTemplate_get_registration_service(swigCPtr, this);
    return (cPtr == 0) ? null : new Registration(cPtr, true);
  }

  
  public EventsService get_events_service() {
    long cPtr = sdk_service_managerJNI.SdkServiceManagerSwigTemplate_get_events_service(swigCPtr, this);
    return (cPtr == 0) ? null : new EventsService(cPtr, true);
  }

}
