/*
 * Holds trip results in a native object whose only exposed field is nonIdleTimeMillisecond. It is
 * obtained from CTripAnalyzer.getTripDetails or created empty with the public constructor.
 */
package com.gallevo.sdk.swig;

public class CTripDetails {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CTripDetails(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTripDetails obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CTripDetails(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each set and get crosses to the native object, so a value read after delete comes through a
   * zeroed handle.
   */
  public void setNonIdleTimeMillisecond(long value) {
    cdetectorlibJNI.CTripDetails_nonIdleTimeMillisecond_set(swigCPtr, this, value);
  }

  public long getNonIdleTimeMillisecond() {
    return cdetectorlibJNI.CTripDetails_nonIdleTimeMillisecond_get(swigCPtr, this);
  }

  public CTripDetails() {
    this(cdetectorlibJNI.new_CTripDetails(), true);
  }

}
