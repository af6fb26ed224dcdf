/*
 * Pairs a license's display name with its text, given either directly or as two string resource
 * ids.
 */
package gbis.gbandroid.entities;

import android.content.Context;

public class OpenSourceLicense {
	
	private String licenseName;
	private String license;

	/**
	 * Both ids must be string resources, because Context.getString throws when an id is not found.
	 */
	public OpenSourceLicense(Context context, int licenseNameId, int licenseId) {
		this(context.getString(licenseNameId),context.getString(licenseId));
	}
	
	public OpenSourceLicense(String licenseName, String license) {
		this.licenseName = licenseName;
		this.license = license;
	}

	public String getLicenseName() {
		return licenseName;
	}

	public String getLicense() {
		return license;
	}
}
