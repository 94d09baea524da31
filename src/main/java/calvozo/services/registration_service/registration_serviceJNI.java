/*
 * Declares the native entry points behind this package's wrappers, each instance call taking the
 * target's raw pointer together with its Java wrapper, and objects coming back as long pointers
 * for a wrapper to take over. Value and result types have create, getter and delete functions;
 * vector types add size, capacity, reserve, get and set; callback types add handle_result,
 * change_ownership and director_connect. The static up-call methods let native code invoke Java
 * handle_result overrides, and the static block runs swig_module_init when the class is
 * initialized, before any of these methods can run.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class registration_serviceJNI {
  /**
   * Each object parameter is passed twice, as its raw pointer and its wrapper, here jarg3 and
   * jarg3_ for the CountryInfo.
   */
  public final static native long new_RegistrationInfo(String jarg1, String jarg2, long jarg3, CountryInfo jarg3_, String jarg4, String jarg5);
  /**
   * Returns a long pointer rather than text, unlike CountryInfo_get_country_code, which returns a
   * String.
   */
  public final static native long RegistrationInfo_get_country_code(long jarg1, RegistrationInfo jarg1_);
  public final static native String RegistrationInfo_get_email(long jarg1, RegistrationInfo jarg1_);
  public final static native String RegistrationInfo_get_first_name(long jarg1, RegistrationInfo jarg1_);
  public final static native String RegistrationInfo_get_last_name(long jarg1, RegistrationInfo jarg1_);
  public final static native String RegistrationInfo_get_phone_number(long jarg1, RegistrationInfo jarg1_);
  /**
   * Delete functions take only the pointer; VerifyAccountResult.delete shows how a wrapper calls
   * one at most once and only while it owns the object.
   */
  public final static native void delete_RegistrationInfo(long jarg1);
  /**
   * Overloaded constructors are told apart by suffix: __SWIG_0 takes nothing and __SWIG_1 takes a
   * single long.
   */
  public final static native long new_StrVec__SWIG_0();
  public final static native long new_StrVec__SWIG_1(long jarg1);
  /**
   * Size and capacity come back as long, while get and set below index with int.
   */
  public final static native long StrVec_size(long jarg1, StrVec jarg1_);
  public final static native long StrVec_capacity(long jarg1, StrVec jarg1_);
  /**
   * Reserve takes its count as a long, matching the width of size and capacity.
   */
  public final static native void StrVec_reserve(long jarg1, StrVec jarg1_, long jarg2);
  public final static native boolean StrVec_isEmpty(long jarg1, StrVec jarg1_);
  public final static native void StrVec_clear(long jarg1, StrVec jarg1_);
  public final static native void StrVec_add(long jarg1, StrVec jarg1_, String jarg2);
  public final static native String StrVec_get(long jarg1, StrVec jarg1_, int jarg2);
  public final static native void StrVec_set(long jarg1, StrVec jarg1_, int jarg2, String jarg3);
  public final static native void delete_StrVec(long jarg1);
  /**
   * CountryInfo has a four-string constructor and a no-argument one, split by the same suffix
   * scheme as the vector constructors.
   */
  public final static native long new_CountryInfo__SWIG_0(String jarg1, String jarg2, String jarg3, String jarg4);
  public final static native long new_CountryInfo__SWIG_1();
  public final static native String CountryInfo_get_country_code(long jarg1, CountryInfo jarg1_);
  public final static native String CountryInfo_get_country_id(long jarg1, CountryInfo jarg1_);
  public final static native String CountryInfo_get_country_iso_cc(long jarg1, CountryInfo jarg1_);
  public final static native String CountryInfo_get_country_name(long jarg1, CountryInfo jarg1_);
  public final static native void delete_CountryInfo(long jarg1);
  /**
   * Same vector shape as StrVec, but elements cross as a pointer plus CountryInfo wrapper instead
   * of a String.
   */
  public final static native long new_CountryInfoVector__SWIG_0();
  public final static native long new_CountryInfoVector__SWIG_1(long jarg1);
  public final static native long CountryInfoVector_size(long jarg1, CountryInfoVector jarg1_);
  public final static native long CountryInfoVector_capacity(long jarg1, CountryInfoVector jarg1_);
  public final static native void CountryInfoVector_reserve(long jarg1, CountryInfoVector jarg1_, long jarg2);
  public final static native boolean CountryInfoVector_isEmpty(long jarg1, CountryInfoVector jarg1_);
  public final static native void CountryInfoVector_clear(long jarg1, CountryInfoVector jarg1_);
  public final static native void CountryInfoVector_add(long jarg1, CountryInfoVector jarg1_, long jarg2, CountryInfo jarg2_);
  /**
   * Returns the element as a pointer that the caller must wrap to read.
   */
  public final static native long CountryInfoVector_get(long jarg1, CountryInfoVector jarg1_, int jarg2);
  public final static native void CountryInfoVector_set(long jarg1, CountryInfoVector jarg1_, int jarg2, long jarg3, CountryInfo jarg3_);
  public final static native void delete_CountryInfoVector(long jarg1);
  /**
   * Status values cross as int; wrappers convert with swigToEnum on reads and swigValue on
   * construction, as VerifyAccountResult does with VerificationStatusCode.
   */
  public final static native int RegisterAccountResult_get_status(long jarg1, RegisterAccountResult jarg1_);
  public final static native void delete_RegisterAccountResult(long jarg1);
  public final static native long new_RegisterAccountResult(int jarg1);
  public final static native void delete_RegisterAccountResultServiceCallback(long jarg1);
  /**
   * Every handle_result takes three pairs: the callback, the result and the ServiceResult, each as
   * pointer and wrapper.
   */
  public final static native void RegisterAccountResultServiceCallback_handle_result(long jarg1, RegisterAccountResultServiceCallback jarg1_, long jarg2, RegisterAccountResult jarg2_, long jarg3, ServiceResult jarg3_);
  /**
   * Called by swigReleaseOwnership with false and swigTakeOwnership with true, after the wrapper
   * has already set its own flag.
   */
  public final static native void RegisterAccountResultServiceCallback_change_ownership(RegisterAccountResultServiceCallback jarg1, long jarg2, boolean jarg3);
  /**
   * Called from the callback's no-argument constructor right after the create call, with the new
   * pointer, the current ownership flag and true.
   */
  public final static native void RegisterAccountResultServiceCallback_director_connect(RegisterAccountResultServiceCallback jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native long new_RegisterAccountResultServiceCallback();
  public final static native String FormatPhoneNumberResult_get_country_code(long jarg1, FormatPhoneNumberResult jarg1_);
  public final static native String FormatPhoneNumberResult_get_formatted_number(long jarg1, FormatPhoneNumberResult jarg1_);
  public final static native void delete_FormatPhoneNumberResult(long jarg1);
  public final static native long new_FormatPhoneNumberResult(String jarg1, String jarg2);
  /**
   * Returns a pointer to a CountryInfoVector for the caller to wrap.
   */
  public final static native long FetchCountryCodesResult_get_countries(long jarg1, FetchCountryCodesResult jarg1_);
  public final static native void delete_FetchCountryCodesResult(long jarg1);
  public final static native long new_FetchCountryCodesResult(long jarg1, CountryInfoVector jarg1_);
  /**
   * Returns its result as a pointer directly, while validate_account and the other void
   * Registration calls deliver results only through their callback argument.
   */
  public final static native long Registration_format_phone_number(long jarg1, Registration jarg1_, String jarg2, String jarg3);
  public final static native void Registration_validate_account(long jarg1, Registration jarg1_, long jarg2, ValidateAccountResultServiceCallback jarg2_);
  public final static native void Registration_request_verify_account(long jarg1, Registration jarg1_, long jarg2, RequestVerifyAccountResultServiceCallback jarg2_);
  public final static native void Registration_register_new_account(long jarg1, Registration jarg1_, long jarg2, RegistrationInfo jarg2_, long jarg3, RegisterAccountResultServiceCallback jarg3_);
  /**
   * Answers synchronously with a plain boolean; no callback is involved.
   */
  public final static native boolean Registration_is_registered(long jarg1, Registration jarg1_);
  /**
   * Like format_phone_number, returns a pointer directly rather than through a callback.
   */
  public final static native long Registration_fetch_country_codes(long jarg1, Registration jarg1_);
  public final static native void delete_Registration(long jarg1);
  /**
   * Profile creation takes six strings, the country as pointer plus CountryInfo wrapper, then one
   * more string.
   */
  public final static native long new_RegistrationProfile(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, long jarg7, CountryInfo jarg7_, String jarg8);
  public final static native String RegistrationProfile_get_account_id(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_cloud_secret(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_email(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_first_name(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_last_name(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_phone_number(long jarg1, RegistrationProfile jarg1_);
  public final static native long RegistrationProfile_get_country_info(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_profile_picture_url(long jarg1, RegistrationProfile jarg1_);
  public final static native void delete_RegistrationProfile(long jarg1);
  /**
   * Same vector shape again, with elements passed as pointer plus RegistrationProfile wrapper.
   */
  public final static native long new_RegistrationProfileVectorConst__SWIG_0();
  public final static native long new_RegistrationProfileVectorConst__SWIG_1(long jarg1);
  public final static native long RegistrationProfileVectorConst_size(long jarg1, RegistrationProfileVectorConst jarg1_);
  public final static native long RegistrationProfileVectorConst_capacity(long jarg1, RegistrationProfileVectorConst jarg1_);
  public final static native void RegistrationProfileVectorConst_reserve(long jarg1, RegistrationProfileVectorConst jarg1_, long jarg2);
  public final static native boolean RegistrationProfileVectorConst_isEmpty(long jarg1, RegistrationProfileVectorConst jarg1_);
  public final static native void RegistrationProfileVectorConst_clear(long jarg1, RegistrationProfileVectorConst jarg1_);
  public final static native void RegistrationProfileVectorConst_add(long jarg1, RegistrationProfileVectorConst jarg1_, long jarg2, RegistrationProfile jarg2_);
  public final static native long RegistrationProfileVectorConst_get(long jarg1, RegistrationProfileVectorConst jarg1_, int jarg2);
  public final static native void RegistrationProfileVectorConst_set(long jarg1, RegistrationProfileVectorConst jarg1_, int jarg2, long jarg3, RegistrationProfile jarg3_);
  public final static native void delete_RegistrationProfileVectorConst(long jarg1);
  /**
   * Takes the profile vector as pointer plus wrapper, and get_profiles below returns it as a
   * pointer.
   */
  public final static native long new_FetchRegistrationProfilesResult(long jarg1, RegistrationProfileVectorConst jarg1_);
  public final static native long FetchRegistrationProfilesResult_get_profiles(long jarg1, FetchRegistrationProfilesResult jarg1_);
  public final static native void delete_FetchRegistrationProfilesResult(long jarg1);
  public final static native void delete_FetchRegistrationProfilesResultServiceCallback(long jarg1);
  public final static native void FetchRegistrationProfilesResultServiceCallback_handle_result(long jarg1, FetchRegistrationProfilesResultServiceCallback jarg1_, long jarg2, FetchRegistrationProfilesResult jarg2_, long jarg3, ServiceResult jarg3_);
  public final static native void FetchRegistrationProfilesResultServiceCallback_change_ownership(FetchRegistrationProfilesResultServiceCallback jarg1, long jarg2, boolean jarg3);
  public final static native void FetchRegistrationProfilesResultServiceCallback_director_connect(FetchRegistrationProfilesResultServiceCallback jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native long new_FetchRegistrationProfilesResultServiceCallback();
  /**
   * Profiles arrive only through the callback's handle_result, not as a return value.
   */
  public final static native void Registration_fetch_registration_profiles(long jarg1, Registration jarg1_, long jarg2, FetchRegistrationProfilesResultServiceCallback jarg2_);
  /**
   * Shares RegisterAccountResultServiceCallback with register_new_account, so one callback type
   * handles both ways of registering.
   */
  public final static native void Registration_register_existing_profile(long jarg1, Registration jarg1_, long jarg2, RegistrationProfile jarg2_, long jarg3, RegisterAccountResultServiceCallback jarg3_);
  public final static native String VerificationInfo_get_verification_code(long jarg1, VerificationInfo jarg1_);
  public final static native long new_VerificationInfo(String jarg1);
  public final static native void delete_VerificationInfo(long jarg1);
  /**
   * Arguments follow the VerifyAccountResult constructor: status as int, then account id, first
   * name and last name.
   */
  public final static native long new_VerifyAccountResult(int jarg1, String jarg2, String jarg3, String jarg4);
  public final static native int VerifyAccountResult_get_status(long jarg1, VerifyAccountResult jarg1_);
  public final static native String VerifyAccountResult_get_account_id(long jarg1, VerifyAccountResult jarg1_);
  public final static native String VerifyAccountResult_get_first_name(long jarg1, VerifyAccountResult jarg1_);
  public final static native String VerifyAccountResult_get_last_name(long jarg1, VerifyAccountResult jarg1_);
  public final static native void delete_VerifyAccountResult(long jarg1);
  public final static native void delete_VerifyAccountResultServiceCallback(long jarg1);
  public final static native void VerifyAccountResultServiceCallback_handle_result(long jarg1, VerifyAccountResultServiceCallback jarg1_, long jarg2, VerifyAccountResult jarg2_, long jarg3, ServiceResult jarg3_);
  public final static native void VerifyAccountResultServiceCallback_change_ownership(VerifyAccountResultServiceCallback jarg1, long jarg2, boolean jarg3);
  public final static native void VerifyAccountResultServiceCallback_director_connect(VerifyAccountResultServiceCallback jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native long new_VerifyAccountResultServiceCallback();
  /**
   * Takes the VerificationInfo holding the code and a callback; the VerifyAccountResult reaches
   * Java through that callback's handle_result.
   */
  public final static native void Registration_verify_account(long jarg1, Registration jarg1_, long jarg2, VerificationInfo jarg2_, long jarg3, VerifyAccountResultServiceCallback jarg3_);
  public final static native void delete_RequestVerifyAccountResult(long jarg1);
  public final static native int RequestVerifyAccountResult_get_status(long jarg1, RequestVerifyAccountResult jarg1_);
  /**
   * The retry delay is an int count of seconds read from the native result.
   */
  public final static native int RequestVerifyAccountResult_get_seconds_until_next_retry(long jarg1, RequestVerifyAccountResult jarg1_);
  /**
   * Takes the status int first, then the retry seconds.
   */
  public final static native long new_RequestVerifyAccountResult(int jarg1, int jarg2);
  public final static native void delete_RequestVerifyAccountResultServiceCallback(long jarg1);
  public final static native void RequestVerifyAccountResultServiceCallback_handle_result(long jarg1, RequestVerifyAccountResultServiceCallback jarg1_, long jarg2, RequestVerifyAccountResult jarg2_, long jarg3, ServiceResult jarg3_);
  public final static native void RequestVerifyAccountResultServiceCallback_change_ownership(RequestVerifyAccountResultServiceCallback jarg1, long jarg2, boolean jarg3);
  public final static native void RequestVerifyAccountResultServiceCallback_director_connect(RequestVerifyAccountResultServiceCallback jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native long new_RequestVerifyAccountResultServiceCallback();
  public final static native void delete_UpdateProfileResult(long jarg1);
  /**
   * Read as an int, the same way the other status getters are.
   */
  public final static native int UpdateProfileResult_get_status_code(long jarg1, UpdateProfileResult jarg1_);
  public final static native long new_UpdateProfileResult(int jarg1);
  public final static native void delete_UpdateProfileResultServiceCallback(long jarg1);
  public final static native void UpdateProfileResultServiceCallback_handle_result(long jarg1, UpdateProfileResultServiceCallback jarg1_, long jarg2, UpdateProfileResult jarg2_, long jarg3, ServiceResult jarg3_);
  public final static native void UpdateProfileResultServiceCallback_change_ownership(UpdateProfileResultServiceCallback jarg1, long jarg2, boolean jarg3);
  public final static native void UpdateProfileResultServiceCallback_director_connect(UpdateProfileResultServiceCallback jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native long new_UpdateProfileResultServiceCallback();
  /**
   * Takes the same RegistrationInfo type that register_new_account uses.
   */
  public final static native void Registration_update_profile(long jarg1, Registration jarg1_, long jarg2, RegistrationInfo jarg2_, long jarg3, UpdateProfileResultServiceCallback jarg3_);
  public final static native void delete_ValidateAccountResult(long jarg1);
  /**
   * The validated status also crosses as a plain int.
   */
  public final static native int ValidateAccountResult_get_validated_status_code(long jarg1, ValidateAccountResult jarg1_);
  public final static native long new_ValidateAccountResult(int jarg1);
  public final static native void delete_ValidateAccountResultServiceCallback(long jarg1);
  public final static native void ValidateAccountResultServiceCallback_handle_result(long jarg1, ValidateAccountResultServiceCallback jarg1_, long jarg2, ValidateAccountResult jarg2_, long jarg3, ServiceResult jarg3_);
  public final static native void ValidateAccountResultServiceCallback_change_ownership(ValidateAccountResultServiceCallback jarg1, long jarg2, boolean jarg3);
  public final static native void ValidateAccountResultServiceCallback_director_connect(ValidateAccountResultServiceCallback jarg1, long jarg2, boolean jarg3, boolean jarg4);
  /**
   * Same creation pattern as the other callbacks; director_connect has to follow it.
   */
  public final static native long new_ValidateAccountResultServiceCallback();

  // Director up-calls from native code into Java callback overrides
  public static void SwigDirector_FetchRegistrationProfilesResultServiceCallback_handle_result(FetchRegistrationProfilesResultServiceCallback self, long jresult, long jservice_result) {
    // Native code calls this with the Java callback and two raw pointers; each is wrapped with
    // owner false, so, as VerifyAccountResult.delete shows, such a wrapper never calls the native
    // delete, and the call is then dispatched to whatever handle_result the subclass defines.
    self.handle_result(new FetchRegistrationProfilesResult(jresult, false), new ServiceResult(jservice_result, false));
  }
  public static void SwigDirector_RegisterAccountResultServiceCallback_handle_result(RegisterAccountResultServiceCallback self, long jresult, long jservice_result) {
    // Same pattern for registration results, used by both register_new_account and
    // register_existing_profile.
    self.handle_result(new RegisterAccountResult(jresult, false), new ServiceResult(jservice_result, false));
  }
  public static void SwigDirector_RequestVerifyAccountResultServiceCallback_handle_result(RequestVerifyAccountResultServiceCallback self, long jresult, long jservice_result) {
    // Same pattern; the RequestVerifyAccountResult carries the status and retry seconds.
    self.handle_result(new RequestVerifyAccountResult(jresult, false), new ServiceResult(jservice_result, false));
  }
  public static void SwigDirector_VerifyAccountResultServiceCallback_handle_result(VerifyAccountResultServiceCallback self, long jresult, long jservice_result) {
    // Same pattern; builds the VerifyAccountResult through its pointer constructor with owner
    // false.
    self.handle_result(new VerifyAccountResult(jresult, false), new ServiceResult(jservice_result, false));
  }
  public static void SwigDirector_UpdateProfileResultServiceCallback_handle_result(UpdateProfileResultServiceCallback self, long jresult, long jservice_result) {
    // Same pattern for profile update results.
    self.handle_result(new UpdateProfileResult(jresult, false), new ServiceResult(jservice_result, false));
  }
  public static void SwigDirector_ValidateAccountResultServiceCallback_handle_result(ValidateAccountResultServiceCallback self, long jresult, long jservice_result) {
    // Same pattern for validation results.
    self.handle_result(new ValidateAccountResult(jresult, false), new ServiceResult(jservice_result, false));
  }

  /**
   * Private, so only the static block below calls it.
   */
  private final static native void swig_module_init();
  static {
    // Runs once during class initialization, which Java completes before any static method of this
    // class, native or not, can be called.
    swig_module_init();
  }
}
