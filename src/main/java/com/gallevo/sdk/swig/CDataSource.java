package com.gallevo.sdk.swig;

/**
 * SWIG wrapper of the native CDataSource: holds the native pointer the detectors are given.
 */
public class CDataSource {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CDataSource(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDataSource obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
