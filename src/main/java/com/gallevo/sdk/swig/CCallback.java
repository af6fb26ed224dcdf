/*
 * A callback whose saveEvent can be overridden in Java. The public constructor creates a native
 * CCallback and then calls director_connect so that native code can route saveEvent to this Java
 * object. swigReleaseOwnership and swigTakeOwnership flip swigCMemOwn and report the change to
 * native code. That flag decides whether delete frees the native object or only zeroes the handle.
 */
package com.gallevo.sdk.swig;

public class CCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clearing ownership before delete means the handle is zeroed without the native object being
   * freed.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    cdetectorlibJNI.CCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    cdetectorlibJNI.CCallback_change_ownership(this, swigCPtr, true);
  }

  public void saveEvent(CEvent event) {
    // Subclasses go to the explicit base implementation so the call doesn't dispatch back into Java.
    if (getClass() == CCallback.class) {
      cdetectorlibJNI.CCallback_saveEvent(swigCPtr, this, CEvent.getCPtr(event), event);
    } else {
      cdetectorlibJNI.CCallback_saveEventSwigExplicitCCallback(swigCPtr, this,
          CEvent.getCPtr(event), event);
    }
  }

  /**
   * director_connect must run after this(...) because it reads swigCPtr and swigCMemOwn, which
   * that call sets.
   */
  public CCallback() {
    this(cdetectorlibJNI.new_CCallback(), true);
    cdetectorlibJNI.CCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
