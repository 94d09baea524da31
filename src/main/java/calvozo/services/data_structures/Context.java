package calvozo.services.data_structures;

/**
 * Wraps a native request context, the director class that Java subclasses to carry a request's
 * state through the service manager. delete() frees the native object only when swigCMemOwn is
 * true.
 */
public class Context {
    public Context(long cPtr, boolean cMemoryOwnIn) {
        swigCMemOwn = cMemoryOwnIn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(Context obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                data_structuresJNI.delete_Context(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    protected void swigDirectorDisconnect() {
        swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        swigCMemOwn = false;
        data_structuresJNI.Context_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        data_structuresJNI.Context_change_ownership(this, swigCPtr, true);
    }

    public Context() {
        this(data_structuresJNI.new_Context(), true);
        data_structuresJNI.Context_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;
}
