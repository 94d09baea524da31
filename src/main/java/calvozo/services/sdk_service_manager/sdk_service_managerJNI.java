/*
 * Declares the static native entry points that SdkServiceManagerSwigTemplate calls. Each takes the
 * native address as a long, and most also take the Java wrapper that owns it. Pointer results come
 * back as long values, with zero meaning none. The native library providing them must be loaded
 * before any call, or the JVM throws UnsatisfiedLinkError.
 */
package calvozo.services.sdk_service_manager;

import calvozo.services.data_structures.Context;
import calvozo.services.data_structures.map_string_string;

public class sdk_service_managerJNI {
  public final native static long SdkServiceManagerSwigTemplate_create();
  /**
   * The two start_services variants differ only in whether a metadata map's address and object are
   * passed.
   */
  public final native static long SdkServiceManagerSwigTemplate_start_services__SWIG_0(long jarg1, SdkServiceManagerSwigTemplate jarg1_, long jarg2, map_string_string jarg2_);
  public final native static long SdkServiceManagerSwigTemplate_start_services__SWIG_1(long jarg1, SdkServiceManagerSwigTemplate jarg1_);
  public final native static long SdkServiceManagerSwigTemplate_stop_services(long jarg1, SdkServiceManagerSwigTemplate jarg1_);
  public final native static long SdkServiceManagerSwigTemplate_add_request(long jarg1, SdkServiceManagerSwigTemplate jarg1_, long jarg2, Context jarg2_);
  public final native static long SdkServiceManagerSwigTemplate_get_context_for_request(long jarg1, SdkServiceManagerSwigTemplate jarg1_, long jarg2);
  public final native static long SdkServiceManagerSwigTemplate_remove_request(long jarg1, SdkServiceManagerSwigTemplate jarg1_, long jarg2);
  public final native static long SdkServiceManagerSwigTemplate_get_feedback_logger_service(long jarg1, SdkServiceManagerSwigTemplate jarg1_);
  public final native static long SdkServiceManagerSwigTemplate_get_profile_service(long jarg1, SdkServiceManagerSwigTemplate jarg1_);
  public final native static long SdkServiceManagerSwigTemplate_get_registration_service(long jarg1, SdkServiceManagerSwigTemplate jarg1_);
  public final native static long SdkServiceManagerSwigTemplate_get_events_service(long jarg1, SdkServiceManagerSwigTemplate jarg1_);
  /**
   * Takes only the address, with no wrapper object, and returns nothing; delete() calls it only
   * while ownership is held.
   */
  public final native static void delete_SdkServiceManagerSwigTemplate(long jarg1);
}
