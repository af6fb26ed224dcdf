/*
 * Shows the membership restart confirmation screen, backed by an injected
 * RestartConfirmationViewModel. onCreate binds the close icon and the done button to the same
 * view-model call, observes events whose one case finishes the screen, and observes state to fill
 * the info text and the title. State values pass through map and distinctUntilChanged, so each
 * text is set again only when its inputs change.
 */
package com.solbetor.mobile.savings.manage.membership.restartconfirmation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import javax.inject.Inject
import unnamed.ActivityCloser
import dagger.Lazy

class RestartConfirmationActivity : BaseActivity() {
    override val analyticsContext: String = "Savings"

    override val screenName: String = "Pay_Membership_Restart_Confirmation"

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, RestartConfirmationActivity::class.java)
        }
    }

    @Inject
    lateinit var viewModelLazy: Lazy<RestartConfirmationViewModel>

    /**
     * First read during onCreate's bind steps, so viewModelLazy must be injected before then.
     */
    private val viewModel: RestartConfirmationViewModel by lazy {
        viewModelLazy.get()
    }

    override fun getLayoutId(): Int {
        return LayoutIds.RESTART_CONFIRMATION
    }

    /**
     * Register before super.onCreate; the view lookups in the bind steps follow it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)
        bindButtons()
        bindEvents()
        bindInfoTexts()
    }

    /**
     * Unregisters after the base finish, so the Finish event also drops the ActivityCloser
     * registration.
     */
    override fun finish() {
        super.finish()
        ActivityCloser.unregister(this)
    }

    private fun bindEvents() {
        viewModel.events.observe(this, Observer {
            when (it) {
                RestartEvent.Finish -> finish()
            }
        })
    }

    private fun bindButtons() {
        // Drop earlier click bindings before adding the new ones
        disposablesBag.clear()
        // Close and done both call onDoneClicked, so the two taps behave the same.
        findViewById<ImageView>(ViewIds.CLOSE_BUTTON).bindClick(disposablesBag) { viewModel.onDoneClicked() }
        findViewById<Button>(ViewIds.DONE_BUTTON).bindClick(disposablesBag) { viewModel.onDoneClicked() }
    }

    private fun bindInfoTexts() {
        // The Triple holds (second, first, third) and the format reads info.second, info.first,
        // info.third, which puts the args back in first, second, third order: Triple(b, a, c)
        // yields getString(RESTART_INFO, a, b, c).
        viewModel.state.map { Triple(it.infoSecondArg(), it.infoFirstArg(), it.infoThirdArg()) }
            .distinctUntilChanged()
            .observe(this,
                Observer { info ->
                    if (info != null) {
                        findViewById<TextView>(ViewIds.INFO_TEXT).text =
                            getString(StringIds.RESTART_INFO, info.second, info.first, info.third)
                    }
                })

        // One title format takes a state word: true picks RESTART_STATE_TRUE, false picks
        // RESTART_STATE_FALSE, and null leaves the title untouched.
        viewModel.state.map { it.isActive() }.distinctUntilChanged()
            .observe(this,
                Observer { active ->
                    if (active != null) {
                        if (active) {
                            findViewById<TextView>(ViewIds.TITLE_TEXT_VIEW).text =
                                getString(StringIds.RESTART_TITLE, getString(StringIds.RESTART_STATE_TRUE))
                        } else {
                            findViewById<TextView>(ViewIds.TITLE_TEXT_VIEW).text =
                                getString(StringIds.RESTART_TITLE, getString(StringIds.RESTART_STATE_FALSE))
                        }
                    }
                })
    }
}
