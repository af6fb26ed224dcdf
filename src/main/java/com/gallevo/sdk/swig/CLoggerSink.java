package com.gallevo.sdk.swig;

/**
 * SWIG wrapper of the native CLoggerSink: holds the native pointer the detectors are given.
 */
public class CLoggerSink {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CLoggerSink(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLoggerSink obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
