package com.solbetor.mobile.profile.edit

import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import com.facebook.AccessToken
import com.solbetor.mobile.authentication.social.facebook.FacebookSignInManager
import com.solbetor.mobile.authentication.social.google.GoogleSignInManager
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.AuthenticationDelegate
import com.solbetor.mobile.common.entities.EditedMemberInfo
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.entities.SocialNetworks
import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.profile.ProfileArrays
import com.solbetor.mobile.profile.EditTextRowDialog
import com.solbetor.mobile.profile.webservices.EditMemberQuery
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.LinkSocialToMemberQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.UnlinkSocialFromMemberQuery
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The edit-profile screen: the member's name and address (a state of the member's country, picked from its
 * list), saved to the members service (members/profiles); Facebook and Google linked or unlinked; the photo;
 * logging out. Network ids: 1 Facebook, 2 Google.
 */
class EditMemberPresenter(
    private val view: EditMemberView,
    private val dataManagerDelegate: DataManagerDelegate,
    private val authenticationDelegate: AuthenticationDelegate,
    private val locationManagerDelegate: LocationManagerDelegate,
    private val resources: Resources,
    private val facebookSignInManager: FacebookSignInManager,
    private val googleSignInManager: GoogleSignInManager
) : EditTextRowDialog.ResultListener {
    private val disposables = CompositeDisposable()
    private var generalInfo: WsMemberGeneralInfo? = null
    private var memberInfo: WsMemberAddressInfo? = null
    private var socialNetworkIds = ArrayList<Int>()
    private var stateCodes = emptyList<String>()
    private var stateNames = emptyList<String>()
    private var selectedState = -1
    private var googleIdToken: String? = null
    private var loaded = false
    private var locationEnabled = false

    fun readArguments(extras: Bundle?) {
        generalInfo = extras?.getParcelable(EditMemberActivity.ARG_MEMBER)
        memberInfo = extras?.getParcelable(EditMemberActivity.ARG_MEMBER_INFO)
        extras?.getIntegerArrayList(EditMemberActivity.ARG_SOCIAL_NETWORK_IDS)?.let { socialNetworkIds = it }
        // Only these countries have states to pick; any other is edited as the United States.
        memberInfo?.let { if (it.country !in listOf("USA", "CAN", "AUS")) it.country = "USA" }
    }

    fun onStart() {
        view.initPhotoHelper(locationManagerDelegate)
        view.onDataManagerReady(dataManagerDelegate)
    }

    fun bindView() {
        val info = memberInfo ?: return view.showGenericError()
        view.showMemberId(generalInfo?.memberId)
        if (dataManagerDelegate.isUsernameDefaultAssigned) view.showMemberIdIcon() else view.clearMemberIdIcon()
        view.showProfilePhoto(generalInfo?.photoKey)
        view.fillFields(info)
        loadStates(info)
        view.showAddressHints(info)
        view.showCountryFlag(info.country)
        view.setFacebookButtonState(1 in socialNetworkIds)
        view.setGoogleButtonState(2 in socialNetworkIds)
        view.focusProfileImageContainer()
        loaded = true
        onFormChanged()
    }

    /** The states of the member's country; the member's state is selected and shown by its name. */
    private fun loadStates(info: WsMemberAddressInfo) {
        val id = when (info.country) { "CAN" -> ProfileArrays.account_states_can; "AUS" -> ProfileArrays.account_states_aus; else -> ProfileArrays.account_states_usa }
        val states = resources.getStringArray(id).map { it.split(' ', limit = 2) }
        stateCodes = states.map { it[0] }
        stateNames = states.map { it[1] }
        selectedState = stateCodes.indexOf(info.state)
        view.setState(stateNames.getOrElse(selectedState) { "" })
    }

    private fun editedInfo(): EditedMemberInfo = view.buildEditedMemberInfo(stateCodes.getOrNull(selectedState), memberInfo?.country ?: "USA")

    private fun hasChanges() = loaded && memberInfo?.equalValues(editedInfo()) == false

    fun onFormChanged() = if (hasChanges()) view.showSaveButton() else view.hideSaveButton()

    // A field left empty gets the member's value back when it loses focus.
    private fun restoreIfEmpty(hasFocus: Boolean, value: WsMemberAddressInfo.() -> String) {
        if (!hasFocus) memberInfo?.let { view.setFocusedText(it.value()) }
    }

    fun onFirstNameResult(hasFocus: Boolean) = restoreIfEmpty(hasFocus) { firstName }
    fun onLastNameResult(hasFocus: Boolean) = restoreIfEmpty(hasFocus) { lastName }
    fun onAddress1Result(hasFocus: Boolean) = restoreIfEmpty(hasFocus) { address }
    fun onAddress2Result(hasFocus: Boolean) = restoreIfEmpty(hasFocus) { address2 }
    fun onCityResult(hasFocus: Boolean) = restoreIfEmpty(hasFocus) { city }
    fun onPostalCodeResult(hasFocus: Boolean) = restoreIfEmpty(hasFocus) { postalCode }

    /** The member name can be changed only while it is the one the app assigned. */
    fun onChangeUsername() {
        if (dataManagerDelegate.isUsernameDefaultAssigned) view.openCustomizeUsername()
    }

    /** Whether location is on, checked on each return to the screen: a new photo is tagged with the last location. */
    fun onLocationPromptResult(locationEnabled: Boolean) {
        this.locationEnabled = locationEnabled
    }

    /** The chooser came back asking for location: it is opened again. */
    fun onLocationResult() = view.launchImagePicker()

    fun onStatePickerOpen() {
        view.hideKeyboardWithFocus()
        view.showStatePicker(stateNames, selectedState)
    }

    fun onStateSelected(position: Int) {
        selectedState = position
        view.setState(stateNames[position])
        onFormChanged()
    }

    /** The save button: a changed email needs the password; a state and a postal code are required. */
    fun onBackNavigation() {
        view.hideKeyboard()
        val info = memberInfo ?: return
        if (!hasChanges() || !view.isEmailValid()) return
        if (editedInfo().email != info.email) view.showPasswordDialog() else save(null)
    }

    override fun onResult(result: String) {
        view.dismissPasswordDialog()
        save(result)
    }

    /** A saved edit is the stored member's address from then on, so the editor opened again shows it. */
    private fun save(password: String?) {
        val edited = editedInfo()
        if (edited.state.isEmpty()) return view.showSelectStateError()
        if (edited.postalCode.isEmpty()) return view.showSelectZipError()
        view.showProgress()
        disposables.add(query { EditMemberQuery(edited, password, null, dataManagerDelegate).responseObject }
            .subscribe({ response ->
                view.hideProgress()
                if (response.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS) {
                    memberInfo = edited
                    dataManagerDelegate.getCurrentMember()?.let { it.addressInfo = edited; dataManagerDelegate.setCurrentMember(it) }
                    view.resetResultOk()
                    onFormChanged()
                    view.showConfirmationDialog()
                } else showError(response)
            }, { view.hideProgress(); view.showGenericError() }))
    }

    private fun showError(response: ResponseMessage<*>) =
        response.responseMessage?.takeIf { it.isNotEmpty() }?.let { view.showToast(it) } ?: view.showGenericError()

    private fun <T : Any> query(call: () -> T?): Single<T> =
        Single.fromCallable { call() ?: throw java.io.IOException("no answer") }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun onBackPressed() {
        view.hideKeyboard()
        if (hasChanges()) view.showDiscardDialog() else view.finish()
    }

    fun onLogout() {
        disposables.add(authenticationDelegate.clearSession().observeOn(AndroidSchedulers.mainThread()).subscribe({
            view.resetFacebookSession()
            view.restartApp()
        }, { view.showGenericError() }))
    }

    fun onPermissionsChanged(hasCameraPermission: Boolean) =
        if (hasCameraPermission) view.launchImagePicker() else view.requestCameraPermission()

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) view.launchImagePicker()
    }

    /** A new photo was uploaded: the screen's result says the member changed. */
    fun onPhotoChanged(success: Boolean) {
        if (success) view.resetResultOk() else view.showGenericError()
    }

    fun onFacebookButtonAction() = if (1 in socialNetworkIds) view.showConfirmFacebookUnlink() else facebookSignInManager.login()

    fun onFacebookUnlink() = unlink(1, AccessToken.getCurrentAccessToken()?.token)

    fun onGoogleButtonAction() = if (2 in socialNetworkIds) view.showGoogleLinkPrompt(googleIdToken) else googleSignInManager.startSignIn()

    fun onGoogleLinkRequested() = googleSignInManager.startSignIn()

    fun onGoogleUnlinkConfirmed() = unlink(2, googleIdToken)

    /** A linked Google account's token, needed to unlink it, by a silent sign-in. */
    fun onGoogleTokenRefresh() {
        if (2 in socialNetworkIds) googleSignInManager.requestSilentSignIn { task ->
            if (task.isSuccessful) googleIdToken = task.result?.idToken
        }
    }

    private fun setLinked(socialNetworkId: Int, linked: Boolean) {
        if (linked && socialNetworkId !in socialNetworkIds) socialNetworkIds.add(socialNetworkId)
        if (!linked) socialNetworkIds.remove(socialNetworkId)
        if (socialNetworkId == 1) view.setFacebookButtonState(linked) else view.setGoogleButtonState(linked)
        view.resetResultOk()
    }

    private fun unlink(socialNetworkId: Int, token: String?) {
        view.showProgress()
        disposables.add(query { UnlinkSocialFromMemberQuery(null, socialNetworkId, token).responseObject }
            .subscribe({ response ->
                view.hideProgress()
                if (response.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS) {
                    setLinked(socialNetworkId, false)
                    if (socialNetworkId == 1) view.resetFacebookSession() else googleIdToken = null
                } else showError(response)
            }, { view.hideProgress(); view.showGenericError() }))
    }

    /** The social account belongs to no member yet: it is linked to this one. */
    fun linkFacebookToken(socialNetworkId: Int, memberToken: String?) {
        disposables.add(query { LinkSocialToMemberQuery(null, socialNetworkId, memberToken).responseObject }
            .subscribe({ response ->
                view.hideProgress()
                if (response.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS) setLinked(socialNetworkId, true) else showError(response)
            }, { view.hideProgress(); view.showGenericError() }))
    }

    /** The social account signed a member in: this member's (already linked) or another's. */
    fun onSocialConnectResult(member: WsMemberGeneralInfo?, socialNetworkId: Int) {
        val own = member?.memberId != null && member.memberId == generalInfo?.memberId
        if (own) setLinked(socialNetworkId, true)
        when (socialNetworkId) {
            1 -> if (own) view.showFacebookAlreadyRegistered() else view.showFacebookAlreadyRegisteredAnother()
            else -> if (own) view.showGoogleAlreadyRegistered() else view.showGoogleAlreadyRegisteredAnother()
        }
    }

    /** The social account has no member yet, or its email is this member's: it is linked to this member. */
    fun onSocialRegistration(registration: Registration) {
        view.showProgress()
        linkFacebookToken(registration.socialNetworkId, registration.memberToken)
    }

    /** A social sign-in ended without an answer. */
    fun onSocialTypeSelected(socialNetworkType: SocialNetworks.Type) = view.hideProgress()

    fun onSocialError(errorMessage: String, socialNetworkType: SocialNetworks.Type) {
        view.hideProgress()
        view.showToast(errorMessage)
    }

    fun onStop() {
        disposables.clear()
        view.closePhotoHelper()
    }
}
