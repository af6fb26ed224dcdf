/*
 * Holds a venue's ids and name and the listing content shown for it. preloadListing fills mHtml
 * and mContentOptions once through WebContentLoader. listenForUpdates starts at most one
 * TurboUpdater per object; the updater replaces the HTML, the options and the name as updates
 * arrive, and passes new HTML to WebContentLoader.updateCache. stopUpdates ends the updater and
 * cleanupListing drops the content. Equality and hash use only the identifier, so two objects for
 * one venue with different content are equal.
 */
package com.pelvera.internal;

import com.pelvera.LocationContext;
import com.pelvera.internal.utilities.DebugLog;

import java.util.Map;

/**
 * A venue the user is at: its ids and name, and its listing (a web page, loaded from listingUrl and kept
 * current from updateUrl while the app is in front).
 */
class LocationContextImpl implements LocationContext {
    private static final String TAG = "LocationContextImpl";
    private final String mIdentifier;
    private final String mYextLocationId;
    private String mHtml;
    private String mName;
    private final String mListingUrl;
    private final String mUpdateUrl;
    private Map<String, String> mContentOptions;
    /**
     * The transient fields are skipped by Java serialization and by Gson's defaults, so a restored
     * object starts not dismissed, with no tip recorded and no updater.
     */
    private transient boolean mDismissedByUser;
    private transient boolean mRecordedTipShown;
    private transient TurboUpdater mUpdater;

    /**
     * A venue known only by its id; isEmpty returns true for it.
     */
    LocationContextImpl(String identifier) {
        this(identifier, null, null, null, null, null);
    }

    LocationContextImpl(String identifier, String yextLocationId, String html, String name, String listingUrl, String updateUrl) {
        mIdentifier = identifier;
        mYextLocationId = yextLocationId;
        mHtml = html;
        mName = name;
        mListingUrl = listingUrl;
        mUpdateUrl = updateUrl;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    String getYextLocationId() {
        return mYextLocationId;
    }

    @Override
    public String getLocationName() {
        return mName;
    }

    @Override
    public boolean getDismissedByUser() {
        return mDismissedByUser;
    }

    void setDismissedByUser(boolean dismissed) {
        mDismissedByUser = dismissed;
    }

    /** A venue the service knows nothing about but its id. */
    boolean isEmpty() {
        // Only the name and listing URL count, so an object with HTML but neither of these is
        // still empty.
        return mName == null && mListingUrl == null;
    }

    String getContentUrl() {
        return mListingUrl;
    }

    String getHtml() {
        return mHtml;
    }

    void setHtml(String html) {
        mHtml = html;
    }

    Map<String, String> getContentOptions() {
        return mContentOptions;
    }

    void setContentOptions(Map<String, String> contentOptions) {
        mContentOptions = contentOptions;
    }

    /**
     * Content options are dropped along with the HTML, because the constructor leaves
     * mContentOptions null. The transient flags also start over.
     */
    LocationContextImpl copyWithoutContent() {
        return new LocationContextImpl(mIdentifier, mYextLocationId, null, mName, mListingUrl, mUpdateUrl);
    }

    boolean hasRecordedTipShown() {
        return mRecordedTipShown;
    }

    void recordedTipShown() {
        mRecordedTipShown = true;
    }

    /** Loads the listing ahead of showing it. */
    void preloadListing() {
        // Skipped when HTML is already present or there is no URL to load from.
        if (mHtml != null || mListingUrl == null) {
            return;
        }
        WebContentLoader.getInstance().load(mListingUrl, new WebContentLoader.Callback() {
            @Override
            public void loaded(String html, Map<String, String> contentOptions) {
                // HTML and options are set together, so getHtml and getContentOptions describe the
                // same page.
                mHtml = html;
                mContentOptions = contentOptions;
            }

            @Override
            public void error(Exception e) {
                DebugLog.e(TAG, "Could not preload listing of " + mIdentifier, e);
            }
        });
    }

    /** Keeps the listing and name current from the update url until stopUpdates. */
    synchronized void listenForUpdates() {
        // One updater per object: a second call while one runs does nothing, and without an update
        // URL there are no updates.
        if (mUpdateUrl == null || mUpdater != null) {
            return;
        }
        mUpdater = new TurboUpdater(mUpdateUrl, new TurboUpdater.Callback() {
            @Override
            public void onUpdate(String html, Map<String, String> contentOptions, VenueResponse.VenueInfo venueDescription) {
                // An update without HTML keeps the current listing but can still change the name.
                if (html != null) {
                    mHtml = html;
                    mContentOptions = contentOptions;
                    if (mListingUrl != null) {
                        WebContentLoader.getInstance().updateCache(mListingUrl, html, contentOptions);
                    }
                }
                if (venueDescription != null && venueDescription.name != null) {
                    mName = venueDescription.name;
                }
            }
        });
        mUpdater.start();
    }

    synchronized void stopUpdates() {
        if (mUpdater != null) {
            mUpdater.stop();
            // Clearing the field lets a later listenForUpdates start a new updater.
            mUpdater = null;
        }
    }

    /** Lets go of the listing once the user has left. */
    void cleanupListing() {
        // Ids, name and URLs are kept, so preloadListing can load the page again later.
        mHtml = null;
        mContentOptions = null;
    }

    @Override
    public boolean equals(Object o) {
        // Only identifiers are compared. An object with a null identifier equals no other object,
        // and its hash is 0.
        return o instanceof LocationContextImpl && mIdentifier != null && mIdentifier.equals(((LocationContextImpl) o).mIdentifier);
    }

    @Override
    public int hashCode() {
        return mIdentifier == null ? 0 : mIdentifier.hashCode();
    }

    @Override
    public String toString() {
        return "LocationContext " + mIdentifier + " (" + mName + ")";
    }
}
