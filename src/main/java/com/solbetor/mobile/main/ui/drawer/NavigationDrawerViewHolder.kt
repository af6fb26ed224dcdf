/*
 * Drives the header of a navigation drawer. It locks, unlocks, opens and closes the drawer, fills
 * the header rows with sign-in, membership, inbox, wallet and referral content, and shows
 * coach-mark bubbles over chosen rows. Most updates look their view up by id in the first header
 * view and do nothing when the layout lacks that id. Row clicks go to the
 * NavigationDrawerRowListener passed to bindRowClicks. Drawer open and close events come in
 * through the drawer listener registered at construction and are passed on to
 * NavigationDrawerListener and the coach-mark manager. The root-quote URL and the cached
 * coach-mark builder and bubble are the only mutable state, shared between the show methods, the
 * click handlers and the drawer callbacks.
 */
package com.solbetor.mobile.main.ui.drawer

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import bubbleshowcase.BubbleShowCase
import bubbleshowcase.BubbleShowCaseBuilder
import bubbleshowcase.BubbleShowCaseListener

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solbetor.mobile.R
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.ui.CircularImageView
import com.solbetor.mobile.common.utils.Link as ClickableLink
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.ViewUtils
import com.google.android.material.navigation.NavigationView

import unnamed.DisposableBag
import unnamed.SimpleDrawerListener

/**
 * Acts as both the lifecycle observer and the drawer listener, registered in the constructor and
 * removed in onDestroy, so it stays attached until lifecycleOwner reaches its destroyed event.
 */
class NavigationDrawerViewHolder(
        private val drawerLayout: DrawerLayout,
        private val navigationView: NavigationView,
        private val activity: Activity,
        private val viewUnbinder: DisposableBag,
        private val listener: NavigationDrawerListener,
        private val lifecycleOwner: LifecycleOwner,
        private val navigationDrawerCoachMarkManager: NavigationDrawerCoachMarkManager) : NavigationDrawerView, DefaultLifecycleObserver, SimpleDrawerListener {

    /**
     * Kotlin runs init blocks and property initializers in textual order, so this registration
     * happens before the three nullable fields below are assigned their null starting values.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this as DefaultLifecycleObserver)
        drawerLayout.addDrawerListener(this as SimpleDrawerListener)
    }

    /**
     * Cached builder for coach marks. It is created only when null, and it is reset to null by
     * every bubble listener callback and by onDrawerClosed. A new target, title and description
     * take effect only after one of those resets.
     */
    private var bubbleShowCaseBuilder: BubbleShowCaseBuilder? = null
    /**
     * Holds the result of the latest builder B() call; q() is called on it before each new build,
     * in every listener callback and when the drawer closes.
     */
    private var bubbleShowCase: BubbleShowCase? = null
    /**
     * Null until updateRootQuoteCta or openRootQuote stores a URL. hideRootQuoteCta hides the row
     * but leaves this value in place.
     */
    private var rootQuoteCtaUrl: String? = null

    /**
     * Fetched again on every access instead of cached, so each method works on whatever is the
     * navigation view's first header at that moment. Methods that need it several times copy it
     * into a local first.
     */
    private val headerView: View
        get() = navigationView.getHeaderView(0)

    /**
     * Binds twelve header rows, each to exactly one callback of navigationDrawerRowListener. A row
     * whose id is missing from the layout is skipped, and every registration is handed
     * viewUnbinder.
     */
    override fun bindRowClicks(navigationDrawerRowListener: NavigationDrawerRowListener) {
        val headerView = headerView

        headerView.findViewById<ViewGroup>(R.id.membershipRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onMembershipClick() })
        }

        headerView.findViewById<ViewGroup>(R.id.firstRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onRewardsClick() })
        }

        headerView.findViewById<ViewGroup>(R.id.secondRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onInboxClick() })
        }

        headerView.findViewById<ViewGroup>(R.id.thirdRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onPriceHikeClick() })
        }

        headerView.findViewById<ViewGroup>(R.id.fourthRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onWalletClick() })
        }

        headerView.findViewById<ViewGroup>(R.id.fifthRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onPayClick() })
        }

        headerView.findViewById<ViewGroup>(R.id.sixthRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onMyCarPreferencesClick() })
        }

        headerView.findViewById<ViewGroup>(R.id.seventhRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onLocationPrivacyClick() })
        }

        headerView.findViewById<ViewGroup>(R.id.eighthRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onHelpClick() })
        }

        // The premium up-sell row maps to the generic deep-link callback, not to a
        // premium-specific one.
        headerView.findViewById<ViewGroup>(R.id.premiumUpSellRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onDeepLinkClick() })
        }

        headerView.findViewById<ViewGroup>(R.id.ninthRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, { navigationDrawerRowListener.onLogoutClick() })
        }

        headerView.findViewById<ViewGroup>(R.id.settingsRootQuote)?.let {
            // rootQuoteCtaUrl is read when the row is clicked, not when it is bound. The click
            // therefore carries the latest value from updateRootQuoteCta; before that the click
            // does nothing.
            ViewUtils.setClickListener(it, viewUnbinder, { rootQuoteCtaUrl?.let { url -> navigationDrawerRowListener.onRootCtaClick(url) } })
        }
    }

    override fun unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * LOCKED_CLOSED closes an open drawer and blocks swipe opening; unlockDrawer restores the
     * default swipe behaviour.
     */
    override fun lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * A null tint list lets item icons draw in their own drawable colours instead of a tint from
     * the navigation view.
     */
    override fun clearItemIconTint() {
        navigationView.itemIconTintList = null
    }

    /**
     * Writes the same two TextViews as setTitleAndDescription, so whichever of the two runs last
     * decides the text.
     */
    override fun setLoggedOutTitles() {
        val headerView = headerView
        headerView.findViewById<TextView>(R.id.headerTitle)?.let {
            it.text = activity.resources.getString(R.string.logged_out_title)
        }
        headerView.findViewById<TextView>(R.id.headerDescription)?.let {
            it.text = activity.resources.getString(R.string.logged_out_description)
        }
    }

    /**
     * The badge shows countText exactly as given, while the inbox count line needs a number for
     * its plural form.
     */
    override fun showInboxCount(countText: String) {
        val headerView = headerView
        headerView.findViewById<ViewGroup>(R.id.inboxBadgeContainer)?.let {
            val activity = this.activity
            // 20dp converted to pixels at the current density. For example, density 2.0 gives 40,
            // and density 2.625 gives 52.5, which toInt truncates to 52.
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, activity.resources.displayMetrics).toInt()
            val inboxIcon = AppCompatTextView(activity).apply {
                background = ContextCompat.getDrawable(activity, R.drawable.bg_inbox_badge)
                text = countText
                gravity = Gravity.CENTER
                // Auto-sizes text between 4 and 10 in steps of 1. The last argument, 2, is
                // TypedValue.COMPLEX_UNIT_SP. A longer label therefore shrinks to fit the square
                // badge.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 4, 10, 1, 2)
                setTextColor(ContextCompat.getColor(activity, R.color.inbox_badge_text))
                ViewUtils.setTypeface(this, ServiceLocator.getInstance().getFontProvider().getTypeface(1, activity))
            }

            val layoutParams = FrameLayout.LayoutParams(width, width).apply {
                gravity = Gravity.CENTER
            }

            // The container is emptied first, so repeated calls replace the badge instead of
            // stacking new ones on top of it.
            it.removeAllViews()
            it.addView(inboxIcon, layoutParams)

            ViewUtils.show(it)
        }

        // Non-numeric text falls back to 0 for the plural choice. For example, "7" picks quantity
        // 7, but a label such as "9+" picks 0 while the badge still reads "9+".
        val countInt = countText.toIntOrNull() ?: 0

        headerView.findViewById<TextView>(R.id.inboxCount)?.let {
            it.text = activity.resources.getQuantityString(R.plurals.inbox_count, countInt, countInt)
        }
    }

    /**
     * Only hides the badge container; the old badge view stays inside it until the next
     * showInboxCount empties it. The count line resets to the zero form.
     */
    override fun clearInboxCount() {
        val headerView = headerView

        headerView.findViewById<ViewGroup>(R.id.inboxBadgeContainer)?.let {
            ViewUtils.hide(it)
        }

        headerView.findViewById<TextView>(R.id.inboxCount)?.let {
            it.text = activity.resources.getQuantityString(R.plurals.inbox_count, 0, 0)
        }
    }

    /**
     * Shows the label through the same path as a number, so the inbox count line takes the zero
     * plural form.
     */
    override fun showMaxInboxCount() {
        showInboxCount(activity.getString(R.string.label_max_inbox_count))
    }

    /**
     * Shares memberIdText with showPromoText, so each call overwrites the other's text.
     */
    override fun showMemberId(memberId: String) {
        headerView.findViewById<TextView>(R.id.memberIdText)?.let {
            it.text = activity.getString(R.string.member_id, memberId)
        }
    }

    override fun showPromoText() {
        headerView.findViewById<TextView>(R.id.memberIdText)?.let {
            it.text = activity.getString(R.string.member_promo)
        }
    }

    /**
     * The row becomes visible again through any of the membership state methods below.
     */
    override fun hideMembershipRow() {
        headerView.findViewById<ViewGroup>(R.id.membershipRow)?.let {
            ViewUtils.hide(it)
        }
    }

    override fun hidePremiumUpSell() {
        headerView.findViewById<ViewGroup>(R.id.premiumUpSellRow)?.let {
            ViewUtils.hide(it)
        }
    }

    /**
     * The profile row and both title links all invoke signUpClickListener.
     */
    override fun setupLoginAndSignUp(loginClickListener: () -> Unit, signUpClickListener: () -> Unit) {
        val headerView = headerView

        headerView.findViewById<LinearLayout>(R.id.profileRow)?.let {
            // Set directly on the view, unlike showProfile, which binds the same row through
            // ViewUtils with viewUnbinder.
            it.setOnClickListener { signUpClickListener.invoke() }
        }

        // The title is formatted with both link labels inserted. Each label is then made clickable
        // through its own controller over the same TextView, using link colour, no underline and
        // no bold.
        headerView.findViewById<TextView>(R.id.profileTitle)?.let { textView ->
            textView.text = activity.getString(R.string.profile_title_signed_out, activity.getString(R.string.profile_link_primary), activity.getString(R.string.profile_link_secondary))

            ClickableSpanController.forTextView(textView).let {
                it.addLink(ClickableLink(activity.getString(R.string.profile_link_primary)).apply {
                    setLinkColor(ContextCompat.getColor(activity, R.color.link_text))
                    setUnderlined(false)
                    setBold(false)
                    setListener(object : ClickableLink.LearnMoreListener {
                        override fun onLinkClicked(linkText: String?) {
                            signUpClickListener.invoke()
                        }
                    })
                })
                it.build()
            }

            ClickableSpanController.forTextView(textView).let {
                it.addLink(ClickableLink(activity.getString(R.string.profile_link_secondary)).apply {
                    setLinkColor(ContextCompat.getColor(activity, R.color.link_text))
                    setUnderlined(false)
                    setBold(false)
                    setListener(object : ClickableLink.LearnMoreListener {
                        override fun onLinkClicked(linkText: String?) {
                            signUpClickListener.invoke()
                        }
                    })
                })
                it.build()
            }
        }

        // Resets the image to the placeholder, so a photo loaded earlier by showProfile does not
        // stay visible after signing out.
        headerView.findViewById<CircularImageView>(R.id.profileImage)?.let { iv ->
            iv.setImageResource(R.drawable.ic_profile_placeholder)
        }

        headerView.findViewById<TextView>(R.id.profileSubtitle)?.let {
            it.text = activity.getString(R.string.profile_subtitle_signed_out)
        }
    }

    /**
     * Switches the profile row to its signed-in texts, click target and photo.
     */
    override fun showProfile(profilePhotoUrl: String?, editProfileClickListener: () -> Unit) {
        val headerView = headerView

        headerView.findViewById<TextView>(R.id.profileTitle)?.let {
            it.text = activity.getString(R.string.profile_title_signed_in)
        }

        // Replaces the sign-up click with the edit-profile callback for the signed-in state.
        headerView.findViewById<ViewGroup>(R.id.profileRow)?.let {
            ViewUtils.setClickListener(it, viewUnbinder, editProfileClickListener)
        }

        headerView.findViewById<CircularImageView>(R.id.profileImage)?.let { iv ->
            val size = activity.resources.getDimensionPixelSize(R.dimen.profile_image_size)
            // A null or blank URL skips loading and leaves the current image, for example the
            // placeholder set by setupLoginAndSignUp.
            if (!profilePhotoUrl.isNullOrBlank()) {
                // Loads a bitmap resized to profile_image_size pixels on both sides, with Glide's
                // disk cache disabled. The placeholder is shown while loading and again if the
                // load fails.
                ImageLoaderFactory.with(activity.application).asBitmap().load(profilePhotoUrl).override(size, size).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_profile_placeholder)
                        .error(R.drawable.ic_profile_placeholder).into(iv.target)
            }
        }

        headerView.findViewById<TextView>(R.id.profileSubtitle)?.let {
            it.text = activity.getString(R.string.profile_subtitle_signed_in)
        }

    }

    /**
     * The guest, member and signed-in states differ only in icon and title. All three show the
     * membership row and hide the first row, which showFirstRow can bring back.
     */
    override fun showGuestState() {
        val headerView = headerView

        headerView.findViewById<ImageView>(R.id.membershipIcon)?.let {
            it.setImageResource(R.drawable.ic_membership_guest)
        }

        headerView.findViewById<TextView>(R.id.membershipTitle)?.let {
            it.text = activity.resources.getString(R.string.membership_title_guest)
        }

        headerView.findViewById<TextView>(R.id.membershipDescription)?.let {
            it.text = activity.resources.getString(R.string.membership_description)
        }

        headerView.findViewById<ViewGroup>(R.id.membershipRow)?.let {
            ViewUtils.show(it)
        }

        headerView.findViewById<ViewGroup>(R.id.firstRow)?.let {
            ViewUtils.hide(it)
        }
    }

    /**
     * Same layout changes as showGuestState, using the member icon and title.
     */
    override fun showMemberState() {
        val headerView = headerView
        headerView.findViewById<ImageView>(R.id.membershipIcon)?.let {
            it.setImageResource(R.drawable.ic_membership_member)
        }

        headerView.findViewById<TextView>(R.id.membershipTitle)?.let {
            it.text = activity.resources.getString(R.string.membership_title_member)
        }

        headerView.findViewById<TextView>(R.id.membershipDescription)?.let {
            it.text = activity.resources.getString(R.string.membership_description)
        }

        headerView.findViewById<ViewGroup>(R.id.membershipRow)?.let {
            ViewUtils.show(it)
        }

        headerView.findViewById<ViewGroup>(R.id.firstRow)?.let {
            ViewUtils.hide(it)
        }
    }

    /**
     * Unlike the other membership states, this hides the premium up-sell row and leaves the first
     * row as it was. The description embeds maxDiscount.
     */
    override fun showMaxDiscount(maxDiscount: String) {
        val headerView = headerView

        headerView.findViewById<ImageView>(R.id.membershipIcon)?.let {
            it.setImageResource(R.drawable.ic_membership_signed_in)
        }

        headerView.findViewById<TextView>(R.id.membershipTitle)?.let {
            it.text = activity.resources.getString(R.string.membership_max_discount_title)
        }

        headerView.findViewById<TextView>(R.id.membershipDescription)?.let {
            it.text = activity.resources.getString(R.string.membership_max_discount_description, maxDiscount)
        }

        headerView.findViewById<ViewGroup>(R.id.membershipRow)?.let {
            ViewUtils.show(it)
        }

        headerView.findViewById<ViewGroup>(R.id.premiumUpSellRow)?.let {
            ViewUtils.hide(it)
        }
    }

    /**
     * Same as showGuestState apart from the signed-in icon and title.
     */
    override fun showSignedInState() {
        val headerView = headerView

        headerView.findViewById<ImageView>(R.id.membershipIcon)?.let {
            it.setImageResource(R.drawable.ic_membership_signed_in)
        }

        headerView.findViewById<TextView>(R.id.membershipTitle)?.let {
            it.text = activity.resources.getString(R.string.membership_title_signed_in)
        }

        headerView.findViewById<TextView>(R.id.membershipDescription)?.let {
            it.text = activity.resources.getString(R.string.membership_description)
        }

        headerView.findViewById<ViewGroup>(R.id.membershipRow)?.let {
            ViewUtils.show(it)
        }

        headerView.findViewById<ViewGroup>(R.id.firstRow)?.let {
            ViewUtils.hide(it)
        }
    }

    /**
     * Overwrites the header texts, including those set by setLoggedOutTitles.
     */
    override fun setTitleAndDescription(title: String, description: String) {
        val headerView = headerView
        headerView.findViewById<TextView>(R.id.headerTitle)?.let {
            it.text = title
        }

        headerView.findViewById<TextView>(R.id.headerDescription)?.let {
            it.text = description
        }
    }

    override fun showFirstRow() {
        headerView.findViewById<ViewGroup>(R.id.firstRow)?.let {
            ViewUtils.show(it)
        }
    }

    override fun showPremiumUpSell() {
        headerView.findViewById<ViewGroup>(R.id.premiumUpSellRow)?.let {
            ViewUtils.show(it)
        }
    }

    /**
     * Each coach-mark entry point differs only in its target row and two strings, and each goes
     * through showCoachMark.
     */
    fun showPremiumCoachMark() {
        val premiumFlyout = headerView.findViewById<ViewGroup>(R.id.premiumUpSellRow)
        showCoachMark(premiumFlyout, activity.getString(R.string.coachmark_premium_upsell_title), activity.getString(R.string.coachmark_premium_upsell_body))
    }

    /**
     * When the flag is false nothing is touched, so any incentive texts from an earlier call
     * remain.
     */
    override fun showProfileIncentive(isRootProfileIncentiveEnabled: Boolean, incentiveAmount: String?) {
        if (isRootProfileIncentiveEnabled) {
            headerView.findViewById<TextView>(R.id.profileIncentiveTitle)?.let { tv ->
                tv.text = activity.getString(R.string.profile_incentive_title, incentiveAmount)
            }

            headerView.findViewById<TextView>(R.id.profileIncentiveDescription)?.let { tv ->
                tv.text = activity.getString(R.string.profile_incentive_description)
            }
        }
    }

    fun showProfileCoachMark() {
        val profileFlyout = headerView.findViewById<ViewGroup>(R.id.profileRow)
        showCoachMark(profileFlyout, activity.getString(R.string.coachmark_non_logged_in_title), activity.getString(R.string.coachmark_non_logged_in_body))
    }

    fun showMembershipCoachMark() {
        val membershipFlyout = headerView.findViewById<ViewGroup>(R.id.membershipRow)
        showCoachMark(membershipFlyout, activity.getString(R.string.coachmark_logged_in_pwgb_title), activity.getString(R.string.coachmark_logged_in_pwgb_body))
    }

    /**
     * Targets the same membershipRow as showMembershipCoachMark, using the signed-out strings.
     */
    fun showMembershipSignUpCoachMark() {
        val membershipSignUpFlyout = headerView.findViewById<ViewGroup>(R.id.membershipRow)
        showCoachMark(membershipSignUpFlyout, activity.getString(R.string.coachmark_non_logged_in_pwgb_title), activity.getString(R.string.coachmark_non_logged_in_pwgb_body))
    }

    fun showRootQuoteCoachMark() {
        val rootQuoteCta = headerView.findViewById<ViewGroup>(R.id.settingsRootQuote)
        showCoachMark(rootQuoteCta, activity.getString(R.string.coachmark_root_quote_title), activity.getString(R.string.coachmark_root_quote_desc))
    }

    /**
     * closeDrawers closes every drawer in the layout. openDrawer animates the start drawer, so
     * onDrawerOpened fires only once the drawer settles, not during this call.
     */
    override fun closeDrawer() {
        drawerLayout.closeDrawers()
    }

    override fun openDrawer() {
        drawerLayout.openDrawer(Gravity.START, true)
    }

    /**
     * When the drawer was closed, the URL is stored and the row shown before the opening animation
     * ends. The visibility check in onDrawerOpened then sees the row and sends ROOT analytics.
     */
    fun openRootQuote(rootUrl: String) {
        openDrawer()

        updateRootQuoteCta(rootUrl)
    }

    /**
     * Calls q() on any earlier bubble and builds a builder if none is cached. The builder gets
     * targetView, title, description, the white colour, the top arrow and a listener. The result
     * of B() is stored as the current bubble.
     */
    private fun showCoachMark(targetView: ViewGroup, title: String, description: String) {
        bubbleShowCase?.q()

        // This call's targetView, title and description reach the builder only here. When a
        // builder is already cached, it is reused with its earlier target and text.
        if (bubbleShowCaseBuilder == null) {
            bubbleShowCaseBuilder = BubbleShowCaseBuilder(activity).apply {
                C(targetView)
                E(title)
                e(description)
                f(true)
                b(Color.WHITE)
                a(BubbleShowCase.ArrowPosition.TOP)
                // Every interaction with the bubble drops the builder and dismisses the shown bubble
                A(object : BubbleShowCaseListener {
                    override fun a(bubbleShowCase: BubbleShowCase) {
                        bubbleShowCaseBuilder = null
                        this@NavigationDrawerViewHolder.bubbleShowCase?.q()
                    }

                    override fun b(bubbleShowCase: BubbleShowCase) {
                        bubbleShowCaseBuilder = null
                        this@NavigationDrawerViewHolder.bubbleShowCase?.q()
                    }

                    override fun c(bubbleShowCase: BubbleShowCase) {
                        bubbleShowCaseBuilder = null
                        this@NavigationDrawerViewHolder.bubbleShowCase?.q()
                    }

                    override fun d(bubbleShowCase: BubbleShowCase) {
                        bubbleShowCaseBuilder = null
                        this@NavigationDrawerViewHolder.bubbleShowCase?.q()
                    }
                })
            }
        }

        // Replaced on every call, so only the newest bubble is reachable from this class.
        bubbleShowCase = bubbleShowCaseBuilder?.B()
    }

    /**
     * Stores the URL that the root-quote row's click handler reads and shows the row. A later call
     * replaces the URL.
     */
    override fun updateRootQuoteCta(rootQuoteCtaUrl: String) {
        this.rootQuoteCtaUrl = rootQuoteCtaUrl

        headerView.findViewById<ViewGroup>(R.id.settingsRootQuote)?.let {
            ViewUtils.show(it)
        }
    }

    /**
     * The wallet methods only reveal views; showReferral is the only method here that hides
     * walletSection again.
     */
    override fun showWalletSection() = showView(R.id.walletSection)

    /**
     * Sets the title before revealing the view, so the old text is never shown.
     */
    override fun showWalletCard(title: String) {
        headerView.findViewById<TextView>(R.id.walletCardTitle)?.text = title
        showView(R.id.walletCardTitle)
    }

    override fun showWalletPlaceholder() = showView(R.id.walletPlaceholder)

    override fun showWalletActions() = showView(R.id.walletActions)

    override fun showWalletFooter() = showView(R.id.walletFooter)

    /**
     * The three referral states differ only in the state label resource passed to showReferral.
     */
    override fun showEnrolledReferral() = showReferral(R.string.shell_referral_enrolled)

    override fun showActiveReferral() = showReferral(R.string.shell_referral_active)

    override fun showFreeTierReferral() = showReferral(R.string.shell_referral_free_tier)

    /**
     * Changes text only; visibility comes from showReferral and showReferralButton.
     */
    override fun setReferralText(title: String, subtitle: String) {
        headerView.findViewById<TextView>(R.id.referralTitle)?.text = title
        headerView.findViewById<TextView>(R.id.referralSubtitle)?.text = subtitle
    }

    override fun showReferralButton() = showView(R.id.referralButton)

    /** The referral in place of the pitch to enrol, labelled for the member's wallet state. */
    private fun showReferral(stateText: Int) {
        // Hides the wallet section first, so the two sections are not both visible after this
        // call.
        headerView.findViewById<View>(R.id.walletSection)?.let { ViewUtils.hide(it) }
        headerView.findViewById<TextView>(R.id.referralState)?.setText(stateText)
        showView(R.id.referralSection)
    }

    /**
     * Shared helper for the one-line show methods; an id missing from the header is ignored.
     */
    private fun showView(id: Int) {
        headerView.findViewById<View>(id)?.let { ViewUtils.show(it) }
    }

    /**
     * Leaves rootQuoteCtaUrl stored; only updateRootQuoteCta, directly or through openRootQuote,
     * makes the row visible again.
     */
    override fun hideRootQuoteCta() {
        headerView.findViewById<ViewGroup>(R.id.settingsRootQuote)?.let {
            ViewUtils.hide(it)
        }
    }

    /**
     * Notifies the listener and then the coach-mark manager. ROOT analytics are sent only if the
     * root-quote row is visible when the drawer finishes opening.
     */
    override fun onDrawerOpened(drawerView: View) {
        listener.onDrawerOpening()
        navigationDrawerCoachMarkManager.onDrawerOpened()

        val rootQuote = headerView.findViewById<View>(R.id.settingsRootQuote)

        if (rootQuote.visibility == View.VISIBLE) {
            listener.onRootAnalytics(AnalyticsType.ROOT)
        }
    }

    /**
     * Clears the builder first, so the next coach mark after reopening is built with its own
     * target and texts. q() is then called on the last bubble.
     */
    override fun onDrawerClosed(drawerView: View) {
        bubbleShowCaseBuilder = null
        bubbleShowCase?.q()
        navigationDrawerCoachMarkManager.onDrawerClosed()
    }

    /**
     * Undoes both registrations made in init, removing the drawer listener before the lifecycle
     * observer.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        drawerLayout.removeDrawerListener(this as SimpleDrawerListener)
        lifecycleOwner.lifecycle.removeObserver(this as DefaultLifecycleObserver)
    }

    /**
     * Receives drawer-opened events: onDrawerOpening on every opening, and onRootAnalytics only
     * under the visibility condition in onDrawerOpened.
     */
    interface NavigationDrawerListener {
        fun onRootAnalytics(analyticsType: AnalyticsType)
        fun onDrawerOpening()
    }

    /**
     * ROOT is the only value, and it is passed to onRootAnalytics from onDrawerOpened.
     */
    enum class AnalyticsType {
        ROOT
    }
}
