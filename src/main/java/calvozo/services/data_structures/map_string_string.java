/*
 * Wraps a native string-to-string map by address, with the same ownership rule as ServiceResult:
 * only an owning wrapper frees the map, once, in delete or finalize. Each method forwards the
 * address and this wrapper to a native call.
 */
package calvozo.services.data_structures;

public class map_string_string {
    public map_string_string(long cPtr, boolean cMemoryOwnIn) {
        swigCMemOwn = cMemoryOwnIn;
        swigCPtr = cPtr;
    }

    /**
     * Yields 0 for null, letting callers pass an absent map as a zero address.
     */
    public static long getCPtr(map_string_string obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Ownership is dropped before the native free, so repeated calls or a later finalize free the
     * map at most once.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                data_structuresJNI.delete_map_string_string(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public map_string_string() {
        this(data_structuresJNI.new_map_string_string__SWIG_0(), true);
    }

    public map_string_string(map_string_string x) {
        // getCPtr turns a null x into address 0 for the native copy call.
        this(data_structuresJNI.new_map_string_string__SWIG_1(map_string_string.getCPtr(x), x), true);
    }

    public long size() {
        return data_structuresJNI.map_string_string_size(swigCPtr, this);
    }

    public boolean empty() {
        return data_structuresJNI.map_string_string_empty(swigCPtr, this);
    }

    public void clear() {
        data_structuresJNI.map_string_string_clear(swigCPtr, this);
    }

    public String get(String key) {
        return data_structuresJNI.map_string_string_get(swigCPtr, this, key);
    }

    public void set(String key, String x) {
        data_structuresJNI.map_string_string_set(swigCPtr, this, key, x);
    }

    public void del(String key) {
        data_structuresJNI.map_string_string_del(swigCPtr, this, key);
    }

    public boolean has_key(String key) {
        return data_structuresJNI.map_string_string_has_key(swigCPtr, this, key);
    }

    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;
}
