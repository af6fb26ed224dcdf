package com.localytics.androidx;

/**
 * The marketing SDK's public names: its version and the options the app passes.
 */
public final class Localytics {
    static final String LIBRARY_VERSION = "androidx_6.3.0";

    private Localytics() {
    }

    /** Whose profile an attribute belongs to: this app's, or the organization's across its apps. */
    public enum ProfileScope { APPLICATION, ORGANIZATION }

    /** Where an in-app message puts its close button. */
    public enum InAppMessageDismissButtonLocation { LEFT, RIGHT }

    public static String getLibraryVersion() {
        return LIBRARY_VERSION;
    }
}
