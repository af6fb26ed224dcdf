/*
 * Shows the membership downgrade confirmation screen and forwards its taps to an injected
 * DowngradeConfirmationViewModel. onCreate sets up three things in order: click bindings that call
 * view-model methods, an events observer that closes the screen or shows an error toast, and state
 * observers that fill formatted texts. Each state observer maps the state to one value or a Triple
 * and passes it through distinctUntilChanged, so a text is rewritten only when its inputs change.
 * Once the state reports done, the screen switches to its final look, with only the done button
 * left.
 */
package com.solbetor.mobile.savings.manage.membership.downgradeconfirmation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import javax.inject.Inject
import unnamed.ActivityCloser
import dagger.Lazy

class DowngradeConfirmationActivity : BaseActivity() {
    override val analyticsContext: String = "Savings"

    override val screenName: String = "Pay_Membership_Downgrade_Confirmation"

    /**
     * Builds the launch intent without extras, so the screen reads nothing from the intent in the
     * code shown.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, DowngradeConfirmationActivity::class.java)
        }
    }

    @Inject
    lateinit var viewModelLazy: Lazy<DowngradeConfirmationViewModel>

    /**
     * Resolved on first read through dagger's Lazy, so viewModelLazy must already be injected by
     * then; that first read happens in onCreate's bind steps.
     */
    private val viewModel: DowngradeConfirmationViewModel by lazy {
        viewModelLazy.get()
    }

    override fun getLayoutId(): Int {
        return LayoutIds.DOWNGRADE_CONFIRMATION
    }

    /**
     * ActivityCloser registration comes before super.onCreate, and the bind steps come after it
     * because they look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)
        bindButtons()
        observeEvents()
        bindInfoTexts()
    }

    /**
     * Unregistering after the base finish means any close that goes through finish(), including
     * the Finish event, drops the ActivityCloser registration.
     */
    override fun finish() {
        super.finish()
        ActivityCloser.unregister(this)
    }

    private fun observeEvents() {
        // Finish closes the screen through the overridden finish, so it is also unregistered;
        // ShowError shows a long toast with the generic error message.
        viewModel.events.observe(this, Observer {
            when (it) {
                DowngradeEvent.Finish -> finish()
                DowngradeEvent.ShowError -> showToast()
            }
        })
    }

    private fun bindButtons() {
        // Drop earlier click bindings before adding the new ones
        disposablesBag.clear()
        // The close icon and each of the three buttons forward a tap to their own view-model
        // method; every subscription is held in disposablesBag.
        findViewById<ImageView>(ViewIds.CLOSE_BUTTON).bindClick(disposablesBag) { viewModel.onCloseClicked() }
        findViewById<Button>(ViewIds.JOIN_PLUS_BUTTON).bindClick(disposablesBag) { viewModel.onJoinClicked() }
        findViewById<Button>(ViewIds.NEVERMIND_BUTTON).bindClick(disposablesBag) { viewModel.onNevermindClicked() }
        findViewById<Button>(ViewIds.DONE_BUTTON).bindClick(disposablesBag) { viewModel.onDoneClicked() }
    }

    private fun bindInfoTexts() {
        // Null values are skipped, so the text keeps what it last showed until a non-null value
        // arrives.
        viewModel.state.map { it.info1Text() }.distinctUntilChanged()
            .observe(this,
                Observer { info1 ->
                    if (info1 != null) {
                        findViewById<TextView>(ViewIds.INFO_1_TEXT).text =
                            getString(StringIds.DOWNGRADE_INFO_1, info1)
                    }
                })

        // The three info2 values fill the format string in first, second, third order; the Triple
        // is compared by value, so a new Triple with equal parts does not reformat the text.
        viewModel.state.map { Triple(it.info2FirstArg(), it.info2SecondArg(), it.info2ThirdArg()) }
            .distinctUntilChanged()
            .observe(this,
                Observer { info2Arg ->
                    if (info2Arg != null) {
                        findViewById<TextView>(ViewIds.INFO_2_TEXT).text =
                            getString(StringIds.DOWNGRADE_INFO_2, info2Arg.first, info2Arg.second, info2Arg.third)
                    }
                })

        viewModel.state.map { Triple(it.highlightFirstArg(), it.highlightSecondArg(), it.highlightThirdArg()) }
            .distinctUntilChanged()
            .observe(this,
                Observer { highlight ->
                    if (highlight != null) {
                        findViewById<TextView>(ViewIds.HIGHLIGHT_INFO_TEXT).text =
                            getString(
                                StringIds.DOWNGRADE_HIGHLIGHT_INFO,
                                highlight.first,
                                highlight.second,
                                highlight.third
                            )
                    }
                })

        // Only true acts: the title changes, join and nevermind are hidden and done is shown.
        // False or null leaves the views as they are, and nothing here reverses the switch.
        viewModel.state.map { it.isDone() }.distinctUntilChanged()
            .observe(this,
                Observer { done ->
                    if (done == true) {
                        findViewById<TextView>(ViewIds.TITLE_TEXT_VIEW).text = getString(StringIds.DOWNGRADE_TITLE)
                        findViewById<Button>(ViewIds.JOIN_PLUS_BUTTON).hide()
                        findViewById<Button>(ViewIds.NEVERMIND_BUTTON).hide()
                        findViewById<Button>(ViewIds.DONE_BUTTON).show()
                    }
                })
    }

    private fun showToast() {
        ToastFactory.INSTANCE.showToast(this, StringIds.ERROR_MESSAGE, Toast.LENGTH_LONG)
    }
}
