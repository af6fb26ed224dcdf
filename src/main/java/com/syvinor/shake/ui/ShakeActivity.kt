/*
 * Hosts every SDK screen as a fragment in one root container and implements HomeNavigator so
 * fragments can move between screens or leave. The launching intent's shakeScreen extra picks the
 * first screen, and each show method pops a top entry with the same tag before pushing a new one,
 * so repeating a screen replaces it instead of stacking it. Session data and the view model store,
 * both taken from ServiceLocator, are cleared whenever the user closes the SDK or backs out of a
 * new ticket. Leaving through close, screenshot or video sets shared flags on ApiClientFactory
 * before finish.
 */
package com.syvinor.shake.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelStore

import com.syvinor.shake.R
import com.syvinor.shake.internal.ActivityHistoryFragment
import com.syvinor.shake.internal.ApiClientFactory
import com.syvinor.shake.internal.ChatFragment
import com.syvinor.shake.internal.DialogOptionData
import com.syvinor.shake.internal.HistoryDetailFragment
import com.syvinor.shake.internal.HomeFragment
import com.syvinor.shake.internal.HomeNavigator
import com.syvinor.shake.internal.InspectFragment
import com.syvinor.shake.internal.NewChatFragment
import com.syvinor.shake.internal.NewTicketFragment
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.internal.ShakeInvocationData
import com.syvinor.shake.internal.TicketMarkFragment
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.recording.ScreenRecordingManager
import com.syvinor.shake.internal.utils.BackNavigationTracker
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.ui.base.LoggerActivity

internal class ShakeActivity : LoggerActivity(R.layout.shake_sdk_activity), HomeNavigator {

    /**
     * Taken from ServiceLocator when the activity is constructed; all three may be null, and every
     * use goes through a safe call.
     */
    private var shakeSession: ShakeInvocationData? = ServiceLocator.shakeInvocationData
    private var viewModel: ViewModelStore? = ServiceLocator.viewModelStore
    private var recordingController: ScreenRecordingManager? = ServiceLocator.screenRecordingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.logInfo("Shake opened.")

        // On recreation the fragment manager restores the back stack itself, so handling the
        // intent again would push a duplicate screen.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }

        applyTheme()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // A missing extra defaults to 0, which shows the home screen. Example: shakeScreen=3 with
        // no ticketId opens the chat with an empty id, and an unknown value such as 2 finishes the
        // activity without showing anything.
        val shakeScreen = intent.getIntExtra("shakeScreen", 0)
        when (shakeScreen) {
            0 -> {
                showHome()
            }
            1 -> {
                showNewTicket()
            }
            3 -> {
                val ticketId = intent.getStringExtra("ticketId")
                showChat(ticketId ?: "")
            }
            99 -> {
                showNewChat()
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * Returns the name of the top back-stack entry, which each show method sets to its fragment's
     * simple class name, or an empty string when the stack is empty.
     */
    private fun getCurrentFragmentTag(): String {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        val previousEntry: FragmentManager.BackStackEntry? = if (backStackEntryCount > 0) {
            supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1)
        } else {
            null
        }
        return previousEntry?.name ?: ""
    }

    /**
     * Clears the shared invocation data and every ViewModel held in the store.
     */
    private fun resetSessions() {
        shakeSession?.clear()
        viewModel?.clear()
    }

    @Suppress("DEPRECATION")
    private fun applyTheme() {
        // Without a theme loader the default window and layout colours stay; otherwise the status
        // bar and root view take the theme's background colour.
        val theme = ServiceLocator.getThemeLoader() ?: return

        // The status bar colour set next only takes effect while the window draws system bar
        // backgrounds.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.statusBarColor = theme.backgroundColor
        val root = findViewById<View>(R.id.shake_sdk_root_view)
        if (root != null) {
            root.setBackgroundColor(theme.backgroundColor)
        }
    }

    /**
     * Marks the SDK hidden, clears sessions, leaves isShowMessage false and notifies the dismiss
     * listener. Only when this activity is not the root of its task does it ask the recording
     * manager for in-app recording.
     */
    override fun closeShake() {
        Logger.logInfo("Shake closed")
        ApiClientFactory.setShakeVisible(false)
        resetSessions()
        shakeSession?.isShowMessage = false
        val configuration = ApiClientFactory.getConfiguration()
        configuration?.shakeDismissListener?.onShakeDismiss()
        if (!isTaskRoot) {
            recordingController?.requestInAppRecording()
        }
        finish()
    }

    /**
     * Same as closeShake except that isShowMessage is set true and no recording is requested, even
     * when the activity is not the task root.
     */
    override fun closeAndDismiss() {
        Logger.logInfo("Shake closed")
        ApiClientFactory.setShakeVisible(false)
        resetSessions()
        shakeSession?.isShowMessage = true
        val configuration = ApiClientFactory.getConfiguration()
        configuration?.shakeDismissListener?.onShakeDismiss()
        finish()
    }

    override fun goBack() {
        onBackPressed()
    }

    /**
     * Only raises the screenshot flag and finishes; no capture is done here.
     */
    override fun grabScreenshot() {
        Logger.logDebug("Grab screenshot pressed")
        ApiClientFactory.setShakeVisible(false)
        ApiClientFactory.setScreenshotRequested(true)
        finish()
    }

    /**
     * Raises the video flag and drops earlier in-app recordings before finishing.
     */
    override fun recordVideo() {
        Logger.logDebug("Record video pressed")
        ApiClientFactory.setShakeVisible(false)
        ApiClientFactory.setRecordVideoRequested(true)
        recordingController?.clearInAppRecordings()
        finish()
    }

    fun showHome() {
        Logger.logDebug("Home screen displayed")
        // popBackStackImmediate runs the pop synchronously, so the replace below starts from the
        // entry underneath. Example: stack [Home] becomes empty, then [Home] again with a fresh
        // fragment.
        if (getCurrentFragmentTag() == HomeFragment::class.java.simpleName) {
            supportFragmentManager.popBackStackImmediate()
        }
        val fragment = HomeFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment tag and the back-stack entry name are both the simple class name;
        // getCurrentFragmentTag and onBackPressed read the entry name.
        transaction.replace(R.id.shake_sdk_root_view, fragment, HomeFragment::class.java.simpleName)
        transaction.addToBackStack(HomeFragment::class.java.simpleName)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    /**
     * Same pop-then-push pattern as showHome; from [Home, NewTicket] a second call yields [Home,
     * NewTicket] with a new fragment rather than three entries.
     */
    override fun showNewTicket() {
        Logger.logDebug("NewTicket screen displayed")
        if (getCurrentFragmentTag() == NewTicketFragment::class.java.simpleName) {
            supportFragmentManager.popBackStackImmediate()
        }
        val fragment = NewTicketFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.shake_sdk_root_view,
            fragment,
            NewTicketFragment::class.java.simpleName
        )
        transaction.addToBackStack(NewTicketFragment::class.java.simpleName)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    override fun showNewChat() {
        Logger.logDebug("New chat screen displayed")
        if (getCurrentFragmentTag() == NewChatFragment::class.java.simpleName) {
            supportFragmentManager.popBackStackImmediate()
        }
        val fragment = NewChatFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.shake_sdk_root_view,
            fragment,
            NewChatFragment::class.java.simpleName
        )
        transaction.addToBackStack(NewChatFragment::class.java.simpleName)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    override fun showActivityHistory() {
        Logger.logDebug("Activity history screen displayed")
        if (getCurrentFragmentTag() == ActivityHistoryFragment::class.java.simpleName) {
            supportFragmentManager.popBackStackImmediate()
        }
        val fragment = ActivityHistoryFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.shake_sdk_root_view,
            fragment,
            ActivityHistoryFragment::class.java.simpleName
        )
        transaction.addToBackStack(ActivityHistoryFragment::class.java.simpleName)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    override fun showInspect() {
        Logger.logDebug("Inspect screen displayed")
        if (getCurrentFragmentTag() == InspectFragment::class.java.simpleName) {
            supportFragmentManager.popBackStackImmediate()
        }
        val fragment = InspectFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.shake_sdk_root_view,
            fragment,
            InspectFragment::class.java.simpleName
        )
        transaction.addToBackStack(InspectFragment::class.java.simpleName)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    override fun showActivityHistoryDetail(fragmentTitle: Int, fragmentDetail: ArrayList<DialogOptionData>) {
        Logger.logDebug("Activity history detail screen displayed")
        if (getCurrentFragmentTag() == HistoryDetailFragment::class.java.simpleName) {
            supportFragmentManager.popBackStackImmediate()
        }
        val args = Bundle()
        // The options list and title resource id go into the fragment arguments under
        // detailFragment and detailFragmentTitle, so they are kept when the fragment is recreated.
        args.putSerializable("detailFragment", fragmentDetail)
        args.putInt("detailFragmentTitle", fragmentTitle)
        val fragment = HistoryDetailFragment()
        fragment.arguments = args
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.shake_sdk_root_view,
            fragment,
            HistoryDetailFragment::class.java.simpleName
        )
        transaction.addToBackStack(HistoryDetailFragment::class.java.simpleName)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    override fun showTicketMark(attachment: Attachment) {
        Logger.logDebug("TicketMark screen displayed")
        if (getCurrentFragmentTag() == TicketMarkFragment::class.java.simpleName) {
            supportFragmentManager.popBackStackImmediate()
        }
        val args = Bundle()
        // Only the attachment id is passed, under the key attachmentId, not the attachment itself.
        args.putSerializable("attachmentId", attachment.id)
        val fragment = TicketMarkFragment()
        fragment.arguments = args
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.shake_sdk_root_view,
            fragment,
            TicketMarkFragment::class.java.simpleName
        )
        transaction.addToBackStack(TicketMarkFragment::class.java.simpleName)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    override fun showChat(ticketId: String) {
        Logger.logDebug("Chat screen displayed")
        // A chat also replaces a new-chat screen on top, so starting a conversation from [Home,
        // NewChat] leaves [Home, Chat] and back then returns to Home.
        if (getCurrentFragmentTag() == ChatFragment::class.java.simpleName ||
            getCurrentFragmentTag() == NewChatFragment::class.java.simpleName
        ) {
            supportFragmentManager.popBackStackImmediate()
        }
        val args = Bundle()
        // The id goes in under the ticketId key; when it comes from handleIntent it may be the
        // empty string.
        args.putSerializable("ticketId", ticketId)
        val fragment = ChatFragment()
        fragment.arguments = args
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.shake_sdk_root_view,
            fragment,
            ChatFragment::class.java.simpleName
        )
        transaction.addToBackStack(ChatFragment::class.java.simpleName)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        Logger.logDebug("Navigated back")
        BackNavigationTracker.trackNavigation(this)
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        val previousEntry = supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1)
        if (previousEntry.name == NewTicketFragment::class.java.simpleName) {
            resetSessions()
        }
        // With a single entry, back from a new ticket, chat or new chat swaps that screen for Home
        // instead of leaving, while any other single screen closes the SDK. Example: opened with
        // shakeScreen=1 the stack is [NewTicket]; back resets sessions and leaves [Home], and a
        // second back calls closeShake.
        if (backStackEntryCount == 1) {
            if (previousEntry.name == NewTicketFragment::class.java.simpleName ||
                previousEntry.name == ChatFragment::class.java.simpleName ||
                previousEntry.name == NewChatFragment::class.java.simpleName
            ) {
                supportFragmentManager.popBackStackImmediate()
                showHome()
            } else {
                closeShake()
            }
        } else {
            // With two or more entries the default handling pops the top fragment.
            super.onBackPressed()
        }
    }
}
