package com.caltano.platform.swiftlyservice.android;

/** Placeholder resource class without members. */
public final class R {
    private R() {}
}
