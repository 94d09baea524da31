/*
 * Type-safe set of event kinds whose integer values are read from the native library when the
 * class loads. swigValue supplies a kind's integer to native calls, and swigToEnum maps a native
 * integer back to the matching constant.
 */
package calvozo.services.events_service;

public final class SdkEventType {
  public final static SdkEventType RESULT = new SdkEventType("RESULT", events_serviceJNI.RESULT_get());
  public final static SdkEventType ERROR = new SdkEventType("ERROR", events_serviceJNI.ERROR_get());
  public final static SdkEventType PROGRESS = new SdkEventType("PROGRESS", events_serviceJNI.PROGRESS_get());
  public final static SdkEventType EVENT = new SdkEventType("EVENT", events_serviceJNI.EVENT_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path checks whether the value equals its array index, so if RESULT reads 0 it is
   * found at swigValues[0]. Otherwise all four constants are scanned, and a miss throws.
   */
  public static SdkEventType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SdkEventType.class + " with value " + swigValue);
  }

  private SdkEventType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SdkEventType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SdkEventType(String swigName, SdkEventType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static initializers run top to bottom, so all four constants exist before this array is built.
   */
  private static SdkEventType[] swigValues = { RESULT, ERROR, PROGRESS, EVENT };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
