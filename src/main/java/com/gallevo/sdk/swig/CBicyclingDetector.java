/*
 * Wraps a native bicycling detector behind the long handle swigCPtr. The public constructor
 * creates the native object and owns it. start, the two process methods and stop each pass the
 * handle plus this to cdetectorlibJNI, and the two status calls turn the returned int into a
 * CDetectionStatus through swigToEnum. delete frees the native side at most once and zeroes the
 * handle, and finalize calls delete for objects that were never deleted.
 */
package com.gallevo.sdk.swig;

public class CBicyclingDetector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CBicyclingDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CBicyclingDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and finalize, or two threads, can't both pass the
   * nonzero check and free the same native object; ownership is cleared before the free call and
   * the handle is zeroed after it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CBicyclingDetector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CBicyclingDetector() {
    this(cdetectorlibJNI.new_CBicyclingDetector(), true);
  }

  public void start() {
    cdetectorlibJNI.CBicyclingDetector_start(swigCPtr, this);
  }

  public CDetectionStatus stop() {
    return CDetectionStatus
        .swigToEnum(cdetectorlibJNI.CBicyclingDetector_stop(swigCPtr, this));
  }

  public CDetectionStatus detectionStatus() {
    return CDetectionStatus
        .swigToEnum(cdetectorlibJNI.CBicyclingDetector_detectionStatus(swigCPtr, this));
  }

  public void processMotion(CMotion cMotion) {
    cdetectorlibJNI.CBicyclingDetector_processMotion(swigCPtr, this, CMotion.getCPtr(cMotion),
        cMotion);
  }

  public void processGps(CGps cgps) {
    cdetectorlibJNI.CBicyclingDetector_processGps(swigCPtr, this, CGps.getCPtr(cgps), cgps);
  }

}
