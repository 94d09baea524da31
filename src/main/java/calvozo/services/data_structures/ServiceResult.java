/*
 * Wraps a native result object, holding its address and whether this wrapper owns it. Constructors
 * taking codes create the native object and own it. Accessors forward to native calls, and delete
 * or finalize frees the native object once.
 */
package calvozo.services.data_structures;

public class ServiceResult {
    /**
     * Pass cMemoryOwnIn true only when this wrapper should free the native object in delete.
     */
    public ServiceResult(long cPtr, boolean cMemoryOwnIn) {
        swigCMemOwn = cMemoryOwnIn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(ServiceResult obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Synchronized and idempotent: ownership is cleared before the native free and the pointer is
     * zeroed, so a second call, including one from finalize, does nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                data_structuresJNI.delete_ServiceResult(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public ServiceResult(ServiceResultCode code, String reason, map_string_string parameters) {
        this(data_structuresJNI.new_ServiceResult__SWIG_0(code.swigValue(), reason, map_string_string.getCPtr(parameters), parameters), true);
    }

    public ServiceResult(ServiceResultCode code, String reason) {
        this(data_structuresJNI.new_ServiceResult__SWIG_1(code.swigValue(), reason), true);
    }

    public ServiceResult(ServiceResultCode code) {
        this(data_structuresJNI.new_ServiceResult__SWIG_2(code.swigValue()), true);
    }

    public ServiceResult() {
        this(data_structuresJNI.new_ServiceResult__SWIG_3(), true);
    }

    public boolean success() {
        return data_structuresJNI.ServiceResult_success(swigCPtr, this);
    }

    public ServiceResultCode code() {
        // Throws IllegalArgumentException if the native int matches no ServiceResultCode constant.
        return ServiceResultCode.swigToEnum(data_structuresJNI.ServiceResult_code(swigCPtr, this));
    }

    public String get_reason() {
        return data_structuresJNI.ServiceResult_get_reason(swigCPtr, this);
    }

    public map_string_string parameters() {
        long cPtr = data_structuresJNI.ServiceResult_parameters(swigCPtr, this);
        // The wrapper is marked as owner, so its delete or finalize frees the returned native map;
        // a zero address yields null.
        return (cPtr == 0) ? null : new map_string_string(cPtr, true);
    }

    public boolean has_parameters() {
        return data_structuresJNI.ServiceResult_has_parameters(swigCPtr, this);
    }

    public String get_parameter(String key) {
        return data_structuresJNI.ServiceResult_get_parameter(swigCPtr, this, key);
    }

    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;
}
