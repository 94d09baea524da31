/*
 * Declares the two native entry points that the Profile wrapper calls.
 */
package calvozo.services.profile_service;

public class profile_serviceJNI {
  public final static native String Profile_getUserAccountID(long jarg1, Profile jarg1_);
  public final static native void delete_Profile(long jarg1);
}
