package com.gallevo.sdk.swig;

/**
 * SWIG wrapper of the native CEvent: holds the native pointer the detectors are given.
 */
public class CEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
