/*
 * Holds the five outcomes of asking for account verification as constants with int codes, so the
 * status can pass to and from native code as a number. Each constant's code equals its declaration
 * position, from Unknown at 0 to MaxAttemptsExceeded at 4. swigToEnum uses that to index
 * swigValues before falling back to a scan.
 */
package calvozo.services.registration_service;

public final class RequestVerificationStatusCode {
  /**
   * These initializers run before the later swigNext = 0 line. The counter rises from its default
   * 0, and that line then resets it to 0 once all five constants exist.
   */
  public final static RequestVerificationStatusCode Unknown = new RequestVerificationStatusCode("Unknown");
  public final static RequestVerificationStatusCode AccountVerified = new RequestVerificationStatusCode("AccountVerified");
  public final static RequestVerificationStatusCode CodeSent = new RequestVerificationStatusCode("CodeSent");
  public final static RequestVerificationStatusCode RetryNotPermittedYet = new RequestVerificationStatusCode("RetryNotPermittedYet");
  public final static RequestVerificationStatusCode MaxAttemptsExceeded = new RequestVerificationStatusCode("MaxAttemptsExceeded");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static RequestVerificationStatusCode swigToEnum(int swigValue) {
    // For 2 the direct check hits CodeSent. For 5 the bound test fails, the scan matches nothing,
    // and the method throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RequestVerificationStatusCode.class + " with value " + swigValue);
  }

  /**
   * Each call consumes the next counter value, so reordering the constants renumbers them and
   * changes the ints exchanged with native code.
   */
  private RequestVerificationStatusCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RequestVerificationStatusCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RequestVerificationStatusCode(String swigName, RequestVerificationStatusCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The order here must follow declaration order, or the fast path in swigToEnum misses and every
   * lookup falls to the scan.
   */
  private static RequestVerificationStatusCode[] swigValues = { Unknown, AccountVerified, CodeSent, RetryNotPermittedYet, MaxAttemptsExceeded };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
