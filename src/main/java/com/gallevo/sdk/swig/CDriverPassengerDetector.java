/*
 * Wraps a native driver-or-passenger detector that is created for one exit direction. startTrip
 * and endTrip take a trip id, and endTrip also takes a tripOk flag. Motion and GPS samples are
 * passed as both their native pointer and their Java object. Results come back as a
 * CDriverPassengerDetectionStatus, a debug string or the detector id.
 */
package com.gallevo.sdk.swig;

public class CDriverPassengerDetector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CDriverPassengerDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDriverPassengerDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CDriverPassengerDetector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The direction is sent as its int code, so a null direction throws NullPointerException before
   * any native object is created.
   */
  public CDriverPassengerDetector(CDriverExitDirection exitDirection) {
    this(cdetectorlibJNI.new_CDriverPassengerDetector(exitDirection.swigValue()), true);
  }

  public void startTrip(long tripId) {
    cdetectorlibJNI.CDriverPassengerDetector_startTrip(swigCPtr, this, tripId);
  }

  /**
   * The trip id and tripOk are passed to native code unchanged; nothing on the Java side checks
   * that the id matches the one given to startTrip.
   */
  public void endTrip(long tripId, boolean tripOk) {
    cdetectorlibJNI.CDriverPassengerDetector_endTrip(swigCPtr, this, tripId, tripOk);
  }

  public CDriverPassengerDetectionStatus getDriverPassengerDetectionStatus() {
    return CDriverPassengerDetectionStatus.swigToEnum(cdetectorlibJNI.CDriverPassengerDetector_getDriverPassengerDetectionStatus(swigCPtr, this));
  }

  /**
   * CMotion.getCPtr returns 0 for null, so a null sample reaches native code as a zero pointer
   * instead of failing here.
   */
  public void processMotion(CMotion cMotion) {
    cdetectorlibJNI.CDriverPassengerDetector_processMotion(swigCPtr, this, CMotion.getCPtr(cMotion), cMotion);
  }

  public void processGps(CGps cgps) {
    cdetectorlibJNI.CDriverPassengerDetector_processGps(swigCPtr, this, CGps.getCPtr(cgps), cgps);
  }

  public String getDebugData() {
    return cdetectorlibJNI.CDriverPassengerDetector_getDebugData(swigCPtr, this);
  }

  public String getDetectorId() {
    return cdetectorlibJNI.CDriverPassengerDetector_getDetectorId(swigCPtr, this);
  }

}
