/*
 * Wraps a native list of RegistrationProfile entries, with the same list operations as
 * CountryInfoVector, and serves as the payload of FetchRegistrationProfilesResult. Every operation
 * forwards the stored pointer. Because get and set take int indexes, they reach only the first
 * Integer.MAX_VALUE entries, even though size returns a long.
 */
package calvozo.services.registration_service;

public class RegistrationProfileVectorConst {
  /**
   * Protected rather than private, unlike swigCPtr, so subclasses can change the ownership flag
   * directly.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  public RegistrationProfileVectorConst(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(RegistrationProfileVectorConst obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RegistrationProfileVectorConst(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public RegistrationProfileVectorConst() {
    this(registration_serviceJNI.new_RegistrationProfileVectorConst__SWIG_0(), true);
  }
  
  public RegistrationProfileVectorConst(long n) {
    this(registration_serviceJNI.new_RegistrationProfileVectorConst__SWIG_1(n), true);
  }
  
  public long size() {
    return registration_serviceJNI.RegistrationProfileVectorConst_size(swigCPtr, this);
  }
  
  public long capacity() {
    return registration_serviceJNI.RegistrationProfileVectorConst_capacity(swigCPtr, this);
  }
  
  public void reserve(long n) {
    registration_serviceJNI.RegistrationProfileVectorConst_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty() {
    return registration_serviceJNI.RegistrationProfileVectorConst_isEmpty(swigCPtr, this);
  }
  
  public void clear() {
    registration_serviceJNI.RegistrationProfileVectorConst_clear(swigCPtr, this);
  }
  
  public void add(RegistrationProfile x) {
    // A null profile reaches native code as pointer 0 with a null wrapper.
    registration_serviceJNI.RegistrationProfileVectorConst_add(swigCPtr, this, RegistrationProfile.getCPtr(x), x);
  }
  
  public RegistrationProfile get(int i) {
    long cPtr = registration_serviceJNI.RegistrationProfileVectorConst_get(swigCPtr, this, i);
    // A 0 pointer from the native getter gives null rather than a wrapper; any other pointer
    // becomes an owning RegistrationProfile whose delete or finalize frees that pointer.
    return (cPtr == 0) ? null : new RegistrationProfile(cPtr, true);
  }
  
  public void set(int i, RegistrationProfile val) {
    registration_serviceJNI.RegistrationProfileVectorConst_set(swigCPtr, this, i, RegistrationProfile.getCPtr(val), val);
  }
  
}
