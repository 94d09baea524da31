/*
 * Names the five outcomes of validating an account as constants whose int codes, 0 to 4, follow
 * declaration order and cross to native code. swigToEnum maps a code back to its constant, first
 * by index and then by scanning.
 */
package calvozo.services.registration_service;

public final class ValidateAccountStatusCode {
  /**
   * These run before swigNext's own initializer further down, so the counter begins at the default
   * 0. After the constants exist, that initializer sets the counter back to 0.
   */
  public final static ValidateAccountStatusCode Unknown = new ValidateAccountStatusCode("Unknown");
  public final static ValidateAccountStatusCode RegistrationRequired = new ValidateAccountStatusCode("RegistrationRequired");
  public final static ValidateAccountStatusCode WaitingForVerification = new ValidateAccountStatusCode("WaitingForVerification");
  public final static ValidateAccountStatusCode ValidationSuccess = new ValidateAccountStatusCode("ValidationSuccess");
  public final static ValidateAccountStatusCode InternalError = new ValidateAccountStatusCode("InternalError");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ValidateAccountStatusCode swigToEnum(int swigValue) {
    // A code of 3 passes all three checks and returns ValidationSuccess directly. A code of -1
    // fails the range test, matches nothing in the loop and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ValidateAccountStatusCode.class + " with value " + swigValue);
  }

  /**
   * Takes the current counter as the code and then advances it by one.
   */
  private ValidateAccountStatusCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * A constant given an explicit code moves the counter, so the next one-argument constant takes
   * code plus one.
   */
  private ValidateAccountStatusCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ValidateAccountStatusCode(String swigName, ValidateAccountStatusCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This must follow the constant declarations and list them in code order, or the fast path
   * returns the wrong constant or null.
   */
  private static ValidateAccountStatusCode[] swigValues = { Unknown, RegistrationRequired, WaitingForVerification, ValidationSuccess, InternalError };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
