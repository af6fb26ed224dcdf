package com.gallevo.sdk.swig;

/**
 * SWIG wrapper of the native CSensors: holds the native pointer the detectors are given.
 */
public class CSensors {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CSensors(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CSensors obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
