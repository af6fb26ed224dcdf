/*
 * Shows a card that prompts the user about trip permissions, filling one title, one description
 * and one action button with text and a click action chosen by permission type.
 * bindPermissionState stores the click delegate, the incentive text and the membership flag.
 * showPermissionType then asks a supplier for the current type and fills the card.
 * bindPermissionState must come first, because the content methods read those fields at render
 * time, and each render overwrites the one before.
 */
package com.solbetor.mobile.trips.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import unnamed.ColorIds
import unnamed.DimenRes
import unnamed.HtmlUtils
import unnamed.LayoutIds
import unnamed.ResumeClickListener
import unnamed.StringIds
import unnamed.ViewIds

class TripsPermissionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Stays null until bindPermissionState is called, and while it is null, button taps do
     * nothing.
     */
    private var tripsToggleDelegate: ResumeClickListener? = null
    private var gasBackIncentive: String? = null
    private var isPayMember = false

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_trips_permission, this, true)
        // Elevation, vertical stacking and background are set in code rather than from layout
        // attributes.
        elevation = context.resources.getDimension(DimenRes.trips_permission_elevation)
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, ColorIds.trips_permission_background))
    }

    fun bindPermissionState(
            tripsToggleDelegate: ResumeClickListener,
            gasBackIncentive: String?,
            isPayMember: Boolean
    ) {
        this.tripsToggleDelegate = tripsToggleDelegate
        this.gasBackIncentive = gasBackIncentive
        this.isPayMember = isPayMember
    }

    /**
     * The supplier is called once per call, and its result picks which of the five content sets is
     * shown.
     */
    fun showPermissionType(
            tripsPermissionTypes: () -> TripsPermissionType,
            permissionLockedScoreCardViewed: () -> Unit,
    ) {
        when (tripsPermissionTypes()) {
            is EnableType -> showEnableContent()
            is FilterSectionView -> showDefaultContent()
            is GrantType -> showGrantContent()
            is TurnOnType -> setTurnOnPermissionsContent(permissionLockedScoreCardViewed)
            is SignInType -> showSignInContent()
        }
    }

    private fun showDefaultContent() {
        findViewById<TextView>(ViewIds.title).text =
                context?.getString(StringIds.trips_permission_default_title)
        // The incentive wording is used only when an incentive exists and the user is a pay
        // member, so a non-member with an incentive sees the plain text. The incentive string is
        // formatted into the text, which is then parsed as markup.
        if (gasBackIncentive != null && isPayMember)
            findViewById<TextView>(ViewIds.description).text =
                    HtmlUtils.fromHtml(context.getString(StringIds.trips_permission_default_description_incentive, gasBackIncentive), 0)
        else
            findViewById<TextView>(ViewIds.description).text =
                    context.getString(StringIds.trips_permission_default_description)
        findViewById<Button>(ViewIds.actionButton).run {
            text = context?.getString(StringIds.trips_permission_default_action)
            setOnClickListener { tripsToggleDelegate?.onActionClicked() }
        }
    }

    /**
     * Grant content has no incentive variant, so its description is always the plain grant text.
     */
    private fun showGrantContent() {
        findViewById<TextView>(ViewIds.title).text =
                context?.getString(StringIds.trips_permission_grant_title)
        findViewById<TextView>(ViewIds.description).text =
                context?.getString(StringIds.trips_permission_grant_description)
        findViewById<Button>(ViewIds.actionButton).run {
            text = context?.getString(StringIds.trips_permission_grant_action)
            setOnClickListener { tripsToggleDelegate?.onGrantClicked() }
        }
    }

    private fun showSignInContent() {
        findViewById<TextView>(ViewIds.title).text =
                context?.getString(StringIds.trips_permission_sign_in_title)
        findViewById<TextView>(ViewIds.description).text =
                context?.getString(StringIds.trips_permission_sign_in_description)
        findViewById<Button>(ViewIds.actionButton).run {
            text = context?.getString(StringIds.trips_permission_sign_in_action)
            // Sign-in reuses the delegate's enable action, so the delegate cannot tell sign-in and
            // enable apart by callback.
            setOnClickListener { tripsToggleDelegate?.onEnableClicked() }
        }
    }

    private fun showEnableContent() {
        findViewById<TextView>(ViewIds.title).text =
                context?.getString(StringIds.trips_permission_enable_title)
        if (gasBackIncentive != null && isPayMember)
            findViewById<TextView>(ViewIds.description).text =
                    HtmlUtils.fromHtml(context.getString(StringIds.trips_permission_enable_description_incentive, gasBackIncentive), 0)
        else
            findViewById<TextView>(ViewIds.description).text =
                    context.getString(StringIds.trips_permission_enable_description)
        findViewById<Button>(ViewIds.actionButton).run {
            text = context?.getString(StringIds.trips_permission_enable_action)
            setOnClickListener { tripsToggleDelegate?.onEnableClicked() }
        }
    }

    private fun setTurnOnPermissionsContent(permissionLockedScoreCardViewed: () -> Unit) {
        findViewById<TextView>(ViewIds.title).text =
                context?.getString(StringIds.trips_permission_turn_on_title)
        if (gasBackIncentive != null && isPayMember)
            findViewById<TextView>(ViewIds.description).text =
                    HtmlUtils.fromHtml(context.getString(StringIds.trips_permission_turn_on_description_incentive, gasBackIncentive), 0)
        else
            findViewById<TextView>(ViewIds.description).text =
                    context.getString(StringIds.trips_permission_turn_on_description)
        findViewById<Button>(ViewIds.actionButton).run {
            text = context?.getString(StringIds.trips_permission_turn_on_action)
            // Reports the view each time this content is rendered, before the click listener is
            // attached, not when the button is tapped.
            permissionLockedScoreCardViewed.invoke()
            setOnClickListener { tripsToggleDelegate?.onTurnOnPermissionsClicked() }
        }
    }
}
