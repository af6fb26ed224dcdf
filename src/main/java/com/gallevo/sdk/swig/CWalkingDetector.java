/*
 * Wraps a native walking detector whose results come back through a CWalkingDetectorCallback, each
 * Java object holding a long handle plus a flag saying whether it frees the native side. The
 * callback is built first, creating and connecting its native counterpart, and is handed to the
 * detector's constructor. After that, enableDetection and disableDetection switch detection, while
 * processGps and processMotion forward sensor samples; walkingDetected and walkingStopped each
 * carry a timestamp on the callback. Every call passes the stored handle to cdetectorlibJNI, and
 * delete() or finalize() releases owned native memory once.
 */
package com.gallevo.sdk.swig;

public class CWalkingDetector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CWalkingDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CWalkingDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * The handle is zeroed whether or not this wrapper owned the object, so repeated calls are
   * harmless and only an owning wrapper frees.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CWalkingDetector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public static class CWalkingDetectorCallback {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    protected CWalkingDetectorCallback(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
    
    protected static long getCPtr(CWalkingDetectorCallback obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    protected void finalize() {
      delete();
    }
    
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_CWalkingDetector_CWalkingDetectorCallback(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
    
    protected void swigDirectorDisconnect() {
      // Clearing the flag before delete() means the native callback survives; only the Java side
      // detaches.
      swigCMemOwn = false;
      delete();
    }
    
    public void swigReleaseOwnership() {
      // The flag drops to false and change_ownership is told false, so a later delete() will not
      // free the native callback.
      swigCMemOwn = false;
      cdetectorlibJNI.CWalkingDetector_CWalkingDetectorCallback_change_ownership(this, swigCPtr, false);
    }
    
    public void swigTakeOwnership() {
      // Reverses the release: this wrapper again frees the native callback when deleted.
      swigCMemOwn = true;
      cdetectorlibJNI.CWalkingDetector_CWalkingDetectorCallback_change_ownership(this, swigCPtr, true);
    }
    
    public void walkingDetected(long timestamp) {
      cdetectorlibJNI.CWalkingDetector_CWalkingDetectorCallback_walkingDetected(swigCPtr, this, timestamp);
    }
    
    public void walkingStopped(long timestamp) {
      cdetectorlibJNI.CWalkingDetector_CWalkingDetectorCallback_walkingStopped(swigCPtr, this, timestamp);
    }
    
    public CWalkingDetectorCallback() {
      this(cdetectorlibJNI.new_CWalkingDetectorCallback(), true);
      cdetectorlibJNI.CWalkingDetector_CWalkingDetectorCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
    }
    
  }

  public CWalkingDetector(CWalkingDetector.CWalkingDetectorCallback callback) {
    // A null callback is sent as handle 0 through getCPtr.
    this(cdetectorlibJNI.new_CWalkingDetector(CWalkingDetector.CWalkingDetectorCallback.getCPtr(callback), callback), true);
  }
  
  public void enableDetection() {
    cdetectorlibJNI.CWalkingDetector_enableDetection(swigCPtr, this);
  }
  
  public void disableDetection() {
    cdetectorlibJNI.CWalkingDetector_disableDetection(swigCPtr, this);
  }
  
  public void processGps(CGps gps) {
    cdetectorlibJNI.CWalkingDetector_processGps(swigCPtr, this, CGps.getCPtr(gps), gps);
  }
  
  public void processMotion(CMotion motion) {
    // Motion samples are turned into handles the same way as GPS ones; a null sample goes as 0.
    cdetectorlibJNI.CWalkingDetector_processMotion(swigCPtr, this, CMotion.getCPtr(motion), motion);
  }
  
}
