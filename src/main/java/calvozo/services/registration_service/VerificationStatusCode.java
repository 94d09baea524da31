/*
 * Gives the five outcomes of submitting a verification code as constants with int codes 0 to 4 in
 * declaration order, used to move the status across native calls. swigToEnum reverses the mapping
 * and rejects codes outside the set.
 */
package calvozo.services.registration_service;

public final class VerificationStatusCode {
  /**
   * The constants are built before swigNext's initializer runs, so they number up from the default
   * 0, and that initializer then resets the counter to 0.
   */
  public final static VerificationStatusCode Unknown = new VerificationStatusCode("Unknown");
  public final static VerificationStatusCode AccountVerified = new VerificationStatusCode("AccountVerified");
  public final static VerificationStatusCode NotValid = new VerificationStatusCode("NotValid");
  public final static VerificationStatusCode RetryNotPermittedYet = new VerificationStatusCode("RetryNotPermittedYet");
  public final static VerificationStatusCode MaxAttemptsExceeded = new VerificationStatusCode("MaxAttemptsExceeded");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static VerificationStatusCode swigToEnum(int swigValue) {
    // For example, 4 indexes directly to MaxAttemptsExceeded. A code like 9 fails the bound check,
    // misses in the scan and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + VerificationStatusCode.class + " with value " + swigValue);
  }

  private VerificationStatusCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Takes the given code, and the following one-argument constant continues from code plus one.
   */
  private VerificationStatusCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private VerificationStatusCode(String swigName, VerificationStatusCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must list the constants in code order and stay below their declarations for the direct lookup
   * to work.
   */
  private static VerificationStatusCode[] swigValues = { Unknown, AccountVerified, NotValid, RetryNotPermittedYet, MaxAttemptsExceeded };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
