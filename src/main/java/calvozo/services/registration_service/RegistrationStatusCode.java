/*
 * Defines six fixed registration outcomes as constants, each pairing a name with an int code, and
 * turns codes coming back from native calls into those constants. Codes follow declaration order,
 * so Unknown is 0 and InternalError is 5. swigToEnum relies on swigValues listing the constants in
 * that same order for its direct lookup.
 */
package calvozo.services.registration_service;

public final class RegistrationStatusCode {
  /**
   * Static fields initialize in textual order, so these constructors run before swigNext's own
   * initializer. swigNext++ therefore counts up from the int default 0, and the six constants take
   * 0 through 5.
   */
  public final static RegistrationStatusCode Unknown = new RegistrationStatusCode("Unknown");
  public final static RegistrationStatusCode AlreadyAuthenticated = new RegistrationStatusCode("AlreadyAuthenticated");
  public final static RegistrationStatusCode WaitingForVerification = new RegistrationStatusCode("WaitingForVerification");
  public final static RegistrationStatusCode RegistrationSuccess = new RegistrationStatusCode("RegistrationSuccess");
  public final static RegistrationStatusCode RateLimited = new RegistrationStatusCode("RateLimited");
  public final static RegistrationStatusCode InternalError = new RegistrationStatusCode("InternalError");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static RegistrationStatusCode swigToEnum(int swigValue) {
    // The fast path applies when the code equals its array index, so 3 returns RegistrationSuccess
    // at once. Otherwise the loop scans every constant, and a code such as -1 or 6 that matches
    // none throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RegistrationStatusCode.class + " with value " + swigValue);
  }

  private RegistrationStatusCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * An explicitly numbered constant moves the counter, so the next one-argument constant takes
   * swigValue+1.
   */
  private RegistrationStatusCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RegistrationStatusCode(String swigName, RegistrationStatusCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This must stay below the constants; declared above them, it would capture nulls.
   */
  private static RegistrationStatusCode[] swigValues = { Unknown, AlreadyAuthenticated, WaitingForVerification, RegistrationSuccess, RateLimited, InternalError };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
