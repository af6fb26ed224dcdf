/*
 * Debug screen whose switches and a map provider picker write feature settings into the
 * DebugFeatureViewModel, with each switch also kept in step with that view model's LiveData.
 * onCreate first attaches a change listener to each interactive switch, and then registers one
 * lifecycle-bound observer per setting, in that order. Because a SwitchCompat runs its change
 * listener when isChecked is set to a new state, a value pushed by an observer onto a switch that
 * has a listener is also handed back to the matching view model change method. A few switches only
 * get observers here, so they show the view model's values without writing any back.
 */
package com.solbetor.mobile.profile.settings.debugtools.features

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.profile.R
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import dagger.Lazy

class DebugFeatureApiActivity : BaseActivity() {

    /**
     * Filled by injection. Wrapping the view model in a Dagger Lazy means the instance is not
     * built until get() is called.
     */
    @Inject
    lateinit var viewModelLazy: Lazy<DebugFeatureViewModel>
    /**
     * get() runs on the first use of viewModel, which happens in the listeners and observe calls
     * after super.onCreate. Reading it before the lateinit field is injected would throw
     * UninitializedPropertyAccessException.
     */
    private val viewModel by lazy { viewModelLazy.get() }
    override val analyticsContext = "App"
    override val screenName = "DebugFeatureApi"

    override fun getLayoutId() = R.layout.activity_debug_feature

    override fun getAppBarLayout(): AppBarLayout? = findViewById(R.id.appBarLayout)

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    /**
     * super.onCreate comes first so that the layout is in place before any findViewById call
     * below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each listener forwards the raw checked state to one view model method, and it fires for
        // user taps as well as for programmatic isChecked changes.
        findViewById<SwitchCompat>(R.id.featureApiWalletSwitch).setOnCheckedChangeListener { _, checked ->
            viewModel.walletChanged(checked)
        }

        findViewById<SwitchCompat>(R.id.featureApiOutageSwitch).setOnCheckedChangeListener { _, checked ->
            viewModel.outageChanged(checked)
        }

        // The checked value goes to the disable method unchanged, so "checked" is what that method
        // receives as its argument. The same holds for the deal alert modal and onboarding
        // location prompt switches.
        findViewById<SwitchCompat>(R.id.featureApiEnableFirstParkingIncentiveSwitch).setOnCheckedChangeListener { _, checked ->
            viewModel.disableFirstParkingIncentiveChanged(checked)
        }

        findViewById<SwitchCompat>(R.id.featureApiEnableSavingsTab).setOnCheckedChangeListener { _, checked ->
            viewModel.savingsTabStateChanged(checked)
        }

        findViewById<SwitchCompat>(R.id.featureApiSupportContactSwitch).setOnCheckedChangeListener { _, checked ->
            viewModel.enableSupportContactChanged(checked)
        }

        findViewById<SwitchCompat>(R.id.featureApiEnableGasback).setOnCheckedChangeListener { _, checked ->
            viewModel.enableGasbackChanged(checked)
        }

        findViewById<SwitchCompat>(R.id.featureApiEnableParking).setOnCheckedChangeListener { _, checked ->
            viewModel.enableParkingChanged(checked)
        }

        findViewById<SwitchCompat>(R.id.featureApiDisableIavSwitch).setOnCheckedChangeListener { _, checked ->
            viewModel.dsiableIavChanged(checked)
        }

        findViewById<SwitchCompat>(R.id.featureApiEnableDealAlertModal).setOnCheckedChangeListener { _, checked ->
            viewModel.disableDealAlertModalChanged(checked)
        }

        findViewById<SwitchCompat>(R.id.featureApiFullscreenUnenrolledFeature).setOnCheckedChangeListener { _, checked ->
            viewModel.enableShowFullScreenUnenrolled(checked)
        }

        findViewById<SwitchCompat>(R.id.featureApiCuebiqFeature).setOnCheckedChangeListener { _, checked ->
            viewModel.enableCuebiqFeatureChanged(checked)
        }

        findViewById<SwitchCompat>(R.id.featureApiOnboardingLocationPromptFeature).setOnCheckedChangeListener { _, checked ->
            viewModel.disableOnboardingLocationPromptChanged(checked)
        }

        findViewById<Button>(R.id.map_provider_button).setOnClickListener {
            // The order of this array must match the indexes in the when block below, because the
            // dialog reports only the position that was tapped.
            val choices = arrayOf("Default", "Pelias", "Google", "MapBox", "Debug")
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Choose a provider")
            builder.setItems(choices) { _, which ->
                Toast.makeText(applicationContext, "Setting provider to ${choices[which]}", Toast.LENGTH_SHORT).show()
                // For example, tapping "Google" gives which = 2, so setupWithGoogleConfig runs
                // after the toast names the provider. Any index outside 0..4 would match no branch
                // and change nothing.
                when (which) {
                    0 -> viewModel.setupWithDefaultConfig()
                    1 -> viewModel.setupWithPeliasConfig()
                    2 -> viewModel.setupWithGoogleConfig()
                    3 -> viewModel.setupWithMapBoxConfig()
                    4 -> viewModel.setupWithDebugConfig()
                }
            }
            builder.show()
        }

        findViewById<SwitchCompat>(R.id.featureApiEnableTripsDownFeature).setOnCheckedChangeListener { _, checked ->
            viewModel.enableTripsDownChanged(checked)
        }

        // This button only shows a toast message and does not call the view model.
        findViewById<Button>(R.id.crash_button).setOnClickListener {
            showFeatureDisabledToast()
        }

        // Observers are registered after all listeners, so any value LiveData delivers right away
        // at registration can reach a switch that already has a listener.
        observeWallet()
        observeChallengeBottomSwitch()
        observeChallengeTopSwitch()
        observeDisableIav()
        observeGasback()
        observeParking()
        observeOutage()
        observeSupportContact()
        observeFirstParkingIncentive()
        observeStopAnchorAdRefresh()
        observeSavingsTab()
        observeDealAlertModal()
        observeFullscreenUnenrolled()
        observeCuebiqFeature()
        observeOnboardingLocationPrompt()
        observeTripsDown()
    }

    private fun showFeatureDisabledToast() {
        ToastFactory.INSTANCE.showToast(this, "Well, Alex disabled this, just kill the app for now ok", 1)
    }

    private fun observeWallet() {
        // Observing with this activity as lifecycle owner limits updates to when the activity is
        // at least started and drops the observer on destroy. A null value is skipped, so the
        // switch keeps its current state.
        viewModel.wallet().observe(
            this,
            Observer {
                it?.let { walletStatus ->
                    findViewById<SwitchCompat>(R.id.featureApiWalletSwitch).isChecked = walletStatus
                }
            }
        )
    }

    private fun observeOutage() {
        viewModel.outage().observe(
            this,
            Observer {
                it?.let { outage ->
                    findViewById<SwitchCompat>(R.id.featureApiOutageSwitch).isChecked = outage
                }
            }
        )
    }

    private fun observeFirstParkingIncentive() {
        viewModel.disablefirstParkingIncentive().observe(
            this,
            Observer {
                it?.let { disabled ->
                    findViewById<SwitchCompat>(R.id.featureApiEnableFirstParkingIncentiveSwitch).isChecked = disabled
                }
            }
        )
    }

    private fun observeGasback() {
        viewModel.enableGasback().observe(
            this,
            Observer {
                it?.let { enabled ->
                    findViewById<SwitchCompat>(R.id.featureApiEnableGasback).isChecked = enabled
                }
            }
        )
    }

    private fun observeParking() {
        viewModel.enableParking().observe(
            this,
            Observer {
                it?.let { enabled ->
                    findViewById<SwitchCompat>(R.id.featureApiEnableParking).isChecked = enabled
                }
            }
        )
    }

    private fun observeDisableIav() {
        viewModel.disableIav().observe(
            this,
            Observer {
                it?.let { disable ->
                    findViewById<SwitchCompat>(R.id.featureApiDisableIavSwitch).isChecked = disable
                }
            }
        )
    }

    private fun observeDealAlertModal() {
        viewModel.disableDealAlertModal().observe(
            this,
            Observer {
                it?.let { disable ->
                    findViewById<SwitchCompat>(R.id.featureApiEnableDealAlertModal).isChecked = disable
                }
            }
        )
    }

    private fun observeFullscreenUnenrolled() {
        viewModel.showFullScreenUnenrolled().observe(
            this,
            Observer {
                it?.let { enabled ->
                    findViewById<SwitchCompat>(R.id.featureApiFullscreenUnenrolledFeature).isChecked = enabled
                }
            }
        )
    }

    private fun observeSavingsTab() {
        viewModel.savingsTabState().observe(
            this,
            Observer {
                it?.let { savingsState ->
                    findViewById<SwitchCompat>(R.id.featureApiEnableSavingsTab).isChecked = savingsState
                }
            }
        )
    }

    private fun observeSupportContact() {
        viewModel.enableSupportContact().observe(
            this,
            Observer {
                it?.let { enabled ->
                    findViewById<SwitchCompat>(R.id.featureApiSupportContactSwitch).isChecked = enabled
                }
            }
        )
    }

    private fun observeStopAnchorAdRefresh() {
        // No listener is attached to this switch in onCreate, so it only reflects the view model's
        // state from this screen. The same holds for the two challenge switches below.
        viewModel.stopAnchorAdRefreshState().observe(
            this,
            Observer {
                it?.let { state ->
                    findViewById<SwitchCompat>(R.id.featureApiStopAnchorAdRefreshSwitch).isChecked = state
                }
            }
        )
    }

    private fun observeTripsDown() {
        viewModel.enableTripsDown().observe(
            this,
            Observer {
                it?.let { enabled ->
                    findViewById<SwitchCompat>(R.id.featureApiEnableTripsDownFeature).isChecked = enabled
                }
            }
        )
    }

    private fun observeCuebiqFeature() {
        viewModel.enableCuebiqFeature().observe(
            this,
            Observer {
                it?.let { enabled ->
                    findViewById<SwitchCompat>(R.id.featureApiCuebiqFeature).isChecked = enabled
                }
            }
        )
    }

    private fun observeOnboardingLocationPrompt() {
        viewModel.enableOnboardingLocationPrompt().observe(
            this,
            Observer {
                it?.let { enabled ->
                    findViewById<SwitchCompat>(R.id.featureApiOnboardingLocationPromptFeature).isChecked = enabled
                }
            }
        )
    }

    private fun observeChallengeTopSwitch() {
        viewModel.challengeTopSwitchState().observe(
            this,
            Observer {
                it?.let { enabled ->
                    findViewById<SwitchCompat>(R.id.featureApiEnableChallengeTopSwitch).isChecked = enabled
                }
            }
        )
    }

    private fun observeChallengeBottomSwitch() {
        viewModel.challengeBottomSwitchState().observe(
            this,
            Observer {
                it?.let { enabled ->
                    findViewById<SwitchCompat>(R.id.featureApiEnableChallengeBottomSwitch).isChecked = enabled
                }
            }
        )
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, DebugFeatureApiActivity::class.java)
    }
}
