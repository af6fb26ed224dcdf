/*
 * Every call the presenter makes on the edit-profile screen: the form is filled from the member's
 * address and read back as an edited copy, and the screen shows progress, errors, dialogs, the
 * save button and the social buttons. The presenter calls initPhotoHelper and onDataManagerReady
 * on start, and closePhotoHelper on stop.
 */
package com.solbetor.mobile.profile.edit

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.EditedMemberInfo
import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo
import com.solbetor.mobile.common.managers.LocationManagerDelegate

/** What the edit-profile screen shows and asks of its user (EditMemberActivity). */
interface EditMemberView {
    fun fillFields(memberInfo: WsMemberAddressInfo)
    /**
     * Gets the selected state's code, null when none is selected, and the member's country; the
     * result is compared with the stored address to tell whether anything changed.
     */
    fun buildEditedMemberInfo(stateAbbreviation: String?, userSelectedCountry: String): EditedMemberInfo
    fun isEmailValid(): Boolean
    /**
     * Called as a field loses focus, with the member's stored value for it.
     */
    fun setFocusedText(text: String?)
    fun setState(text: String)
    /**
     * Position is -1 when the member's state is not in the list.
     */
    fun showStatePicker(stateValues: List<String>, position: Int)
    fun showAddressHints(memberInfo: WsMemberAddressInfo)
    fun showCountryFlag(countryCode: String)
    fun showMemberId(memberId: String?)
    fun showMemberIdIcon()
    fun clearMemberIdIcon()
    fun openCustomizeUsername()
    fun showProfilePhoto(photoKey: String?)
    fun focusProfileImageContainer()
    fun showSaveButton()
    fun hideSaveButton()
    fun showProgress()
    fun hideProgress()
    fun hideKeyboard()
    fun hideKeyboardWithFocus()
    fun showSelectStateError()
    fun showSelectZipError()
    fun showGenericError()
    fun showToast(message: String)
    fun showToastResId(stringId: Int)
    fun showPasswordDialog()
    fun dismissPasswordDialog()
    fun showConfirmationDialog()
    fun showDiscardDialog()
    /**
     * Called after a save, a photo upload, or a link or unlink succeeds.
     */
    fun resetResultOk()
    fun finish()
    fun restartApp()
    /**
     * True while Facebook is linked to the member.
     */
    fun setFacebookButtonState(isEnabled: Boolean)
    fun setGoogleButtonState(isEnabled: Boolean)
    fun showConfirmFacebookUnlink()
    fun showGoogleLinkPrompt(googleIdToken: String?)
    fun showFacebookAlreadyRegistered()
    fun showFacebookAlreadyRegisteredAnother()
    fun showGoogleAlreadyRegistered()
    fun showGoogleAlreadyRegisteredAnother()
    fun resetFacebookSession()
    fun initPhotoHelper(locationManagerDelegate: LocationManagerDelegate)
    fun closePhotoHelper()
    fun launchImagePicker()
    fun requestCameraPermission()
    fun onDataManagerReady(dm: DataManagerDelegate)
}
