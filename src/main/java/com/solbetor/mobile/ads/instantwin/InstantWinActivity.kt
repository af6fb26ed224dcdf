/*
 * Runs the instant-win prize claim screen. It draws each view state that InstantWinViewModel
 * pushes and sends the user's input back to the view model. onCreate wires two click handlers and
 * observes uiState, passing each state to a render helper chosen by its actionType. It also
 * subscribes to the view model's actionEvents stream and splits it with four type-check predicates
 * into an exit dialog, submit feedback, link opening and finishing. The render helpers keep no
 * fields of their own: each looks views up by id and takes everything else from the
 * InstantWinViewState it is given.
 */
package com.solbetor.mobile.ads.instantwin

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.solbetor.mobile.ads.instantwin.InstantWinViewModel.ActionType.CARDSENT
import com.solbetor.mobile.ads.instantwin.InstantWinViewModel.ActionType.FAIL
import com.solbetor.mobile.ads.instantwin.InstantWinViewModel.ActionType.INIT
import com.solbetor.mobile.ads.instantwin.InstantWinViewModel.ActionType.MISSINGINFO
import com.solbetor.mobile.ads.instantwin.InstantWinViewModel.ActionType.WIN
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.entities.responses.v3.WsLink
import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo
import com.solbetor.mobile.common.entities.responses.v3.WsUiContent
import com.solbetor.mobile.common.interfaces.AnalyticsContextProvider
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.HorizontalTextInputLayout
import com.solbetor.mobile.common.utils.DeepLinkHelper
import com.solbetor.mobile.common.utils.FilterSectionView
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.show
import com.solbetor.ui.components.AppCompatTypeFaceEditText

import javax.inject.Inject

import unnamed.Colors
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.HtmlUtils
import unnamed.Ids
import unnamed.Layouts
import dagger.Lazy
import io.reactivex.rxjava3.functions.Predicate
import unnamed.Strings

class InstantWinActivity : BaseActivity(), AnalyticsContextProvider {

    /**
     * Dagger injects this as a Lazy, so the view model is only built the first time viewModel
     * below is read. Reading viewModel before injection has filled this lateinit field fails.
     */
    @Inject lateinit var _viewModel: Lazy<InstantWinViewModel>
    private val viewModel by lazy { _viewModel.get() }
    /**
     * Holds the four actionEvents subscriptions made in onCreate so that onDestroy can dispose
     * them together.
     */
    private val disposables = CompositeDisposable()

    // Getter renamed so it does not clash with Activity.getApplication()
    @Inject
    @get:JvmName("getInjectedApplication")
    lateinit var application: Application

    /**
     * Passed to DeepLinkHelper by both openActionLink and LegalLinkClickListener.
     */
    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate

    /**
     * The analytics context and the screen name below are the same literal. They back
     * analyticsContext and screenName from AnalyticsContextProvider.
     */
    private val instantWinAnalyticsContext = "Instant_Win"

    private val instantWinScreenName = "Instant_Win"

    override val analyticsContext get() = instantWinAnalyticsContext

    override val screenName get() = instantWinScreenName

    override fun getLayoutId() = Layouts.activity_instant_win

    override fun getSimpleMessageContainerId() = Ids.simpleMessageContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both handlers are registered through viewUnbinder, which onDestroy unbinds. The action
        // button always reads and submits the form. The close button goes through onBackPressed.
        findViewById<Button>(Ids.actionButton).onClick(viewUnbinder) { onClickActionButton() }
        findViewById<ImageView>(Ids.closeButton).onClick(viewUnbinder) { onClickCloseButton() }

        // A null state is ignored. Otherwise actionType alone picks the renderer: INIT only shows
        // the progress bar, and WIN and MISSINGINFO both draw the form. The only difference
        // between those two is that WIN also prefills the member's details.
        viewModel.uiState.observe(this, Observer { viewState: InstantWinViewState? ->
            if (viewState != null) {
                when (viewState.actionType) {
                    INIT -> setLoading(true)
                    WIN -> onWin(viewState)
                    FAIL -> onFail(viewState)
                    CARDSENT -> onCardSent(viewState)
                    MISSINGINFO -> renderMissingInfo(viewState)
                }
            }
        })

        // Every subscription filters the same actionEvents stream down to one event class. The
        // casts in the success and fail branches rely on the matching filter having let only that
        // class through.
        with(disposables) {
            addAll(viewModel.actionEvents
                    .filter(ActionButtonClickedFilter)
                    .subscribe { showExitDialog() },

                viewModel.actionEvents
                    .filter(SuccessButtonClickedFilter)
                    .subscribe { event -> showSubmitting((event as SuccessButtonClickedEvent).viewState) },

                viewModel.actionEvents
                    .filter(FailButtonClickedFilter)
                    .subscribe { event -> openActionLink((event as FailButtonClickedEvent).content) },

                viewModel.actionEvents
                    .filter(FinishRequestedFilter)
                    .subscribe { finish() })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscriptions are disposed only here and not in onStop. Events that arrive while the
        // activity is stopped but not yet destroyed still reach their handlers.
        disposables.dispose()
        viewUnbinder.unbind()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun onWin(viewState: InstantWinViewState) {
        // showFormState first binds the selected state and enables the fields. fillMemberInfo then
        // writes the member's stored values into the text fields.
        setLoading(false)
        showFormState(viewState)
        fillMemberInfo(viewState)
    }

    private fun onFail(viewState: InstantWinViewState) {
        setLoading(false)
        showFailState(viewState)
    }

    private fun onCardSent(viewState: InstantWinViewState) {
        setLoading(false)
        // The keyboard is hidden before animateCardOut hides the form, so it does not stay open
        // over the card-sent layout.
        KeyboardUtils.hideKeyboard(this)
        animateCardOut(viewState)
    }

    private fun renderMissingInfo(viewState: InstantWinViewState) {
        // Unlike onWin, no prefill happens here. Text the user already typed stays in the fields
        // and only the state field is rebound.
        setLoading(false)
        showFormState(viewState)
    }

    override fun onBackPressed() {
        // Back and the close button both hand off to the view model's primary action without
        // finishing. Finishing comes from a FinishRequestedEvent or a confirmed exit dialog.
        viewModel.onPrimaryAction()
    }

    private fun fillMemberInfo(viewState: InstantWinViewState) {
        val memberInfo =
            viewState.claimPrizeDetails?.memberInformation

        // If claimPrizeDetails or memberInformation is null, the fields keep whatever they held.
        // The state field is never set here; bindSelectedState sets it from selectedIndex.
        if (memberInfo != null) {
            val firstNameEdit = findViewById<AppCompatTypeFaceEditText>(Ids.firstNameEdittext)
            firstNameEdit.setText(memberInfo.firstName)

            val lastNameEdit = findViewById<AppCompatTypeFaceEditText>(Ids.lastNameEdittext)
            lastNameEdit.setText(memberInfo.lastName)

            val emailEdit = findViewById<AppCompatTypeFaceEditText>(Ids.emailEdittext)
            emailEdit.setText(memberInfo.email)

            val address1Edit = findViewById<AppCompatTypeFaceEditText>(Ids.address1Edittext)
            address1Edit.setText(memberInfo.address)

            val address2Edit = findViewById<AppCompatTypeFaceEditText>(Ids.address2Edittext)
            address2Edit.setText(memberInfo.address2)

            val cityEdit = findViewById<AppCompatTypeFaceEditText>(Ids.cityEdittext)
            cityEdit.setText(memberInfo.city)

            val zipCodeEdit = findViewById<AppCompatTypeFaceEditText>(Ids.zipEdittext)
            zipCodeEdit.setText(memberInfo.postalCode)
        }
    }

    private fun setLoading(loading: Boolean) {
        // The progress bar and the content layout are always toggled as a pair, so only one of
        // them is shown at a time.
        if (loading) {
            show(findViewById(Ids.progressBar))
            hide(findViewById(Ids.contentLayout))
        } else {
            hide(findViewById(Ids.progressBar))
            show(findViewById(Ids.contentLayout))
        }
    }

    private fun showFailState(viewState: InstantWinViewState) {
        val wsUiContent = viewState.content

        // With null content nothing below runs. The fail and win containers then keep their
        // previous visibility, even though onFail has already shown the content layout.
        if (wsUiContent != null) {
            show(findViewById(Ids.failContainer))
            hide(findViewById(Ids.winContainer))

            bindHeader(viewState)
            bindTermsLink(viewState)
            bindActionButton(viewState)

            // The fail title is parsed as HTML, whereas showFormState sets the title as plain
            // text. Both the title and the body pass flags 0 to HtmlUtils.fromHtml.
            findViewById<TextView>(Ids.screenTitle).text =
                HtmlUtils.fromHtml(wsUiContent.title, 0)

            findViewById<TextView>(Ids.failText).text =
                HtmlUtils.fromHtml(wsUiContent.bodyText, 0)
        }
    }

    private fun showExitDialog() {

        val context = this

        // Only a positive button is attached. Confirming tells the view model the claim is
        // abandoned, then dismisses the dialog and finishes the activity. Cancelling the dialog
        // any other way just closes it.
        AlertDialog.Builder(context)
            .setTitle(Strings.exitDialogTitle)
            .setMessage(Strings.exitDialogMessage)
            .setPositiveButton(Strings.exitDialogConfirm) { dialog: DialogInterface, which: Int ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    viewModel.onAbandonClaim()
                    dialog.dismiss()
                    finish()
                }
            }
            .show()
    }

    private fun showStateDialog(viewState: InstantWinViewState) {
        // selectedIndex marks the pre-checked row, and -1 leaves every row unchecked. The selected
        // index is reported through selectTerritory, and its name is written straight into the
        // field without waiting for a new state. viewState is captured when the listener is bound,
        // so the checked row comes from that state; stateNames must be non-null.
        AlertDialog.Builder(this)
            .setSingleChoiceItems(
                viewState.stateNames!!.toTypedArray<CharSequence>(), viewState.selectedIndex
            ) { di: DialogInterface, which: Int ->
                viewModel.selectTerritory(which)
                val stateField =
                    findViewById<AppCompatTypeFaceEditText>(Ids.stateEdittext)
                stateField.setText(viewState.stateNames.get(which))

                di.dismiss()
            }.show()
    }

    /**
     * Runs on SuccessButtonClickedEvent. It locks every field and the button and relabels the
     * button, which stays locked until a later showFormState or animateCardOut turns it back on.
     */
    private fun showSubmitting(viewState: InstantWinViewState) {
        setFormEnabled(false, viewState)
        val actionButton = findViewById<Button>(Ids.actionButton)
        actionButton.text = getString(Strings.submittingButton)
        actionButton.isEnabled = false
        actionButton.isClickable = false
    }

    private fun bindSelectedState(viewState: InstantWinViewState) {
        // A negative selectedIndex clears the field. Any other value indexes stateNames, which
        // must then be non-null and longer than the index; for example, index 2 needs at least
        // three names.
        if (viewState.selectedIndex < 0) {
            val stateField =
                findViewById<AppCompatTypeFaceEditText>(Ids.stateEdittext)
            stateField.setText("")
        } else {
            val stateField =
                findViewById<AppCompatTypeFaceEditText>(Ids.stateEdittext)
            stateField.setText(viewState.stateNames!!.get(viewState.selectedIndex))
        }
    }

    private fun showFormState(viewState: InstantWinViewState) {
        val wsUiContent = viewState.content

        // Nothing happens when content is null, so a form state without content leaves the screen
        // as it was.
        if (wsUiContent != null) {
            // Populate the view.
            show(findViewById(Ids.winContainer))
            show(findViewById(Ids.addressForm))
            hide(findViewById(Ids.failContainer))

            bindSelectedState(viewState)

            val claimPrizeDetails = viewState.claimPrizeDetails
            // A missing country becomes an empty string. FilterSectionView picks the state and
            // postal-code hints from this value.
            val claimCountry = claimPrizeDetails?.memberInformation?.country ?: ""

            findViewById<HorizontalTextInputLayout>(Ids.stateLayout).setHint(FilterSectionView.stateHint(claimCountry))

            val claimCountry2 = claimPrizeDetails?.memberInformation?.country ?: ""

            findViewById<HorizontalTextInputLayout>(Ids.zipLayout).setHint(FilterSectionView.postalCodeHint(claimCountry2))

            val titleView = findViewById<TextView>(Ids.screenTitle)
            titleView.text = wsUiContent.title

            // Bind other variable elements.
            bindHeader(viewState)
            bindTermsLink(viewState)

            // setFormEnabled(true, ...) sets these same listeners again a few lines below. All of
            // them capture this viewState.
            findViewById<HorizontalTextInputLayout>(Ids.stateLayout).setOnClickListener { showStateDialog(viewState) }
            findViewById<AppCompatTypeFaceEditText>(Ids.stateEdittext).setOnClickListener { showStateDialog(viewState) }

            // Set action button properties.
            bindActionButton(viewState)
            // This re-enables the fields and the button after a possible showSubmitting, for
            // example when a submit comes back as MISSINGINFO.
            setFormEnabled(true, viewState)
            val actionButton = findViewById<Button>(Ids.actionButton)
            actionButton.isEnabled = true
            actionButton.isClickable = true

            // When the state asks for it, the form is drawn first and then at once replaced by the
            // card-sent animation, which disables the form again.
            if (viewState.shouldAnimateCardOut) {
                animateCardOut(viewState)
            }
        }
    }

    private fun setFormEnabled(enabled: Boolean, viewState: InstantWinViewState) {
        // Each field's layout and edit text are toggled together.
        findViewById<HorizontalTextInputLayout>(Ids.firstNameLayout).isEnabled = enabled
        findViewById<AppCompatTypeFaceEditText>(Ids.firstNameEdittext).isEnabled = enabled
        findViewById<HorizontalTextInputLayout>(Ids.lastNameLayout).isEnabled = enabled
        findViewById<AppCompatTypeFaceEditText>(Ids.lastNameEdittext).isEnabled = enabled
        findViewById<HorizontalTextInputLayout>(Ids.emailLayout).isEnabled = enabled
        findViewById<AppCompatTypeFaceEditText>(Ids.emailEdittext).isEnabled = enabled
        findViewById<HorizontalTextInputLayout>(Ids.address1Layout).isEnabled = enabled
        findViewById<AppCompatTypeFaceEditText>(Ids.address1Edittext).isEnabled = enabled
        findViewById<HorizontalTextInputLayout>(Ids.address2Layout).isEnabled = enabled
        findViewById<AppCompatTypeFaceEditText>(Ids.address2Edittext).isEnabled = enabled
        findViewById<AppCompatTypeFaceEditText>(Ids.cityEdittext).isEnabled = enabled
        findViewById<HorizontalTextInputLayout>(Ids.cityLayout).isEnabled = enabled
        findViewById<AppCompatTypeFaceEditText>(Ids.stateEdittext).isEnabled = enabled
        findViewById<HorizontalTextInputLayout>(Ids.stateLayout).isEnabled = enabled
        findViewById<AppCompatTypeFaceEditText>(Ids.zipEdittext).isEnabled = enabled
        findViewById<HorizontalTextInputLayout>(Ids.zipLayout).isEnabled = enabled

        if (enabled) {
            findViewById<HorizontalTextInputLayout>(Ids.stateLayout)
                .setOnClickListener { showStateDialog(viewState) }

            findViewById<AppCompatTypeFaceEditText>(Ids.stateEdittext)
                .setOnClickListener { showStateDialog(viewState) }
        } else {
            // When disabling, only the edit text loses its click listener. The state layout keeps
            // its listener but is itself disabled.
            findViewById<AppCompatTypeFaceEditText>(Ids.stateEdittext).setOnClickListener(null)
        }
    }

    private fun bindActionButton(viewState: InstantWinViewState) {
        val wsUiContent = viewState.content
        val wsActionButton =
            wsUiContent?.actionButton

        // This is skipped when content or its actionButton is null, so the button keeps its
        // earlier text and colors. Color.parseColor throws IllegalArgumentException for a string
        // it cannot parse, such as one that is neither #RRGGBB, #AARRGGBB nor a known color name.
        if (wsActionButton != null) {
            val view = findViewById<Button>(Ids.actionButton)
            view.setText(wsActionButton.text)
            view.setTextColor(Color.parseColor(wsActionButton.textColor))
            view.setBackgroundColor(Color.parseColor(wsActionButton.backgroundColor))
        }
    }

    private fun bindHeader(viewState: InstantWinViewState) {
        // The default header color comes from isDark. A non-empty headerBackgroundColor in content
        // overrides it. The card is colored in every case, even when content is null.
        var backgroundColor = if (viewState.isDark)
            ContextCompat.getColor(this, Colors.headerBackgroundDark) else ContextCompat.getColor(
            this,
            Colors.headerBackground
        )

        val wsUiContent = viewState.content

        if (wsUiContent != null) {
            val headerText = wsUiContent.headerText

            // Blank or missing header text leaves the earlier text in the view.
            if (headerText != null && !headerText.isBlank()) {
                val text = findViewById<TextView>(Ids.headerTextView)
                text.text = HtmlUtils.fromHtml(headerText, 0)
            }

            val logoImageUrl = wsUiContent.logoImageUrl

            if (logoImageUrl != null && !logoImageUrl.isBlank()) {
                // HEADER_LOGO_SIZE_DP is converted to pixels for the screen density; at density
                // 3.0, 150 dp becomes 450 px. The logo is loaded as a square of that size.
                val widthPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    HEADER_LOGO_SIZE_DP,
                    resources.displayMetrics
                ).toInt()

                // The image is loaded into headerLogo with an Application as its context, resized
                // to widthPx by widthPx and with no transition animation.
                ImageLoaderFactory.with(this.application)
                    .asDrawable()
                    .load(logoImageUrl)
                    .override(widthPx, widthPx)
                    .dontAnimate()
                    .into(findViewById<ImageView>(Ids.headerLogo))
            }

            val headerBackgroundColor =
                wsUiContent.headerBackgroundColor

            if (headerBackgroundColor != null && !StringUtils.isEmpty(headerBackgroundColor)) {
                backgroundColor = Color.parseColor(headerBackgroundColor)
            }
        }

        val headerBackground = findViewById<CardView>(Ids.headerCard)

        headerBackground.setCardBackgroundColor(backgroundColor)
    }

    private fun bindTermsLink(viewState: InstantWinViewState) {
        val wsUiContent = viewState.content
        val wsLink =
            wsUiContent?.legalLink

        // This is skipped when content or legalLink is null. The underline flag is ORed into the
        // current paint flags, so flags already set stay set.
        if (wsLink != null) {
            val termsLink = findViewById<TextView>(Ids.termsLink)
            termsLink.text = wsLink.text
            termsLink.setPaintFlags(termsLink.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

            termsLink.setOnClickListener(
                LegalLinkClickListener(
                    wsLink,
                    this
                )
            )
        }
    }

    private fun animateCardOut(viewState: InstantWinViewState) {
        // This runs both for CARDSENT states and from showFormState, and it notifies the view
        // model each time before the UI changes.
        viewModel.onGetCardClicked()

        hide(findViewById(Ids.addressForm))

        val actionButton = findViewById<Button>(Ids.actionButton)

        actionButton.text = getString(Strings.cardSentButton)
        actionButton.isEnabled = true
        actionButton.isClickable = true

        // The Y delta is relative to the card's own height, so the card moves up by 80% of it; a
        // 400 px card rises 320 px.
        val anim =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                -0.8f
            )
        // The slide lasts 500 ms, and fillAfter keeps the card at its end position instead of
        // snapping back.
        anim.duration = 500
        anim.fillAfter = true
        anim.isFillEnabled = true
        anim.fillAfter = true

        val cardView = findViewById<CardView>(Ids.headerCard)
        cardView.startAnimation(anim)

        // The card-sent layout is shown and the form disabled, while the relabelled action button
        // stays enabled.
        show(findViewById(Ids.cardSentLayout))
        setFormEnabled(false, viewState)
    }

    private fun onClickActionButton() {
        // A new WsMemberAddressInfo is built from the current field text, and an empty field gives
        // an empty string. The state is not read from its field, because the choice reaches the
        // view model through selectTerritory.
        val memberInput = WsMemberAddressInfo()
        memberInput.firstName = findViewById<AppCompatTypeFaceEditText>(Ids.firstNameEdittext).text?.toString()
        memberInput.lastName = findViewById<AppCompatTypeFaceEditText>(Ids.lastNameEdittext).text?.toString()
        memberInput.email = findViewById<AppCompatTypeFaceEditText>(Ids.emailEdittext).text?.toString()
        memberInput.address = findViewById<AppCompatTypeFaceEditText>(Ids.address1Edittext).text?.toString()
        memberInput.address2 = findViewById<AppCompatTypeFaceEditText>(Ids.address2Edittext).text?.toString()
        memberInput.city = findViewById<AppCompatTypeFaceEditText>(Ids.cityEdittext).text?.toString()
        memberInput.postalCode = findViewById<AppCompatTypeFaceEditText>(Ids.zipEdittext).text!!.toString()
        viewModel.submitAddress(memberInput)
    }

    private fun onClickCloseButton() {
        onBackPressed()
    }

    private fun openActionLink(wsUiContent: WsUiContent?) {
        // The URL comes from the action button's linkUrl, not from legalLink. Nothing happens when
        // content or its actionButton is null.
        val actionButton = wsUiContent?.actionButton

        if (actionButton != null) {
            val url = actionButton.linkUrl
            DeepLinkHelper.handleDeepLink(this, url, this.deepLinkDelegate)
        }
    }

    /**
     * Each filter is a stateless singleton that matches one InstantWinEvent subclass by type.
     */
    private object ActionButtonClickedFilter : Predicate<InstantWinEvent> {
        override fun test(event: InstantWinEvent) = event is ActionButtonClickedEvent
    }

    private object SuccessButtonClickedFilter : Predicate<InstantWinEvent> {
        override fun test(event: InstantWinEvent) = event is SuccessButtonClickedEvent
    }

    private object FailButtonClickedFilter : Predicate<InstantWinEvent> {
        override fun test(event: InstantWinEvent) = event is FailButtonClickedEvent
    }

    private object FinishRequestedFilter : Predicate<InstantWinEvent> {
        override fun test(event: InstantWinEvent) = event is FinishRequestedEvent
    }

    private class LegalLinkClickListener(
        private val link: WsLink,
        private val activity: InstantWinActivity
    ) : View.OnClickListener {

        /**
         * Reports the terms click to the view model before opening the link's url through the
         * activity's deep-link delegate.
         */
        override fun onClick(v: View) {
            activity.viewModel.onTermsClicked()
            DeepLinkHelper.handleDeepLink(activity, link.url, activity.deepLinkDelegate)
        }

    }

    companion object {

        /**
         * The logo's edge length in dp; bindHeader converts it to pixels.
         */
        private val HEADER_LOGO_SIZE_DP = 150f

        fun createContestIntent(
            context: Context,
            instantWinContest: WsInstantWinContest
        ): Intent {
            val intent = Intent(context, InstantWinActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this
            // screen in the task. This intent carries only the instantWinContest extra.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("instantWinContest", instantWinContest)
            return intent
        }

        fun createCampaignIntent(
            context: Context,
            campaignId: Int,
            claimPrizeToken: String
        ): Intent {
            // This intent carries the deep-link campaign id and claim token as two separate
            // extras, with no contest object.
            val intent = Intent(context, InstantWinActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("deepLinkCampaignId", campaignId)
            intent.putExtra("deepLinkClaimPrizeToken", claimPrizeToken)
            return intent
        }
    }
}
