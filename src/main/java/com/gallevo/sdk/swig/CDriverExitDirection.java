/*
 * Enum of exit directions with explicit codes 0 to 2. CDriverPassengerDetector passes swigValue()
 * to the native constructor, and swigToEnum maps a code back to a constant.
 */
package com.gallevo.sdk.swig;

public enum CDriverExitDirection {
  UNKNOWN(0),
  LEFT(1),
  RIGHT(2);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The codes equal the positions here, so 2 goes straight to swigValues[2], which is RIGHT. The
   * loop only matters if a code and its position differ.
   */
  public static CDriverExitDirection swigToEnum(int swigValue) {
    CDriverExitDirection[] swigValues = CDriverExitDirection.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CDriverExitDirection swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CDriverExitDirection.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CDriverExitDirection() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CDriverExitDirection(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CDriverExitDirection(CDriverExitDirection swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
