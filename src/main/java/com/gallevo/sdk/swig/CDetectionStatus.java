/*
 * Enum for detection results that maps native int codes both ways. No constant here gives a value,
 * so the no-argument constructor numbers them 0, 1 and 2 in declaration order from the shared
 * SwigNext counter.
 */
package com.gallevo.sdk.swig;

public enum CDetectionStatus {
  STATUS_UNKNOWN,
  STATUS_YES,
  STATUS_NO;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * First tries the code as an array index, which hits when codes equal positions, so 1 gives
   * STATUS_YES. Otherwise it scans every constant, and it throws IllegalArgumentException for an
   * unmatched code such as 3 or -1.
   */
  public static CDetectionStatus swigToEnum(int swigValue) {
    CDetectionStatus[] swigValues = CDetectionStatus.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CDetectionStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CDetectionStatus.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CDetectionStatus() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CDetectionStatus(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CDetectionStatus(CDetectionStatus swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
