/*
 * Lists the four outcomes of a profile update as constants carrying int codes 0 to 3 in
 * declaration order, so results can cross to native code as numbers. swigToEnum turns a code back
 * into its constant.
 */
package calvozo.services.registration_service;

public final class UpdateProfileStatusCode {
  /**
   * The counter starts at the int default 0 because swigNext's initializer, declared further down,
   * has not run yet. That initializer resets the counter to 0 only after all four constants exist.
   */
  public final static UpdateProfileStatusCode Unknown = new UpdateProfileStatusCode("Unknown");
  public final static UpdateProfileStatusCode ProfileUpdated = new UpdateProfileStatusCode("ProfileUpdated");
  public final static UpdateProfileStatusCode WaitingForVerification = new UpdateProfileStatusCode("WaitingForVerification");
  public final static UpdateProfileStatusCode InternalError = new UpdateProfileStatusCode("InternalError");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static UpdateProfileStatusCode swigToEnum(int swigValue) {
    // For example, 1 indexes straight to ProfileUpdated, while 4 is past the end, matches no
    // constant and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + UpdateProfileStatusCode.class + " with value " + swigValue);
  }

  private UpdateProfileStatusCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets the code explicitly and moves the counter just past it.
   */
  private UpdateProfileStatusCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private UpdateProfileStatusCode(String swigName, UpdateProfileStatusCode swigEnum) {
    // Gives a second name the same code as an existing constant, and the counter continues from
    // that code plus one.
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static UpdateProfileStatusCode[] swigValues = { Unknown, ProfileUpdated, WaitingForVerification, InternalError };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
