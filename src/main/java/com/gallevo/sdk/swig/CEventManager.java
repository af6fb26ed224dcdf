/*
 * Runs a set of named event detectors on a native event manager. enableDetector registers a
 * detector id with a CCallback, and optionally with config bytes. processTripStart, processMotion,
 * processGps and processTripEnd are then forwarded, disableDetectors is also forwarded, and
 * getEnabledDetectorCount reports the count. The static methods need no instance: they query
 * support or speeding-data needs by id, give the default detector for a CEventType, and read
 * detector id constants from native code to pass to enableDetector.
 */
package com.gallevo.sdk.swig;

public class CEventManager {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CEventManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CEventManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CEventManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The two overloads call separate native entry points, _SWIG_0 and _SWIG_1. The callback goes
   * over as both its pointer and its Java object, and a null callback becomes pointer 0.
   */
  public void enableDetector(String id, CCallback callback) {
    cdetectorlibJNI.CEventManager_enableDetector__SWIG_0(swigCPtr, this, id, CCallback.getCPtr(callback), callback);
  }

  /**
   * The config array is handed to native code as it is, with no length or content check on the
   * Java side.
   */
  public void enableDetector(String id, CCallback callback, byte [] config) {
    cdetectorlibJNI.CEventManager_enableDetector__SWIG_1(swigCPtr, this, id, CCallback.getCPtr(callback), callback, config);
  }

  /**
   * Trip start and trip end take only the id; the motion and GPS calls between them carry no trip
   * id.
   */
  public void processTripStart(long tripId) {
    cdetectorlibJNI.CEventManager_processTripStart(swigCPtr, this, tripId);
  }

  public void processMotion(CMotion cMotion) {
    cdetectorlibJNI.CEventManager_processMotion(swigCPtr, this, CMotion.getCPtr(cMotion), cMotion);
  }

  public void processGps(CGps cgps) {
    cdetectorlibJNI.CEventManager_processGps(swigCPtr, this, CGps.getCPtr(cgps), cgps);
  }

  public void processTripEnd(long tripId) {
    cdetectorlibJNI.CEventManager_processTripEnd(swigCPtr, this, tripId);
  }

  public void disableDetectors() {
    cdetectorlibJNI.CEventManager_disableDetectors(swigCPtr, this);
  }

  public int getEnabledDetectorCount() {
    return cdetectorlibJNI.CEventManager_getEnabledDetectorCount(swigCPtr, this);
  }

  /**
   * Both timestamps are passed raw in milliseconds; nothing here checks that the start comes
   * before the end.
   */
  public void createFakeEvent(String detectorId, long startTimestampMs, long endTimestampMs) {
    cdetectorlibJNI.CEventManager_createFakeEvent(swigCPtr, this, detectorId, startTimestampMs, endTimestampMs);
  }

  /**
   * Static, so a detector id can be checked before a manager exists.
   */
  public static boolean needsSpeedingData(String detectorId) {
    return cdetectorlibJNI.CEventManager_needsSpeedingData(detectorId);
  }

  public static boolean isSupportedEventDetector(String detectorId) {
    return cdetectorlibJNI.CEventManager_isSupportedEventDetector(detectorId);
  }

  /**
   * A null eventType throws NullPointerException when swigValue() is called.
   */
  public static String getDefaultEventDetector(CEventType eventType) {
    return cdetectorlibJNI.CEventManager_getDefaultEventDetector(eventType.swigValue());
  }

  /**
   * Each id getter asks native code on every call; nothing is cached on the Java side.
   */
  public static String getRapidAccelerationV1DetectorId() {
    return cdetectorlibJNI.CEventManager_RapidAccelerationV1DetectorId_get();
  }

  public static String getHardBrakeV6DetectorId() {
    return cdetectorlibJNI.CEventManager_HardBrakeV6DetectorId_get();
  }

  public static String getPhoneUseV5DetectorId() {
    return cdetectorlibJNI.CEventManager_PhoneUseV5DetectorId_get();
  }

  public static String getOverspeedingPostedSpeedsV1DetectorId() {
    return cdetectorlibJNI.CEventManager_OverspeedingPostedSpeedsV1DetectorId_get();
  }

  public static String getOverspeedingNoPostedSpeedsV1DetectorId() {
    return cdetectorlibJNI.CEventManager_OverspeedingNoPostedSpeedsV1DetectorId_get();
  }

  public static String getMountV1DetectorId() {
    return cdetectorlibJNI.CEventManager_MountV1DetectorId_get();
  }

  public static String getMountV2DetectorId() {
    return cdetectorlibJNI.CEventManager_MountV2DetectorId_get();
  }

  public static String getCollisionV1DetectorId() {
    return cdetectorlibJNI.CEventManager_CollisionV1DetectorId_get();
  }

  public static String getHardBrakeV1DetectorId() {
    return cdetectorlibJNI.CEventManager_HardBrakeV1DetectorId_get();
  }

  public static String getPhoneUseV1DetectorId() {
    return cdetectorlibJNI.CEventManager_PhoneUseV1DetectorId_get();
  }

  public static String getOverspeedingV1DetectorId() {
    return cdetectorlibJNI.CEventManager_OverspeedingV1DetectorId_get();
  }

  /**
   * The manager owns its native object, so delete or finalize frees it.
   */
  public CEventManager() {
    this(cdetectorlibJNI.new_CEventManager(), true);
  }

}
