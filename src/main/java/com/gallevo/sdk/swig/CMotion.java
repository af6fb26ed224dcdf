package com.gallevo.sdk.swig;

/**
 * SWIG wrapper of the native CMotion: holds the native pointer the detectors are given.
 */
public class CMotion {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CMotion(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CMotion obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
