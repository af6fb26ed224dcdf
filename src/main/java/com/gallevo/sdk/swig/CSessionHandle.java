/*
 * Wraps a native session handle that carries sensors, log level and logger sink settings, and is
 * passed by pointer to the CTripAnalyzer constructor. Each setter forwards the value: an enum as
 * its swigValue code, and other objects as pointer plus Java object.
 */
package com.gallevo.sdk.swig;

public class CSessionHandle {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CSessionHandle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CSessionHandle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CSessionHandle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The wrapper is made with ownership false, so delete or finalize only zeroes this wrapper's
   * pointer and never frees the shared native handle. Each call returns a new wrapper.
   */
  public static CSessionHandle defaultHandle() {
    return new CSessionHandle(cdetectorlibJNI.CSessionHandle_defaultHandle(), false);
  }

  public CSessionHandle() {
    this(cdetectorlibJNI.new_CSessionHandle(), true);
  }

  public void setSensors(CSensors sensors) {
    cdetectorlibJNI.CSessionHandle_setSensors(swigCPtr, this, CSensors.getCPtr(sensors), sensors);
  }

  /**
   * A null logLevel throws NullPointerException before reaching native code.
   */
  public void setLogLevel(CLogLevel logLevel) {
    cdetectorlibJNI.CSessionHandle_setLogLevel(swigCPtr, this, logLevel.swigValue());
  }

  public void setLoggerSink(CLoggerSink sink) {
    cdetectorlibJNI.CSessionHandle_setLoggerSink(swigCPtr, this, CLoggerSink.getCPtr(sink), sink);
  }

}
