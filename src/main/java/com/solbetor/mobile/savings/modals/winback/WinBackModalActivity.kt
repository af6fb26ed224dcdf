/*
 * Shows a modal with two buttons, wired through a lazily injected WinBackViewModel, and renders
 * that model's state. Button clicks call the view model, which answers on its events stream; the
 * activity observes that stream to start the next screen and finish. Each state field is mapped,
 * deduplicated and observed separately to set the cancel button label and the title and info
 * texts. The activity registers with ActivityCloser in onCreate and unregisters in finish.
 */
package com.solbetor.mobile.savings.modals.winback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import javax.inject.Inject
import unnamed.ActivityCloser
import dagger.Lazy

class WinBackModalActivity : BaseActivity() {

    companion object {
        /**
         * Extras are stored under fixed keys, so any reader must use the same names; title and
         * info may be null.
         */
        fun createIntent(
            context: Context,
            isRsaNotNeeded: Boolean,
            title: String?,
            info: String?
        ): Intent =
            Intent(context, WinBackModalActivity::class.java).apply {
                putExtra("arg_isRsaNotNeeded", isRsaNotNeeded)
                putExtra("arg_title", title)
                putExtra("arg_info", info)
            }
    }

    /**
     * This is resolved on first access, so it must not be read before viewModelLazy has been
     * injected.
     */
    private val viewModel: WinBackViewModel by lazy {
        viewModelLazy.get()
    }

    @Inject
    lateinit var viewModelLazy: Lazy<WinBackViewModel>

    @Inject
    lateinit var intentDelegate: IntentDelegate

    override val analyticsContext = "Savings"
    override val screenName: String = "Pay_Membership_Win_Back_Modal"

    override fun getLayoutId(): Int = LayoutIds.activityWinBackModal

    override fun finish() {
        super.finish()
        // Unregistering runs after super.finish(), so every finish path, navigation included,
        // removes the registration.
        ActivityCloser.unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens before super.onCreate, ahead of any binding or observing.
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)

        bindClicks()
        observeNavigation()
        observeTexts()
    }

    private fun observeNavigation() = viewModel.events.observe(this) {
        when (it) {
            is WinBackEvent.NavigatePlus -> {
                startActivity(intentDelegate.createPlusIntent(this))
                // Finishing after the start removes this modal from the back stack, so Back does
                // not return to it.
                finish()
            }
            is WinBackEvent.NavigateCancel -> {
                startActivity(intentDelegate.createCancelIntent(this))
                finish()
            }
            WinBackEvent.Dismiss -> finish()
        }
    }

    private fun bindClicks() {
        // Clearing first means calling this again replaces the click subscriptions instead of
        // stacking a second set.
        disposablesBag.clear()

        val switchToPlusButton = findViewById<Button>(ViewIds.switchToPlusButton)
        val cancelMembershipButton = findViewById<Button>(ViewIds.cancelMembershipButton)

        ViewUtils.bindClick(switchToPlusButton, disposablesBag) { viewModel.switchToPlus() }
        ViewUtils.bindClick(cancelMembershipButton, disposablesBag) { viewModel.cancelMembership() }
    }

    private fun observeTexts() {
        viewModel.state.map { it.cancelFlag }
            .distinctUntilChanged()
            .observe(this) { cancelFlag ->
                if (cancelFlag) {
                    val cancelButton = findViewById<Button>(ViewIds.cancelMembershipButton)
                    cancelButton.text = getString(StringIds.alternateCancelLabel)
                }
            }

        viewModel.state.map { it.title }
            .distinctUntilChanged()
            .observe(this) { title ->
                title?.let { findViewById<TextView>(ViewIds.titleTextView).text = it }
            }

        viewModel.state.map { it.info }
            .distinctUntilChanged()
            .observe(this) {
                it?.let { findViewById<TextView>(ViewIds.infoText).text = it }
            }

        // This observer and the title observer both write the title view, so whichever emits later
        // wins; null or blank arguments are skipped.
        viewModel.state.map { it.titleArg }
            .distinctUntilChanged()
            .observe(this) {
                if (!it.isNullOrBlank()) {
                    findViewById<TextView>(ViewIds.titleTextView).text = getString(StringIds.winBackTitleFormat, it)
                }
            }

        viewModel.state.map { it.infoArg }
            .distinctUntilChanged()
            .observe(this) {
                if (!it.isNullOrBlank()) {
                    findViewById<TextView>(ViewIds.infoText).text = getString(StringIds.winBackInfoFormat, it)
                }
            }
    }
}
