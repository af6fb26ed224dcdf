/*
 * Pairs a license name with its text, given either as strings or resolved from two string
 * resources through a Context.
 */
package com.solbetor.mobile.common.entities;

import android.content.Context;

public class OpenSourceLicense {
	private String license;
	private String licenseName;

	public OpenSourceLicense(Context context, int licenseNameRes, int licenseRes) {
        // The name resource comes first, matching the argument order of the string constructor.
        this(context.getString(licenseNameRes), context.getString(licenseRes));
    }

	public String getLicense() {
		return license;
	}

	public String getLicenseName() {
		return licenseName;
	}

	public OpenSourceLicense(String licenseName, String license) {
		this.licenseName = licenseName;
		this.license = license;
	}
}
