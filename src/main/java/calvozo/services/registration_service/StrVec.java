/*
 * Presents a native vector of strings to Java as a small list-like class, and every method
 * forwards to registration_serviceJNI with the held pointer. Instances built with either public
 * constructor own their native vector, and delete releases it at most once.
 */
package calvozo.services.registration_service;

public class StrVec {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public StrVec(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StrVec obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // A wrapper made from an existing pointer with cMemoryOwn false never deletes it.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_StrVec(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StrVec() {
    this(registration_serviceJNI.new_StrVec__SWIG_0(), true);
  }

  public StrVec(long n) {
    // Counts are long here and in size, capacity and reserve, while get and set take int indexes.
    this(registration_serviceJNI.new_StrVec__SWIG_1(n), true);
  }

  public long size() {
    return registration_serviceJNI.StrVec_size(swigCPtr, this);
  }

  public long capacity() {
    return registration_serviceJNI.StrVec_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    registration_serviceJNI.StrVec_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return registration_serviceJNI.StrVec_isEmpty(swigCPtr, this);
  }

  public void clear() {
    registration_serviceJNI.StrVec_clear(swigCPtr, this);
  }

  public void add(String x) {
    registration_serviceJNI.StrVec_add(swigCPtr, this, x);
  }

  /**
   * Index i goes straight to the native side, with no bounds test in Java.
   */
  public String get(int i) {
    return registration_serviceJNI.StrVec_get(swigCPtr, this, i);
  }

  public void set(int i, String val) {
    registration_serviceJNI.StrVec_set(swigCPtr, this, i, val);
  }

}
