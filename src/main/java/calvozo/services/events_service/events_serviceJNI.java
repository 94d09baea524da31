/*
 * Native entry points behind the events classes. Instance methods take the target's native address
 * with its Java wrapper, other objects are passed the same way, and enums are passed as ints. The
 * static block runs swig_module_init once, when the class first loads.
 */
package calvozo.services.events_service;

public class events_serviceJNI {
  public final static native void delete_SdkEventsDelegateJava(long jarg1);
  public final static native void SdkEventsDelegateJava_change_ownership(SdkEventsDelegateJava jarg1, long jarg1_, boolean jarg2);
  /**
   * The delegate constructor passes its own ownership flag and true for weak_global.
   */
  public final static native void SdkEventsDelegateJava_director_connect(SdkEventsDelegateJava obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void SdkEventsDelegateJava_event_received_from_sdk(long jarg1, SdkEventsDelegateJava jarg1_, long jarg2, SdkEvent jarg2_);
  public final static native void SdkEventsDelegateJava_event_received_from_sdkSwigExplicitSdkEventsDelegateJava(long jarg1, SdkEventsDelegateJava jarg1_, long jarg2, SdkEvent jarg2_);
  public final static native void delete_EventsService(long jarg1);
  public final static native boolean EventsService_add_delegate(long jarg1, EventsService jarg1_, long jarg2, SdkEventsDelegateJava jarg2_, int jarg3);
  public final static native boolean EventsService_remove_delegate(long jarg1, EventsService jarg1_, long jarg2, SdkEventsDelegateJava jarg2_, int jarg3);
  public final static native void EventsService_remove_all_delegates(long jarg1, EventsService jarg1_);
  public final static native void EventsService_post_sdk_event(long jarg1, EventsService jarg1_, long jarg2, SdkEvent jarg2_);
  public final static native void delete_SdkEvent(long jarg1);
  /**
   * Returns a new native event's address, which SdkEvent's constructors wrap with ownership true.
   */
  public final static native long new_SdkEvent__SWIG_0();
  public final static native long new_SdkEvent__SWIG_1(int jarg1, int jarg2, String jarg3);
  public final static native void SdkEvent_type_set(long jarg1, SdkEvent jarg1_, int jarg2);
  public final static native int SdkEvent_type_get(long jarg1, SdkEvent jarg1_);
  public final static native void SdkEvent_event_code_set(long jarg1, SdkEvent jarg1_, int jarg2);
  public final static native int SdkEvent_event_code_get(long jarg1, SdkEvent jarg1_);
  public final static native void SdkEvent_content_set(long jarg1, SdkEvent jarg1_, String jarg2);
  public final static native String SdkEvent_content_get(long jarg1, SdkEvent jarg1_);
  public final static native boolean SdkEvent_compare(long jarg1, SdkEvent jarg1_, long jarg2, SdkEvent jarg2_);
  public final static native long new_SdkEventsDelegateJava();
  /**
   * These four calls supply the native integer values of the SdkEventType constants, read once
   * when that class initializes.
   */
  public final static native int EVENT_get();
  public final static native int ERROR_get();
  public final static native int PROGRESS_get();
  public final static native int RESULT_get();

  /**
   * Entry point for native code to hand an event to a Java delegate. The event wraps the native
   * address with ownership false, so deleting or collecting it never frees the native event.
   */
  public static void SwigDirector_SdkEventsDelegateJava_event_received_from_sdk(SdkEventsDelegateJava jself, long jsdk_event) {
    jself.event_received_from_sdk(new SdkEvent(jsdk_event, false));
  }

  static {
    swig_module_init();
  }
  private final static native void swig_module_init();
}
