/*
 * Wraps a native transit detector built over a CDataSource. A trip runs from startTrip to endTrip,
 * which takes the end location. GIS data is added as byte arrays and can be cleared, GPS samples
 * are fed one by one, and isTransitTrip reports the native decision.
 */
package com.gallevo.sdk.swig;

public class CTransitDetector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CTransitDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTransitDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CTransitDetector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Static, so the identifier is available without building a detector.
   */
  public static String getIdentifier() {
    return cdetectorlibJNI.CTransitDetector_identifier_get();
  }

  public CTransitDetector(CDataSource dataSource) {
    // The data source goes over as both its pointer and its Java object, and getCPtr turns null
    // into 0.
    this(cdetectorlibJNI.new_CTransitDetector(CDataSource.getCPtr(dataSource), dataSource), true);
  }

  public void startTrip() {
    cdetectorlibJNI.CTransitDetector_startTrip(swigCPtr, this);
  }

  public void endTrip(CGps endLocation) {
    cdetectorlibJNI.CTransitDetector_endTrip(swigCPtr, this, CGps.getCPtr(endLocation), endLocation);
  }

  /**
   * The boolean from native code is returned as is; the bytes are not checked in Java.
   */
  public boolean addGisData(byte [] gisData) {
    return cdetectorlibJNI.CTransitDetector_addGisData(swigCPtr, this, gisData);
  }

  public void clearGisData() {
    cdetectorlibJNI.CTransitDetector_clearGisData(swigCPtr, this);
  }

  public void processGps(CGps gps) {
    cdetectorlibJNI.CTransitDetector_processGps(swigCPtr, this, CGps.getCPtr(gps), gps);
  }

  public boolean isTransitTrip() {
    return cdetectorlibJNI.CTransitDetector_isTransitTrip(swigCPtr, this);
  }

}
