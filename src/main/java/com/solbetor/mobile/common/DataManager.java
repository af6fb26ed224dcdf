package com.solbetor.mobile.common;

/**
 * The app's store of its session and settings; the web services read it as a DataManagerDelegate.
 */
public interface DataManager extends DataManagerDelegate {
    /** The favourite list the older favourites screens open first. */
    int getDefaultFavListId();

    void setDefaultFavListId(int listId);
}
