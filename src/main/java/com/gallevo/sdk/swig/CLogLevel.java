/*
 * Mirrors the native library's log levels as an enum whose constants each carry the integer the
 * native side uses; swigToEnum turns such an integer back into its constant.
 */
package com.gallevo.sdk.swig;

/**
 * Log levels of the native detector library.
 */
public enum CLogLevel {
  LOG_LEVEL_DEBUG,
  LOG_LEVEL_INFO,
  LOG_LEVEL_WARNING,
  LOG_LEVEL_ERROR;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The fast path indexes by value when values equal ordinals. Otherwise it scans, and unknown
   * values throw.
   */
  public static CLogLevel swigToEnum(int swigValue) {
    CLogLevel[] swigValues = CLogLevel.class.getEnumConstants();
    // With values 0 to 3, swigToEnum(2) finds LOG_LEVEL_WARNING at index 2 without scanning.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CLogLevel swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CLogLevel.class + " with value " + swigValue);
  }

  /**
   * Constants declared without a value take the counter's next number, so these four get 0, 1, 2
   * and 3 in declaration order.
   */
  @SuppressWarnings("unused")
  private CLogLevel() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CLogLevel(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CLogLevel(CLogLevel swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
