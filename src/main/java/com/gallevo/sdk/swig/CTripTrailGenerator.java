/*
 * Wraps a native trip-trail generator and its callback as Java objects, each holding a long handle
 * and a flag saying whether it frees the native object. A caller first builds a
 * CTripTrailGeneratorCallback, whose constructor creates its native counterpart and connects this
 * Java instance to it, then passes it to the CTripTrailGenerator constructor. GPS samples go in
 * through processGps and endTrip closes the trip, each forwarding the handle and arguments to
 * cdetectorlibJNI. Native memory is freed by delete() only while the wrapper owns it, either
 * explicitly or from finalize().
 */
package com.gallevo.sdk.swig;

public class CTripTrailGenerator {
  /**
   * Native handle; 0 means nothing is attached, which is the state after delete().
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper must free the native object; delete() clears it before freeing,
   * so the free happens at most once.
   */
  protected transient boolean swigCMemOwn;
  
  protected CTripTrailGenerator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CTripTrailGenerator obj) {
    // A null object gives 0, so a null argument reaches the native call as a zero handle.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so an explicit call and the one from finalize() cannot both pass the checks; a
   * later call finds the handle at 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CTripTrailGenerator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public static class CTripTrailGeneratorCallback {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    protected CTripTrailGeneratorCallback(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
    
    protected static long getCPtr(CTripTrailGeneratorCallback obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    protected void finalize() {
      delete();
    }
    
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_CTripTrailGenerator_CTripTrailGeneratorCallback(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
    
    protected void swigDirectorDisconnect() {
      // Ownership is cleared first, so the following delete() only drops the handle and leaves the
      // native object unfreed.
      swigCMemOwn = false;
      delete();
    }
    
    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      cdetectorlibJNI.CTripTrailGenerator_CTripTrailGeneratorCallback_change_ownership(this, swigCPtr, false);
    }
    
    public void swigTakeOwnership() {
      swigCMemOwn = true;
      cdetectorlibJNI.CTripTrailGenerator_CTripTrailGeneratorCallback_change_ownership(this, swigCPtr, true);
    }
    
    public void saveTripTrailPoint(CTripTrailPoint tripTrailPoint) {
      cdetectorlibJNI.CTripTrailGenerator_CTripTrailGeneratorCallback_saveTripTrailPoint(swigCPtr, this, CTripTrailPoint.getCPtr(tripTrailPoint), tripTrailPoint);
    }
    
    public CTripTrailGeneratorCallback() {
      // Creates a native callback owned by this wrapper, then passes this instance, its handle and
      // the ownership flag to director_connect.
      this(cdetectorlibJNI.new_CTripTrailGeneratorCallback(), true);
      cdetectorlibJNI.CTripTrailGenerator_CTripTrailGeneratorCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
    }
    
  }

  public CTripTrailGenerator(CTripTrailGenerator.CTripTrailGeneratorCallback callback) {
    // Both the callback's handle and the callback object are passed to the native constructor; the
    // new generator is owned by this wrapper.
    this(cdetectorlibJNI.new_CTripTrailGenerator(CTripTrailGenerator.CTripTrailGeneratorCallback.getCPtr(callback), callback), true);
  }
  
  public void processGps(CGps gps) {
    // After delete() the handle passed here is 0.
    cdetectorlibJNI.CTripTrailGenerator_processGps(swigCPtr, this, CGps.getCPtr(gps), gps);
  }
  
  public void endTrip(long tripEndingTimestamp) {
    cdetectorlibJNI.CTripTrailGenerator_endTrip(swigCPtr, this, tripEndingTimestamp);
  }
  
}
