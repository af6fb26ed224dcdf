package com.solbetor.mobile.common;

/**
 * The app's store of its session and settings; the web services read it as a DataManagerDelegate.
 */
public interface DataManager extends DataManagerDelegate {
}
