/*
 * Wraps a native result holding a list of countries. The result is built from a CountryInfoVector
 * and read back as a new owning CountryInfoVector wrapper.
 */
package calvozo.services.registration_service;

public class FetchCountryCodesResult {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  public FetchCountryCodesResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(FetchCountryCodesResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_FetchCountryCodesResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FetchCountryCodesResult(CountryInfoVector pod_countries) {
    this(registration_serviceJNI.new_FetchCountryCodesResult(CountryInfoVector.getCPtr(pod_countries), pod_countries), true);
  }
  
  public CountryInfoVector get_countries() {
    long cPtr = registration_serviceJNI.FetchCountryCodesResult_get_countries(swigCPtr, this);
    // A 0 pointer from the native getter yields null, so callers must check for null before using
    // the list; any other pointer is wrapped as owned.
    return (cPtr == 0) ? null : new CountryInfoVector(cPtr, true);
  }
  
}
