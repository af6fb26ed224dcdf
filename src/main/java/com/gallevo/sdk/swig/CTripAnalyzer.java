/*
 * Wraps a native trip analyzer bound to the CSessionHandle it was built with. startTrip and
 * endTrip take a trip id, and GPS samples are fed between them. getTripDetails returns the results
 * as a CTripDetails.
 */
package com.gallevo.sdk.swig;

public class CTripAnalyzer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CTripAnalyzer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTripAnalyzer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CTripAnalyzer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static String getIdentifier() {
    return cdetectorlibJNI.CTripAnalyzer_identifier_get();
  }

  /**
   * A handle from CSessionHandle.defaultHandle() is passed the same way as an owned one; only the
   * pointer and the object cross over.
   */
  public CTripAnalyzer(CSessionHandle handle) {
    this(cdetectorlibJNI.new_CTripAnalyzer(CSessionHandle.getCPtr(handle), handle), true);
  }

  public void startTrip(long tripId) {
    cdetectorlibJNI.CTripAnalyzer_startTrip(swigCPtr, this, tripId);
  }

  public void processGps(CGps cgps) {
    cdetectorlibJNI.CTripAnalyzer_processGps(swigCPtr, this, CGps.getCPtr(cgps), cgps);
  }

  public void endTrip(long tripId) {
    cdetectorlibJNI.CTripAnalyzer_endTrip(swigCPtr, this, tripId);
  }

  /**
   * The returned pointer is wrapped with ownership true, so each call yields a separate
   * CTripDetails that frees its native object on delete or finalize.
   */
  public CTripDetails getTripDetails() {
    return new CTripDetails(cdetectorlibJNI.CTripAnalyzer_getTripDetails(swigCPtr, this), true);
  }

}
