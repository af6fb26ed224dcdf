/*
 * Android screen for editing a signed-in member's name, address, photo and linked Facebook and
 * Google accounts. The activity acts as a passive view. It forwards clicks, focus changes, text
 * edits, lifecycle events, and activity and permission results to the injected
 * EditMemberPresenter. The presenter calls back through the EditMemberView methods to fill fields,
 * enable the save button, and show dialogs, toasts and progress. The two pieces of shared state
 * are focusedView, which the focus listeners write and setFocusedText reads, and a
 * CompositeDisposable that holds the click subscriptions from bindClicks until onDestroy disposes
 * it.
 */
package com.solbetor.mobile.profile.edit

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solbetor.mobile.authentication.customizeeusername.CustomizeUsernameActivity
import com.solbetor.mobile.authentication.social.SocialSignInListener
import com.solbetor.mobile.authentication.social.SocialUserInfo
import com.solbetor.mobile.authentication.social.facebook.FacebookSignInManager
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.EditedMemberInfo
import com.solbetor.mobile.common.entities.PhotoMetaData
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.entities.SocialNetworks
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.HorizontalTextInputLayout
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.CountryLabels
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.EmailValidator
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.profile.ColorRes
import com.solbetor.mobile.profile.DimenRes
import com.solbetor.mobile.profile.IdRes
import com.solbetor.mobile.profile.LayoutRes
import com.solbetor.mobile.profile.PasswordDialog
import com.solbetor.mobile.profile.ProfileColors
import com.solbetor.mobile.profile.ProfileMenus
import com.solbetor.mobile.profile.ProfilePhotoCallbacks
import com.solbetor.mobile.profile.ProfileStringIds
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.processphoenix.ProcessPhoenix

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_edit_member.*

import unnamed.AnalyticsSource
import unnamed.PhotoHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable

class EditMemberActivity : BaseActivity(), EditMemberView, SocialSignInListener
{
	@Inject lateinit var presenter: EditMemberPresenter
	@Inject lateinit var facebookSignInManager: FacebookSignInManager
	@Inject lateinit var intentDelegate: IntentDelegate
	@Inject lateinit var dataManagerDelegate: DataManagerDelegate
	@Inject lateinit var displayUtils: DisplayUtils
	@Inject lateinit var networkUtilsDelegate: NetworkUtils
	@Inject lateinit var locationManager: LocationManagerDelegate
	@Inject lateinit var mappingsManager: MappingsManager
	// Holds the arguments saved by onLoadArguments. It stays null until that call, and
	// onCreatePresenter passes whatever value it holds at the time.
	private var extras: Bundle? = null
	// Stays null until initPhotoHelper runs. Every use goes through ?., so calls made before that
	// are silent no-ops.
	private var photoHelper: PhotoHelper? = null
	// Keeps only the most recent dialog from showPasswordDialog, so dismissPasswordDialog can
	// close it.
	private var passwordDialog: PasswordDialog? = null

	override val analyticsContext = "Profile"
	override val screenName = "Member_Edit"

	private lateinit var compositeDisposable: CompositeDisposable

	// Returns the activity itself, which makes this screen the analytics source under the Profile
	// / Member_Edit labels above.
	fun getAnalyticsSource(): AnalyticsSource = this

	override fun getLayoutId(): Int = LayoutRes.activity_edit_member

	override fun getAppBarLayout(): AppBarLayout = findViewById(IdRes.appBarLayout)

	override fun getToolbar(): Toolbar = findViewById(IdRes.toolbar)

	override fun onCreatePresenter()
	{
		presenter.readArguments(extras)
	}

	override fun onLoadArguments(extras: Bundle)
	{
		this.extras = extras
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		// Created before super.onCreate, so it is already assigned if the base setup calls
		// bindClicks during that call. Reading a lateinit before assignment throws
		// UninitializedPropertyAccessException.
		compositeDisposable = CompositeDisposable()
		super.onCreate(savedInstanceState)

		// Pairs with presenter.onStop in onDestroy, so the presenter is active for the whole life
		// of the activity, not just while it is visible.
		presenter.onStart()

		supportActionBar?.setHomeAsUpIndicator(ColorRes.action_bar_icon)
	}

	override fun onConnectViews()
	{
		super.onConnectViews()
		bindViews()
		// Does nothing until initPhotoHelper has run; that method also sets the same title on the
		// helper it creates.
		photoHelper?.setTitle(ProfileStringIds.title_profilePhoto)
	}

	private fun bindViews()
	{
		bindTextWatchers()
		bindFocusListeners()

		bindClicks()
	}

	private fun bindFocusListeners()
	{
		// Each listener records the view on both focus gain and focus loss, so focusedView always
		// points at the last field whose focus changed. Each listener passes hasFocus through to
		// its own presenter method.
		firstNameInput.setOnFocusChangeListener { view, hasFocus ->
			focusedView = view
			presenter.onFirstNameResult(hasFocus)
		}
		lastNameInput.setOnFocusChangeListener { view, hasFocus ->
			focusedView = view
			presenter.onLastNameResult(hasFocus)
		}
		addressInput.setOnFocusChangeListener { view, hasFocus ->
			focusedView = view
			presenter.onAddress1Result(hasFocus)
		}
		addressTwoInput.setOnFocusChangeListener { view, hasFocus ->
			focusedView = view
			presenter.onAddress2Result(hasFocus)
		}
		cityInput.setOnFocusChangeListener { view, hasFocus ->
			focusedView = view
			presenter.onCityResult(hasFocus)
		}
		postalCodeInput.setOnFocusChangeListener { view, hasFocus ->
			focusedView = view
			presenter.onPostalCodeResult(hasFocus)
		}

		// The email is displayed but cannot be edited here. buildEditedMemberInfo still reads it,
		// and isEmailValid still checks the loaded value.
		emailInputLayout.isEnabled = false
		emailInput.isEnabled = false
	}

	private fun bindClicks()
	{
		// Every subscription is added to compositeDisposable, so disposing it in onDestroy stops
		// all of these clicks from reaching the presenter. The save button maps to
		// onBackNavigation, and the photo container sends the result of the camera permission
		// check rather than opening a picker directly.
		compositeDisposable.addAll(
				ViewUtils.clicks(facebookButton).subscribe { presenter.onFacebookButtonAction() },
				ViewUtils.clicks(googleButton).subscribe { presenter.onGoogleButtonAction() },
				ViewUtils.clicks(profileImageViewContainer).subscribe { presenter.onPermissionsChanged(SettingsNavigator.checkCameraPermission(this, getString(ProfileStringIds.message_cameraPermissionRationale))) },
				ViewUtils.clicks(memberIdTextView).subscribe { presenter.onChangeUsername() },
				ViewUtils.clicks(stateInputLayout).subscribe { presenter.onStatePickerOpen() },
				ViewUtils.clicks(stateInput).subscribe { presenter.onStatePickerOpen() },
				ViewUtils.clicks(saveButton).subscribe { presenter.onBackNavigation() },
				ViewUtils.clicks(countryInput).subscribe { }
		)
	}

	private fun bindTextWatchers()
	{
		// A single watcher is shared by six fields, and only afterTextChanged acts. Any change to
		// any of them, including the setText calls in fillFields, triggers
		// presenter.onFormChanged. So filling the form fires it six times; the country, state and
		// email fields are not watched.
		val textWatcher = object : TextWatcher
		{
			override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int)
			{
			}

			override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int)
			{
			}

			override fun afterTextChanged(editable: Editable)
			{
				presenter.onFormChanged()
			}
		}
		firstNameInput.addTextChangedListener(textWatcher)
		lastNameInput.addTextChangedListener(textWatcher)
		addressInput.addTextChangedListener(textWatcher)
		addressTwoInput.addTextChangedListener(textWatcher)
		cityInput.addTextChangedListener(textWatcher)
		postalCodeInput.addTextChangedListener(textWatcher)
	}

	override fun onInitializeViews()
	{
		super.onInitializeViews()

		// Binding the presenter happens only after the base view initialization has finished.
		presenter.bindView()
	}

	// Whatever network triggered the link request, it is sent to linkFacebookToken with the
	// registration's network id and member token, and the loading indicator is shown until the
	// presenter hides it.
	override fun onLinkRequired(socialLinkRegistration: Registration, socialUserInfo: SocialUserInfo)
	{
		socialLinkRegistration.let {
			val socialNetworkId = it.socialNetworkId
			val memberToken = it.memberToken
			presenter.linkFacebookToken(socialNetworkId, memberToken)
			ViewUtils.show(loadingIndicator)
		}
	}

	override fun showFacebookAlreadyRegistered()
	{
		showToast(getString(ProfileStringIds.messageError_facebookRegistered))
	}

	override fun showProfilePhoto(photoKey: String?)
	{
		// The URL is built before the empty check, so a null or empty key computes a URL that is
		// never used. In that case nothing is loaded, and the current image and label stay as they
		// were.
		val photoUrl = ImageUrlBuilder2.buildUrl(photoKey.orEmpty(), "profile", ImageUrlBuilder.imageHost)
		val size = resources.getDimensionPixelSize(DimenRes.profile_image_size)
		if (!TextUtils.isEmpty(photoKey))
		{
			profile_pic_desc.setText(ProfileStringIds.label_changePhoto)

			// Loads a square bitmap sized to profile_image_size pixels. DiskCacheStrategy.NONE
			// stops Glide from reading or writing its disk cache for this request.
			val options = ImageLoaderFactory.with(application)
					.asBitmap()
					.load(photoUrl)
					.override(size, size)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.centerCrop()
					.dontAnimate()
			// The same placeholder resource is used while loading and on failure, so a broken URL
			// leaves the placeholder visible.
			val request = options
					.placeholder(ColorRes.profile_placeholder)
					.error(ColorRes.profile_placeholder)
					.centerCrop()

			request.into(profileImageView.target)
		}
	}

	override fun requestCameraPermission()
	{
		SettingsNavigator.showPermissionSnackbar(rootLayoutProfile, getString(ProfileStringIds.message_cameraPermission), this, "CAMERA_PERMISSION")
	}

	override fun hideSaveButton()
	{
		// The button stays visible but disabled; showSaveButton re-enables it.
		ViewUtils.disable(saveButton)
	}

	private var focusedView: View? = null

	// Accepts either a plain EditText or a HorizontalTextInputLayout, whose inner editText is
	// used. Any other view, or a null focusedView, does nothing.
	override fun setFocusedText(text: String?)
	{
		var editText: EditText? = null
		if (focusedView is EditText)
		{
			editText = focusedView as EditText
		} else if (focusedView is HorizontalTextInputLayout)
		{
			editText = (focusedView as HorizontalTextInputLayout).editText
		}

		editText?.let {
			// Only an empty field is filled, so text the user typed is never overwritten. For
			// example, an empty cityInput receives the text, but one already holding "Springfield"
			// keeps it.
			if (it.text.toString().isEmpty())
			{
				it.setText(text)
			}
		}
	}

	override fun showGoogleAlreadyRegistered()
	{
		showToast(getString(ProfileStringIds.messageError_googleRegistered))
	}

	override fun showSelectZipError()
	{
		showToast(getString(ProfileStringIds.label_pleaseSelectZip))
	}

	override fun onRegistrationRequired(registration: Registration, socialUserInfo: SocialUserInfo)
	{
		presenter.onSocialRegistration(registration)
	}

	override fun showStatePicker(stateValues: List<String>, position: Int)
	{

		val builder = AlertDialog.Builder(this)
		// The list opens with the item at position checked (-1 checks nothing). Tapping row i
		// sends index i to the presenter and closes the dialog straight away, with no confirm
		// button.
		builder.setSingleChoiceItems(stateValues.toTypedArray(), position, DialogInterface.OnClickListener { dialogInterface, i ->
			presenter.onStateSelected(i)
			dialogInterface.dismiss()
		}).show()
	}

	override fun showCountryFlag(countryCode: String)
	{
		// Only "CAN" and "AUS" have their own flag strings; any other code, for example "USA",
		// gets flag_default.
		countryFlag.text = getString(when (countryCode)
		{
			"CAN" -> ProfileStringIds.flag_canada
			"AUS" -> ProfileStringIds.flag_australia
			else -> ProfileStringIds.flag_default
		})
	}

	override fun showSelectStateError()
	{
		showToast(getString(ProfileStringIds.label_pleaseSelectState))
	}

	override fun showDiscardDialog()
	{
		val builder = AlertDialog.Builder(this)
		builder.setTitle(ProfileStringIds.title_discardChanges)
		builder.setMessage(ProfileStringIds.message_discardChanges)
		// Discard calls finish() without saving. There is no negative button, so leaving the form
		// open relies on the dialog being cancelled by back or an outside touch.
		builder.setPositiveButton(ProfileStringIds.button_discard) { dialog, which ->
			finish()
		}
		builder.show()
	}

	override fun showToastResId(stringId: Int)
	{
		// Resource-id toasts use the short duration, while string toasts from showToast below use
		// the long one.
		ToastFactory.INSTANCE.showToast(this, stringId, Toast.LENGTH_SHORT)
	}

	override fun showToast(message: String)
	{
		ToastFactory.INSTANCE.showToast(this, message, Toast.LENGTH_LONG)
	}

	override fun setFacebookButtonState(isEnabled: Boolean)
	{
		// Only the label changes: true shows the connected text, false the connect text. The
		// button stays clickable either way.
		facebookButton.setText(if (isEnabled) ProfileStringIds.button_facebookConnected else ProfileStringIds.button_facebookConnect)
	}

	override fun initPhotoHelper(locationManagerDelegate: LocationManagerDelegate)
	{
		// Only the success flag of a photo result reaches the presenter; the PhotoMetaData is
		// dropped. Data strings are routed back into the same helper, and bitmaps are ignored.
		photoHelper = PhotoHelper(this,
				object : ProfilePhotoCallbacks(this, locationManagerDelegate)
				{
					override fun onPhotoResult(success: Boolean, data: PhotoMetaData?)
					{
						presenter.onPhotoChanged(success)
					}

					override fun onPhotoDataString(dataString: String)
					{
						photoHelper?.handleDataString(dataString)
					}

					override fun onPhotoBitmap(bitmap: Bitmap)
					{
					}
				},
				locationManagerDelegate, dataManagerDelegate, networkUtilsDelegate).also { it.setTitle(ProfileStringIds.title_profilePhoto) }
	}

	override fun focusProfileImageContainer()
	{
		profileImageViewContainer.apply {
			// The container is made focusable, including in touch mode, so requestFocus can move
			// focus off the text fields onto it.
			isFocusable = true
			isFocusableInTouchMode = true
			requestFocus()
		}
	}

	override fun showGoogleAlreadyRegisteredAnother()
	{
		showToast(getString(ProfileStringIds.messageError_googleRegisteredAnotherAccount))
	}

	override fun showConfirmFacebookUnlink()
	{
		val builder = AlertDialog.Builder(this)
		builder.setTitle(ProfileStringIds.title_unlinkAccount)
		builder.setMessage(getString(ProfileStringIds.message_unlinkAccount, getString(ProfileStringIds.label_facebook)))
		builder.setCancelable(true)
		// Only Yes unlinks through the presenter; Cancel, back or an outside touch just closes the
		// dialog.
		builder.setPositiveButton(android.R.string.yes) { dialog, id ->
			presenter.onFacebookUnlink()
		}

		builder.setNegativeButton(android.R.string.cancel) { pDialog, _ -> pDialog.dismiss() }
		builder.show()
	}

	override fun isEmailValid(): Boolean
	{
		// Because emailInput is disabled, this checks the value that was loaded into it, not
		// anything the user typed.
		return EmailValidator.validate(emailInput)
	}

	override fun showSaveButton()
	{
		ViewUtils.enable(saveButton)
	}

	// Shares its handling with onRegistrationRequired, and likewise ignores socialUserInfo.
	fun onGoogleRegistration(registration: Registration, socialUserInfo: SocialUserInfo)
	{
		presenter.onSocialRegistration(registration)
	}

	override fun onSignInSuccess(member: WsMember, socialUserInfo: SocialUserInfo)
	{
		// Passes the member's general info together with the numeric id of the network that signed
		// in.
		presenter.onSocialConnectResult(member.generalInfo, socialUserInfo.socialNetworkType.id)
	}

	override fun showProgress()
	{
		ViewUtils.show(loadingIndicator)
	}

	override fun showMemberId(memberId: String?)
	{
		memberIdTextView.text = memberId
	}

	override fun hideKeyboard()
	{
		KeyboardUtils.hideKeyboard(this)
	}

	override fun showAddressHints(memberInfo: WsMemberAddressInfo)
	{
		// Both hints are chosen from the member's country, so the state and postal code labels
		// follow that country's wording.
		stateInputLayout.hint = getString(CountryLabels.stateLabel(memberInfo.getCountry()))
		postalCodeInputLayout.hint = getString(CountryLabels.postalCodeLabel(memberInfo.getCountry()))
	}

	override fun onDataManagerReady(dm: DataManagerDelegate)
	{
		// Asks only when the data manager requests it and the camera permission has not yet been
		// granted.
		if (dm.shouldRequestCameraPermission() && !SettingsNavigator.hasCameraPermission(this))
		{
			requestCameraPermission()
		}
	}

	override fun showConfirmationDialog()
	{
		// The dialog is built lazily on the first call and the same instance is reused afterwards.
		confirmationDialog.show()
	}

	override fun hideProgress()
	{
		ViewUtils.hide(loadingIndicator)
	}

	override fun closePhotoHelper()
	{
		photoHelper?.close()
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean
	{
		menuInflater.inflate(ProfileMenus.menu_edit_member, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean
	{
		val id = item.itemId
		// Logout is forwarded to the presenter, but every item, including logout, still passes to
		// super.
		if (id == IdRes.action_logout)
		{
			presenter.onLogout()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onBackPressed()
	{
		// super is not called, so back never closes the screen by itself. The presenter decides,
		// for example by calling showDiscardDialog, whose Discard button finishes.
		presenter.onBackPressed()
	}

	override fun restartApp()
	{
		ToastFactory.INSTANCE.showToast(this, ProfileStringIds.message_restartingApp, 3500)
		// After a 500 ms delay on the current thread's looper, ProcessPhoenix restarts the process
		// with the app's launch intent.
		Handler().postDelayed({ ProcessPhoenix.triggerRebirth(this, intentDelegate.createLaunchIntent(this)) }, 500)
	}

	override fun setGoogleButtonState(isEnabled: Boolean)
	{
		googleButton.setText(if (isEnabled) ProfileStringIds.button_googleConnected else ProfileStringIds.button_googleConnect)
	}

	// Reads the live field text, but the state comes from the stateAbbreviation argument rather
	// than stateInput.
	override fun buildEditedMemberInfo(stateAbbreviation: String?, userSelectedCountry: String): EditedMemberInfo
	{
		val memberAddressInfo = WsMemberAddressInfo().apply {
			firstName = firstNameInput.text.toString()
			lastName = lastNameInput.text.toString()
			address = addressInput.text.toString()
			address2 = addressTwoInput.text.toString()
			city = cityInput.text.toString()
			country = countryInput.text.toString()
			state = stateAbbreviation
			postalCode = postalCodeInput.text.toString()
			email = emailInput.text.toString()

			// An empty country field falls back to the caller's choice. For example, countryInput
			// "" with userSelectedCountry "CAN" stores "CAN".
			if (TextUtils.isEmpty(country))
			{
				country = userSelectedCountry
			}
		}

		return EditedMemberInfo(memberAddressInfo)
	}

	override fun hideKeyboardWithFocus()
	{
		// currentFocus can be null when no view has focus.
		KeyboardUtils.hideKeyboardFrom(this, currentFocus)
	}

	override fun resetResultOk()
	{
		// Sets the result the calling activity receives when this screen finishes.
		setResult(Activity.RESULT_OK)
	}

	override fun showMemberIdIcon()
	{
		memberIdTextView.apply {
			// Places the edit icon at the end of the text with 29 dp of drawable padding;
			// clearMemberIdIcon removes it and resets the padding to 0.
			setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@EditMemberActivity, ColorRes.ic_edit_member_id), null)
			ViewUtils.setDrawablePadding(this, displayUtils.dpToPx(29, this@EditMemberActivity))
		}
	}

	override fun fillFields(memberInfo: WsMemberAddressInfo)
	{
		// Setting text here fires the shared watcher for the six watched fields, so the presenter
		// sees onFormChanged while the form is being filled.
		firstNameInput.setText(memberInfo.firstName)
		lastNameInput.setText(memberInfo.lastName)
		addressInput.setText(memberInfo.address)
		addressTwoInput.setText(memberInfo.address2)
		cityInput.setText(memberInfo.city)
		countryInput.setText(memberInfo.country)
		stateInput.setText(memberInfo.state)
		postalCodeInput.setText(memberInfo.postalCode)
		emailInput.setText(memberInfo.email)
	}

	override fun setState(text: String)
	{
		stateInput.setText(text)
	}

	override fun showPasswordDialog()
	{
		// A new dialog is created on every call and replaces the stored reference. The presenter
		// receives the submitted password through the listener.
		passwordDialog = PasswordDialog(this)
		passwordDialog!!.apply {
			setDialogTitle(getString(ProfileStringIds.title_password))
			setPasswordSubmitListener(getString(ProfileStringIds.button_confirm), presenter)
			show()
		}
	}

	override fun onResume()
	{
		super.onResume()
		// Runs on every resume, including a return from another activity, so the presenter always
		// learns the current location setting.
		presenter.onLocationPromptResult(SettingsNavigator.isLocationEnabled(this))
	}

	override fun resetFacebookSession()
	{
		facebookSignInManager.logOut()
	}

	// Built on first access to the property, so the MaterialDialog is created only when
	// showConfirmationDialog first runs.
	private val confirmationDialog: MaterialDialog by lazy {
		val builder = MaterialDialog.Builder(this)
		builder.title(ProfileStringIds.title_confirmation)
		builder.content(ProfileStringIds.message_confirmation)
		builder.positiveText(ProfileStringIds.button_ok)
		builder.positiveColorRes(ProfileColors.dialog_positive)
		builder.onPositive { dialog, which -> dialog.dismiss() }
		builder.build()
	}

	override fun onStart()
	{
		super.onStart()
		// Runs on every onStart, not only the first one, so the Google token is refreshed each
		// time the screen becomes visible.
		presenter.onGoogleTokenRefresh()
	}

	override fun dismissPasswordDialog()
	{
		passwordDialog?.dismiss()
	}

	override fun showFacebookAlreadyRegisteredAnother()
	{
		showToast(getString(ProfileStringIds.messageError_facebookRegisteredAnotherAccount))
	}

	override fun showGenericError()
	{
		ToastFactory.INSTANCE.showToast(this, ProfileStringIds.messageError_generic, Toast.LENGTH_LONG)
	}

	override fun launchImagePicker()
	{
		// The result arrives in onActivityResult under REQUEST_PICK_IMAGE, where photoHelper gets
		// the first chance to consume it.
		startActivityForResult(intentDelegate.getImageChooserIntent(this, getString(ProfileStringIds.title_profilePhoto), getString(ProfileStringIds.message_cameraPermissionRationale), true), PhotoHelper.REQUEST_PICK_IMAGE)
	}

	override fun onSignInCancelled(socialNetworkType: SocialNetworks.Type)
	{
		// A cancelled sign-in only reports the network type; no error is shown here.
		presenter.onSocialTypeSelected(socialNetworkType)
	}

	override fun onSignInError(errorMessage: String, socialNetworkType: SocialNetworks.Type)
	{
		presenter.onSocialError(errorMessage, socialNetworkType)
	}

	// Request code 1302 is not checked in onActivityResult, so its result goes to photoHelper and
	// then to the base class.
	override fun openCustomizeUsername() = startActivityForResult(CustomizeUsernameActivity.createIntent(this), 1302)

	override fun clearMemberIdIcon()
	{
		memberIdTextView.apply {
			// Removes all compound drawables, including the icon added by showMemberIdIcon.
			setCompoundDrawables(null, null, null, null)
			ViewUtils.setDrawablePadding(this, displayUtils.dpToPx(0, this@EditMemberActivity))
		}
	}

	override fun showGoogleLinkPrompt(googleIdToken: String?)
	{
		// A null or empty token means Google is not linked, so the dialog offers sign-in. Any
		// other value means it is linked, so the dialog asks to confirm unlinking.
		if (TextUtils.isEmpty(googleIdToken))
		{
			val builder = AlertDialog.Builder(this)
			builder.setTitle(ProfileStringIds.title_googleSignIn)
			builder.setMessage(ProfileStringIds.message_googleSignIn)
			builder.setNegativeButton(android.R.string.cancel) { dialog, id -> dialog.dismiss() }
			builder.setPositiveButton(ProfileStringIds.button_signIn) { dialog, id -> presenter.onGoogleLinkRequested() }
			builder.show()
		} else
		{
			val builder = AlertDialog.Builder(this)
			builder.setTitle(ProfileStringIds.title_unlinkAccount)
			builder.setMessage(getString(ProfileStringIds.message_unlinkAccount, getString(ProfileStringIds.label_google)))
			builder.setCancelable(true)
			builder.setPositiveButton(android.R.string.yes) { dialog, id -> presenter.onGoogleUnlinkConfirmed() }
			builder.setNegativeButton(android.R.string.cancel) { pDialog, _ -> pDialog.dismiss() }
			builder.show()
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		// The photo helper handles its own requests first
		if (photoHelper?.onActivityResult(requestCode, resultCode, data) == true)
		{
			return
		}
		super.onActivityResult(requestCode, resultCode, data)
		// Only REQUEST_PICK_IMAGE, the code launchImagePicker uses, together with result code 1301
		// reaches the presenter. Any other result for it is passed to the base class and then
		// dropped.
		if (requestCode == PhotoHelper.REQUEST_PICK_IMAGE && resultCode == 1301)
		{
			presenter.onLocationResult()
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
	{
		// The presenter sees permission results before the base class does.
		presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	override fun onDestroy()
	{
		// Views are unbound and the presenter stopped before the click subscriptions are disposed
		// and super.onDestroy runs.
		viewUnbinder.unbind()
		presenter.onStop()

		compositeDisposable.dispose()
		super.onDestroy()
	}

	companion object
	{
		const val ARG_MEMBER_INFO = "ARG_MEMBER_INFO"
		const val ARG_MEMBER = "ARG_MEMBER"
		const val ARG_SOCIAL_NETWORK_IDS = "ARG_SOCIAL_NETWORK_IDS"
		// A null member produces an intent with no extras. Otherwise the general info, address
		// info and social network ids are stored under the three keys above.
		fun intentFor(context: Context, member: WsMember?) =
				Intent(context, EditMemberActivity::class.java).apply {

					member?.let {
						putExtra(ARG_MEMBER, it.generalInfo)
						putExtra(ARG_MEMBER_INFO, it.addressInfo)
						putIntegerArrayListExtra(ARG_SOCIAL_NETWORK_IDS, it.socialNetworkIds)
					}
				}

	}
}
