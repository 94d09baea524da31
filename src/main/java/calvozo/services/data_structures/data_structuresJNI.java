/*
 * Declares the static native entry points that the wrapper classes call, each taking a raw native
 * address and usually the wrapper object too. No method has a Java body, so the library
 * implementing them must be loaded before first use, or the call throws UnsatisfiedLinkError. The
 * code enum classes call the _get methods during their own class initialization.
 */
package calvozo.services.data_structures;

public class data_structuresJNI {
    /**
     * Passing the wrapper along with its address keeps the wrapper reachable during the call, so
     * its finalize cannot free the native object midway.
     */
    public final static native void map_string_string_clear(long jarg1, map_string_string jarg1_);
    public final static native boolean map_string_string_empty(long jarg1, map_string_string jarg1_);
    public final static native void map_string_string_del(long jarg1, map_string_string jarg1_, String jarg2);
    public final static native long map_string_string_size(long jarg1, map_string_string jarg1_);
    public final static native long new_map_string_string__SWIG_0();
    public final static native long new_map_string_string__SWIG_1(long jarg1, map_string_string jarg1_);
    public final static native String map_string_string_get(long jarg1, map_string_string jarg1_, String jarg2);
    public final static native boolean map_string_string_has_key(long jarg1, map_string_string jarg1_, String jarg2);
    public final static native void map_string_string_set(long jarg1, map_string_string jarg1_, String jarg2, String jarg3);
    /**
     * Frees the native object at the address; wrappers call the delete_ methods only while they
     * own it.
     */
    public final static native void delete_map_string_string(long jarg1);
    public final static native void delete_Context(long jarg1);
    public final static native void Context_director_connect(Context obj, long cptr, boolean mem_own, boolean weak_global);
    /**
     * Constructors return a native address that the caller wraps as owned.
     */
    public final static native long new_ServiceResult__SWIG_0(int jarg1, String jarg2, long jarg3, map_string_string jarg3_);
    public final static native long new_ServiceResult__SWIG_1(int jarg1, String jarg2);
    public final static native long new_ServiceResult__SWIG_2(int jarg1);
    /**
     * Each is read once, as the starting value of the matching code class.
     */
    public final static native int kServiceResultCodeSuccess_get();
    public final static native int kServiceEventCodeUnknown_get();
    public final static native int kServiceStatusCodeWaiting_get();
    public final static native long new_ServiceResult__SWIG_3();
    public final static native void delete_ServiceResult(long jarg1);
    public final static native boolean ServiceResult_success(long jarg1, ServiceResult jarg1_);
    public final static native int ServiceResult_code(long jarg1, ServiceResult jarg1_);
    public final static native String ServiceResult_get_reason(long jarg1, ServiceResult jarg1_);
    public final static native long ServiceResult_parameters(long jarg1, ServiceResult jarg1_);
    public final static native boolean ServiceResult_has_parameters(long jarg1, ServiceResult jarg1_);
    public final static native String ServiceResult_get_parameter(long jarg1, ServiceResult jarg1_, String jarg2);
    public final static native void Context_change_ownership(Context obj, long cptr, boolean take_or_release);
    public final static native long new_Context();
}
