/*
 * Maps the native library's driving event kinds to integer codes and back: each constant takes its
 * code from a shared counter in declaration order, and swigToEnum turns a code into its constant.
 */
package com.gallevo.sdk.swig;

/**
 * Driving event kinds the native library has detectors for.
 */
public enum CEventType {
  EVENT_TYPE_RAPID_ACCELERATION,
  EVENT_TYPE_HARD_BRAKE,
  EVENT_TYPE_PHONE_USE,
  EVENT_TYPE_OVERSPEEDING,
  EVENT_TYPE_COLLISION,
  EVENT_TYPE_MOUNT;

  public final int swigValue() {
    return swigValue;
  }

  public static CEventType swigToEnum(int swigValue) {
    CEventType[] swigValues = CEventType.class.getEnumConstants();
    // Fast path: these codes equal ordinals, so code 2 indexes EVENT_TYPE_PHONE_USE directly; the
    // scan below covers codes that don't.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CEventType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CEventType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CEventType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CEventType(int swigValue) {
    this.swigValue = swigValue;
    // An explicit code restarts the counter, so later constants number on from it.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CEventType(CEventType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
