package com.gallevo.sdk.swig;

/**
 * SWIG wrapper of the native CTripTrailPoint: holds the native pointer the detectors are given.
 */
public class CTripTrailPoint {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CTripTrailPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTripTrailPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
