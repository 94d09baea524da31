/*
 * Wraps a native growable list of CountryInfo records and forwards every query and edit to a
 * native call keyed by the stored pointer. Sizes and capacities come back as longs while get and
 * set take int indexes, so only the first Integer.MAX_VALUE entries can be reached from Java.
 */
package calvozo.services.registration_service;

public class CountryInfoVector {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public CountryInfoVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CountryInfoVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_CountryInfoVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public CountryInfoVector() {
    this(registration_serviceJNI.new_CountryInfoVector__SWIG_0(), true);
  }
  
  /**
   * Asks the native side for a list of n elements, which this wrapper then owns.
   */
  public CountryInfoVector(long n) {
    this(registration_serviceJNI.new_CountryInfoVector__SWIG_1(n), true);
  }
  
  public long size() {
    return registration_serviceJNI.CountryInfoVector_size(swigCPtr, this);
  }
  
  public long capacity() {
    return registration_serviceJNI.CountryInfoVector_capacity(swigCPtr, this);
  }
  
  public void reserve(long n) {
    registration_serviceJNI.CountryInfoVector_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty() {
    return registration_serviceJNI.CountryInfoVector_isEmpty(swigCPtr, this);
  }
  
  public void clear() {
    registration_serviceJNI.CountryInfoVector_clear(swigCPtr, this);
  }
  
  /**
   * Passes both the element pointer and the element wrapper; a null element becomes pointer 0.
   */
  public void add(CountryInfo x) {
    registration_serviceJNI.CountryInfoVector_add(swigCPtr, this, CountryInfo.getCPtr(x), x);
  }
  
  /**
   * Wraps the returned pointer as owned, so deleting or finalizing the returned CountryInfo runs
   * the native delete on that pointer.
   */
  public CountryInfo get(int i) {
    return new CountryInfo(registration_serviceJNI.CountryInfoVector_get(swigCPtr, this, i), true);
  }
  
  public void set(int i, CountryInfo val) {
    registration_serviceJNI.CountryInfoVector_set(swigCPtr, this, i, CountryInfo.getCPtr(val), val);
  }
  
}
