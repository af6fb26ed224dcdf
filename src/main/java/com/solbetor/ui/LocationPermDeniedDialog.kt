/*
 * A dialog fragment that explains a denied or needed permission, with title, text and buttons
 * chosen by the PermissionViewType name that newInstance stores in its arguments. "Got it" reports
 * denial through the caller's callback and closes the dialog. "Ask again" runs
 * handlePermissionAction, which, depending on the type, requests a permission through
 * permissionManager, opens app settings, closes, or switches to BG_LOCATION_REASON by detaching
 * and re-attaching the fragment so onViewCreated draws it again. showingPrompt marks a flow in
 * progress and is written to the saved instance state, so a recreated dialog can resume it. Both
 * callbacks default to empty lambdas, so unset ones do nothing.
 */
package com.solbetor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.BuildUtils
import com.solbetor.mobile.common.utils.ClickableLink
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.PermissionManager
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.ViewUtils
import com.vanniktech.rxpermission.Permission
import dagger.android.support.DaggerAppCompatDialogFragment
import io.reactivex.rxjava3.disposables.Disposable

class LocationPermDeniedDialog : DaggerAppCompatDialogFragment() {

    /**
     * Must be assigned before any request branch of handlePermissionAction runs; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var permissionManager: PermissionManager

    /**
     * Constant names equal their value strings; onViewCreated turns the argument back with
     * valueOf, which throws IllegalArgumentException for a name not listed here.
     */
    enum class PermissionViewType(val value: String) {
        LOCATION("LOCATION"),
        MOTION("MOTION"),
        BACKGROUND_USE("BACKGROUND_USE"),
        DRIVES_LOCATION_REASON("DRIVES_LOCATION_REASON"),
        BG_LOCATION_REASON("BG_LOCATION_REASON"),
        FOREGROUND_LOCATION("FOREGROUND_LOCATION")
    }

    /**
     * Null until onViewCreated reads the argument; being an instance field, it keeps a
     * BG_LOCATION_REASON set by a detach/attach transition.
     */
    private var viewType: PermissionViewType? = null
    /**
     * True while a system prompt or a step of the flow is in progress; when it is restored as
     * true, onViewCreated calls handlePermissionAction again.
     */
    private var showingPrompt = false
    /**
     * Each subscription is disposed before it is replaced and again in onDestroy, so each slot
     * holds at most one pending request.
     */
    private var locationSubscription: Disposable? = null
    private var backgroundSubscription: Disposable? = null

    private var onLocationPermissionDenied: () -> Unit = {}
    private var onBackgroundPermissionPrimaryClick: () -> Unit = {}

    /**
     * Builds a fresh underlined, non-bold link for the description text; each tap opens the help
     * URL string resource, ignoring the link text it receives.
     */
    private fun buildLearnMoreLink(): ClickableLink {
        return ClickableLink(getString(R.string.location_permission_learn_more)).apply {
            setColor(ContextCompat.getColor(requireContext(), R.color.location_permission_link))
            setBold(false)
            setUnderlined(true)
            setLearnMoreListener(object : ClickableLink.LearnMoreListener {
                override fun onLearnMore(link: String) {
                    BrowserUtils.openUrl(
                        requireContext(),
                        getString(R.string.location_permission_help_url)
                    )
                }
            })
        }
    }

    fun setOnBackgroundPermissionPrimaryClick(onBackgroundPermissionPrimaryClick: () -> Unit) {
        this.onBackgroundPermissionPrimaryClick = onBackgroundPermissionPrimaryClick
    }

    fun setOnLocationPermissionDenied(onLocationPermissionDenied: () -> Unit) {
        this.onLocationPermissionDenied = onLocationPermissionDenied
    }

    /**
     * Ignores both the permission and the error, so any outcome of the motion request ends the
     * same way: it clears the flag, reports denial and closes.
     */
    private val foregroundResultHandler: (permission: Permission?, error: Throwable?) -> Unit = { _, _ ->
        showingPrompt = false
        onLocationPermissionDenied()
        dismiss()
    }

    /**
     * Handles the foreground location request on Android Q and above. GRANTED moves on to the
     * background location explanation, while anything else, including a null permission when the
     * request errors, reports denial and closes.
     */
    private val backgroundResultHandler: (permission: Permission?, error: Throwable?) -> Unit = { permission, _ ->
        when (permission?.state()) {
            Permission.State.GRANTED -> {
                showingPrompt = true
                viewType = PermissionViewType.BG_LOCATION_REASON
                // Detach and re-attach so the dialog is redrawn for the new view type
                parentFragmentManager.beginTransaction().apply {
                    detach(this@LocationPermDeniedDialog)
                    attach(this@LocationPermDeniedDialog)
                    commit()
                }
            }

            else -> {
                showingPrompt = false
                onLocationPermissionDenied()
                dismiss()
            }
        }
    }

    /**
     * Does nothing while viewType is null, which is the case before onViewCreated has set it.
     */
    private fun handlePermissionAction() {
        viewType?.let {
            when (it) {
                PermissionViewType.LOCATION -> {
                    showingPrompt = true
                    locationSubscription?.dispose()
                    // Android Q and above use the foreground request, whose result can lead to the
                    // background explanation; older versions use requestLocationPermission, which
                    // has no such follow-up.
                    locationSubscription = if (BuildUtils.isAtLeastAndroidQ()) {
                        permissionManager.requestForegroundLocationPermission()
                            .subscribe { permission, error -> backgroundResultHandler(permission, error) }
                    } else {
                        // doFinally runs once the request terminates or is disposed, whatever the
                        // result, so the dialog always reports denial and closes on this path.
                        permissionManager.requestLocationPermission().doFinally {
                            showingPrompt = false
                            onLocationPermissionDenied()
                            dismiss()
                        }.subscribe()
                    }
                }

                PermissionViewType.MOTION -> {
                    showingPrompt = true
                    backgroundSubscription?.dispose()
                    backgroundSubscription = permissionManager.requestMotionPermission()
                        .subscribe { permission, error -> foregroundResultHandler(permission, error) }
                }

                // Closes first, then reports denial and opens the app settings screen, but only
                // while the fragment is still attached to an activity.
                PermissionViewType.BACKGROUND_USE -> {
                    showingPrompt = false
                    dismiss()
                    activity?.let {
                        onLocationPermissionDenied()
                        SettingsNavigator.openAppSettings(it)
                    }
                }

                // Moves to BG_LOCATION_REASON through the same detach/attach redraw that
                // backgroundResultHandler uses on a grant.
                PermissionViewType.DRIVES_LOCATION_REASON -> {
                    showingPrompt = true
                    viewType = PermissionViewType.BG_LOCATION_REASON
                    parentFragmentManager.beginTransaction().apply {
                        detach(this@LocationPermDeniedDialog)
                        attach(this@LocationPermDeniedDialog)
                        commit()
                    }
                }

                // The button that triggers this is relabelled with the secondary text in
                // onViewCreated; it reports denial and closes.
                PermissionViewType.BG_LOCATION_REASON -> {
                    onLocationPermissionDenied()
                    showingPrompt = true
                    dismiss()
                }

                PermissionViewType.FOREGROUND_LOCATION -> {
                    onLocationPermissionDenied()
                    showingPrompt = true
                    dismiss()
                }
            }
        }
    }

    /**
     * Passes false for attachToRoot because the fragment, not the inflater, attaches the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_location_perm_denied, container, false)
    }

    /**
     * Disposing stops any pending request from delivering results to this destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        backgroundSubscription?.dispose()
        locationSubscription?.dispose()
    }

    /**
     * Read back in onViewCreated to decide whether to resume handlePermissionAction.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IS_SHOWING_PROMPT, showingPrompt)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then; it widens the dialog to full
        // width with height fitted to its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Obtain the requested PermissionViewType (set as an argument by newInstance)
        val viewTypeString = arguments?.getString(PERMISSION_VIEW_TYPE_ARG)

        // Without a type name there is nothing to draw, so the dialog closes and skips all setup.
        if (arguments == null || viewTypeString == null) {
            dismiss()
            return
        }

        // Defaults to false on a first creation, where there is no saved state.
        showingPrompt = savedInstanceState?.getBoolean(KEY_IS_SHOWING_PROMPT) ?: false

        // Only set when still null, so a type switched to by a transition is not overwritten by
        // the original argument.
        if (viewType == null) {
            viewType = PermissionViewType.valueOf(viewTypeString)
        }

        // Resumes the flow that was in progress when the saved state was written.
        if (showingPrompt) {
            handlePermissionAction()
        }

        // Default "got it" behaviour; the BG_LOCATION_REASON branch below replaces this listener.
        requireView().findViewById<Button>(R.id.gotItButton).setOnClickListener {
            onLocationPermissionDenied()
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.askMeAgainButton).setOnClickListener {
            handlePermissionAction()
        }

        // Each type sets its title and description strings. The ask-again button is shown for
        // every type except DRIVES_LOCATION_REASON, where it is hidden.
        viewType?.let {
            when (it) {
                PermissionViewType.LOCATION -> {
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_title).text = getString(R.string.location_permission_denied_title)
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_desc).text = getString(R.string.location_permission_denied_desc)
                    ViewUtils.show(requireView().findViewById<TextView>(R.id.askMeAgainButton))
                }

                PermissionViewType.MOTION -> {
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_title).text = getString(R.string.motion_permission_denied_title)
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_desc).text = getString(R.string.motion_permission_denied_desc)
                    ViewUtils.show(requireView().findViewById<TextView>(R.id.askMeAgainButton))
                }

                PermissionViewType.BACKGROUND_USE -> {
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_title).text = getString(R.string.background_use_permission_title)
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_desc).text = getString(R.string.background_use_permission_desc)
                    ViewUtils.show(requireView().findViewById<TextView>(R.id.askMeAgainButton))
                }

                PermissionViewType.DRIVES_LOCATION_REASON -> {
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_title).text = getString(R.string.background_location_reason_title)
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_desc).text = getString(R.string.background_location_reason_desc)
                    // Adds the learn-more link to the description text that was set on the line
                    // above.
                    ClickableSpanController.forTextView(requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_desc)).apply {
                        addLink(buildLearnMoreLink())
                        install()
                    }
                    ViewUtils.hide(requireView().findViewById<TextView>(R.id.askMeAgainButton))
                }

                PermissionViewType.BG_LOCATION_REASON -> {
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_title).text = getString(R.string.background_location_reason_title)
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_desc).text = getString(R.string.background_location_reason_desc)
                    ClickableSpanController.forTextView(requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_desc)).apply {
                        addLink(buildLearnMoreLink())
                        install()
                    }
                    ViewUtils.show(requireView().findViewById<TextView>(R.id.askMeAgainButton))
                    // Both buttons are relabelled for this step: the secondary text on ask-again
                    // and the primary text on got-it.
                    requireView().findViewById<TextView>(R.id.askMeAgainButton).text = getString(R.string.background_location_reason_secondary)
                    requireView().findViewById<Button>(R.id.gotItButton).text = getString(R.string.background_location_reason_primary)
                    // Replaces the listener set earlier, so the primary button closes the dialog
                    // and calls the background callback instead of reporting denial.
                    requireView().findViewById<Button>(R.id.gotItButton).setOnClickListener {
                        dismiss()
                        onBackgroundPermissionPrimaryClick()
                    }
                }

                PermissionViewType.FOREGROUND_LOCATION -> {
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_title).text = getString(R.string.location_permission_denied_title)
                    requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_desc).text = getString(R.string.location_permission_denied_desc)
                    // Same title and text as LOCATION, but with its own ask-again label.
                    requireView().findViewById<TextView>(R.id.askMeAgainButton).text = getString(R.string.foreground_location_ask_again)
                    ViewUtils.show(requireView().findViewById<TextView>(R.id.askMeAgainButton))
                }
            }
        }
    }

    companion object {
        /**
         * Argument key for the type name written by newInstance and read in onViewCreated.
         */
        private const val PERMISSION_VIEW_TYPE_ARG = "permission_view_type_arg"
        /**
         * Saved state key for showingPrompt.
         */
        private const val KEY_IS_SHOWING_PROMPT = "is_showing_permission_prompt"

        /**
         * Construct a new instance of [LocationPermDeniedDialog] for the given [PermissionViewType] name.
         */
        fun newInstance(permissionViewType: String): LocationPermDeniedDialog = LocationPermDeniedDialog().apply {
            // The name is kept in the arguments bundle, which is carried over when the fragment is
            // recreated.
            arguments = Bundle().apply {
                putString(PERMISSION_VIEW_TYPE_ARG, permissionViewType)
            }
        }
    }
}
