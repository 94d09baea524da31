/*
 * Wraps a native country record that holds a code, a name, an ISO code and an id, each read back
 * as a string through a native getter. The public constructors create a native object and own it.
 * The pointer constructor adopts an existing object with the given ownership flag, and delete
 * frees it at most once.
 */
package calvozo.services.registration_service;

public class CountryInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  public CountryInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Returns 0 for a null wrapper, so a native call receives a null pointer rather than throwing
   * here.
   */
  public static long getCPtr(CountryInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_CountryInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public CountryInfo(String code, String name, String isoCountryCode, String id) {
    this(registration_serviceJNI.new_CountryInfo__SWIG_0(code, name, isoCountryCode, id), true);
  }
  
  public CountryInfo() {
    this(registration_serviceJNI.new_CountryInfo__SWIG_1(), true);
  }
  
  public String get_country_code() {
    return registration_serviceJNI.CountryInfo_get_country_code(swigCPtr, this);
  }
  
  public String get_country_name() {
    return registration_serviceJNI.CountryInfo_get_country_name(swigCPtr, this);
  }
  
  public String get_country_iso_cc() {
    return registration_serviceJNI.CountryInfo_get_country_iso_cc(swigCPtr, this);
  }
  
  public String get_country_id() {
    return registration_serviceJNI.CountryInfo_get_country_id(swigCPtr, this);
  }
  
}
