/*
 * Enum of driver-or-passenger results with codes 0 UNKNOWN, 1 DRIVER and 2 PASSENGER.
 * CDriverPassengerDetector.getDriverPassengerDetectionStatus builds it from the native int through
 * swigToEnum.
 */
package com.gallevo.sdk.swig;

public enum CDriverPassengerDetectionStatus {
  UNKNOWN(0),
  DRIVER(1),
  PASSENGER(2);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * A code out of range, such as 5, misses the index check and the scan and ends in
   * IllegalArgumentException rather than a null result.
   */
  public static CDriverPassengerDetectionStatus swigToEnum(int swigValue) {
    CDriverPassengerDetectionStatus[] swigValues = CDriverPassengerDetectionStatus.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CDriverPassengerDetectionStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CDriverPassengerDetectionStatus.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CDriverPassengerDetectionStatus() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CDriverPassengerDetectionStatus(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CDriverPassengerDetectionStatus(CDriverPassengerDetectionStatus swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
