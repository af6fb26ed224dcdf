/*
 * Fills in the profile-specific steps of the photo dialog base. It takes the screen title from the
 * intent's "title" extra and uploads as soon as the photo has been resized. The upload sends the
 * image bytes through ProfilePhotoUploaderQuery with no payload type and keeps the response in
 * mResponseObject.
 */
package gbis.gbandroid.activities.members;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.PhotoDialog;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.queries.ProfilePhotoUploaderQuery;

import java.lang.reflect.Type;

/**
 * Activity to upload a profile photo.
 */
public class ProfilePhotoUploader extends PhotoDialog {

	/**
	 * Inits the extra values sent in the intent.
	 */
	@Override
	protected void getIntentExtras() {
		// getExtras() returns null for an intent without extras, so callers must supply "title",
		// as Profile.openPhotoUploader does.
		title = getIntent().getExtras().getString("title");
	}

	@Override
	protected void postPhotoTaken() {

	}

	@Override
	protected void postPhotoResized() {
		uploadPhoto();
	}

	@Override
	protected void queryPhotoUploaderWebService(byte[] data) throws CustomConnectionException, RequestParsingWSException {
		Type type = new PhotoUploaderTypeToken(this).getType();
		mResponseObject = new ProfilePhotoUploaderQuery<Void>(this,
				mPrefs, type).getResponseObject(data);
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_member_profile_uplad_photo);
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {
		
	}

}
