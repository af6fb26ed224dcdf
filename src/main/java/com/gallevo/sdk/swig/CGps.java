package com.gallevo.sdk.swig;

/**
 * SWIG wrapper of the native CGps: holds the native pointer the detectors are given.
 */
public class CGps {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CGps(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGps obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
