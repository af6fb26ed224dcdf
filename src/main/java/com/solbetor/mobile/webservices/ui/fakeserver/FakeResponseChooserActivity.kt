/*
 * Lets the user walk a folder tree of fake responses, switch the fake server on or off, and
 * confirm with a Done action. Each folder level is a FakeResponseDirectoryFragment pushed onto the
 * fragment back stack, so Back walks up one level and closes the screen after the root. The folder
 * path is built from the "fake-responses" root plus an optional start folder passed in the launch
 * Intent. Done runs a wallet status query and closes the screen when it finishes, whatever the
 * result.
 */
package com.solbetor.mobile.webservices.ui.fakeserver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.Switch
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.webservices.R
import javax.inject.Inject
import unnamed.ActivityCloser
import unnamed.BackgroundSchedulers
import unnamed.DisposableExtensions
import unnamed.MobileOrchestrationQueryProvider
import unnamed.SchedulerProvider
import unnamed.WebServicesInjector

class FakeResponseChooserActivity : BaseActivity(), FakeResponseDirectoryFragment.Listener {

    companion object {
        fun createIntent(context: Context, startDirectory: String): Intent {
            return Intent(context, FakeResponseChooserActivity::class.java).apply {
                putExtra(ARG_START_DIR, startDirectory)
            }
        }

        private const val ARG_START_DIR = "arg_start_dir"
    }

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    @Inject
    lateinit var mobileOrchestrationQueryProvider: MobileOrchestrationQueryProvider

    /**
     * Set in onLoadArguments and read in onInitializeViews, so arguments must be loaded before
     * views are initialised; otherwise the root fragment gets an empty path.
     */
    private var baseDirectory: String = ""

    override val analyticsContext = ""
    override val screenName = ""
    override fun getLayoutId() = R.layout.activity_fake_response_chooser

    override fun finish() {
        super.finish()
        ActivityCloser.applyCloseTransition(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // After the pop, one entry left means the root folder is showing again, so the up icon
        // goes back to the root icon.
        if (supportFragmentManager.backStackEntryCount == 1) {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_nav_root)
        }

        // No entries left means the root folder fragment itself was popped, leaving an empty
        // container, so the screen closes.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCloser.applyOpenTransition(this)
        super.onCreate(savedInstanceState)
        WebServicesInjector.inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_fake_response_chooser, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // The root fragment is added only on first creation; after recreation the fragment manager
        // restores the existing stack, and adding again would stack a second root.
        if (savedInstanceState == null) {
            val fragment = FakeResponseDirectoryFragment.newInstance(baseDirectory)

            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainer, fragment)
                // The root is put on the back stack too, which is why Back from the root brings
                // the count to 0 and finishes.
                addToBackStack(baseDirectory)
                commit()
            }
        }

        findViewById<Switch>(R.id.fakeServerSwitch).apply {
            setOnCheckedChangeListener { _, isChecked ->
                dataManagerDelegate.setFakeServerEnabled(isChecked)

                // The stored flag is saved first, then applyFakeServer runs on a background
                // scheduler while the progress bar is visible; doFinally hides the bar on success
                // or error, and both outcomes are otherwise ignored.
                WebServicesInjector.applyFakeServer(this@FakeResponseChooserActivity, isChecked)
                        .subscribeOn(BackgroundSchedulers.background())
                        .observeOn(SchedulerProvider.mainThread())
                        .doOnSubscribe {
                            ViewUtils.show(this@FakeResponseChooserActivity.findViewById<ProgressBar>(R.id.progressBar))
                        }
                        .doFinally {
                            ViewUtils.hide(this@FakeResponseChooserActivity.findViewById<ProgressBar>(R.id.progressBar))
                        }
                        .subscribe({}, {})
            }

            // Assigned after the listener is attached, so a stored value of true flips the switch
            // and fires the listener, which saves the flag again and re-runs applyFakeServer.
            isChecked = dataManagerDelegate.isFakeServerEnabled()
        }
    }

    override fun onLoadArguments(extras: Bundle?) {
        super.onLoadArguments(extras)

        // Reset on every load so the start folder is never appended twice; a start folder of
        // "wallet" gives "fake-responses/wallet", and a missing or blank one leaves the root
        // alone.
        baseDirectory = "fake-responses"
        val startingDirectory = extras?.getString(ARG_START_DIR, "")

        if (!startingDirectory.isNullOrBlank()) {
            baseDirectory += "/$startingDirectory"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionDone) {
            // The fetch is added to disposablesBag and finish() runs in doFinally, so the screen
            // closes after the query succeeds or fails; NoOpWalletStatusConsumer ignores both the
            // result and the error.
            DisposableExtensions.add(disposablesBag, mobileOrchestrationQueryProvider
                    .query()
                    .fetch()
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally { finish() }
                    .subscribe(NoOpWalletStatusConsumer.INSTANCE))
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onFileSelected(directory: String, file: String) {
        // Paths grow one segment per level, so "fake-responses" and "login" give
        // "fake-responses/login", which becomes the next fragment's folder.
        val path = "$directory/$file"

        val fragment = FakeResponseDirectoryFragment.newInstance(path)

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                    R.anim.fragment_enter,
                    R.anim.fragment_exit,
                    R.anim.fragment_pop_enter,
                    R.anim.fragment_pop_exit
            )
            replace(R.id.fragmentContainer, fragment)
            // The path is the back stack entry name, and each selection adds one entry, which
            // onBackPressed counts.
            addToBackStack(path)
            commit()
        }

        // Any level below the root shows the folder icon; onBackPressed restores the root icon
        // when the count returns to 1.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_nav_folder)
    }
}
