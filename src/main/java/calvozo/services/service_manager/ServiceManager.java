package calvozo.services.service_manager;

import calvozo.services.console_logger.ConsoleLogger;
import calvozo.services.data_structures.Context;
import calvozo.services.data_structures.ServiceResult;
import calvozo.services.data_structures.map_string_string;
import calvozo.services.feedback_logger.FeedbackLogger;
import calvozo.services.profile_service.Profile;
import calvozo.services.registration_service.Registration;

public class ServiceManager {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public ServiceManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0, the value native code receives for a null object.
   */
  public static long getCPtr(ServiceManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Only an owning handle frees native memory, and the zeroed pointer makes repeat calls no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        service_managerJNI.delete_ServiceManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static ServiceManager create() {
    long cPtr = service_managerJNI.ServiceManager_create();
    // A zero address from the native create means no manager; otherwise the wrapper owns it and
    // frees it on delete().
    return (cPtr == 0) ? null : new ServiceManager(cPtr, true);
  }

  public ServiceResult start_services(map_string_string options) {
    // Passing this and options beside their raw addresses keeps both Java objects reachable, so
    // finalize cannot free them mid-call.
    return new ServiceResult(service_managerJNI.ServiceManager_start_services__SWIG_0(swigCPtr, this, map_string_string.getCPtr(options), options), true);
  }

  public ServiceResult start_services() {
    return new ServiceResult(service_managerJNI.ServiceManager_start_services__SWIG_1(swigCPtr, this), true);
  }

  public ServiceResult stop_services() {
    return new ServiceResult(service_managerJNI.ServiceManager_stop_services(swigCPtr, this), true);
  }

  public long add_request(Context context) {
    return service_managerJNI.ServiceManager_add_request(swigCPtr, this, Context.getCPtr(context), context);
  }

  public Context get_context_for_request(long request_id) {
    long cPtr = service_managerJNI.ServiceManager_get_context_for_request(swigCPtr, this, request_id);
    // Zero means no context for request_id, giving null; a nonzero result is wrapped as owning.
    return (cPtr == 0) ? null : new Context(cPtr, true);
  }

  public Context remove_request(long request_id) {
    long cPtr = service_managerJNI.ServiceManager_remove_request(swigCPtr, this, request_id);
    return (cPtr == 0) ? null : new Context(cPtr, true);
  }

  public ConsoleLogger get_service_console_logger() {
    long cPtr = service_managerJNI.ServiceManager_get_service_console_logger(swigCPtr, this);
    return (cPtr == 0) ? null : new ConsoleLogger(cPtr, true);
  }

  public FeedbackLogger get_service_feedback_logger() {
    long cPtr = service_managerJNI.ServiceManager_get_service_feedback_logger(swigCPtr, this);
    return (cPtr == 0) ? null : new FeedbackLogger(cPtr, true);
  }

  public Profile get_service_profile() {
    long cPtr = service_managerJNI.ServiceManager_get_service_profile(swigCPtr, this);
    return (cPtr == 0) ? null : new Profile(cPtr, true);
  }

  public Registration get_service_registration() {
    long cPtr = service_managerJNI.ServiceManager_get_service_registration(swigCPtr, this);
    return (cPtr == 0) ? null : new Registration(cPtr, true);
  }

}
