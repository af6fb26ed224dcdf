/*
 * Hosts the quote flow. On creation it injects dependencies, gets the view model and builds a
 * WebView with JavaScript enabled. It then chooses the navigation start screen based on whether a
 * quote is in progress and reports the visit in the background. Finally it draws edge to edge
 * under the system bars and pads the root layout's bottom by the window inset. The view model must
 * be set before the start point is chosen and the visit is logged, because both steps read it.
 */
package com.mirefen.partnersdk.quotes

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.fragment.NavHostFragment
import com.mirefen.partnersdk.R
import com.mirefen.partnersdk.RootPartner
import com.mirefen.partnersdk.common.extensions.getViewModel
import com.mirefen.partnersdk.common.viewmodels.GenericViewModelFactory
import com.mirefen.partnersdk.quotes.viewmodels.QuoteFlowViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.HttpException
import unnamed.Sampler

class QuoteActivity : AppCompatActivity() {

    internal lateinit var viewModel: QuoteFlowViewModel

    @Inject
    internal lateinit var viewModelFactory: GenericViewModelFactory<QuoteFlowViewModel>

    /**
     * This property is lazy, so the intent extra stored under EXTRA_ATTRIBUTION_PARAMS is read
     * only when the visit-logging coroutine first uses it.
     */
    private val attributionParameters: HashMap<String, String> by lazy {
        intent.extras?.get(EXTRA_ATTRIBUTION_PARAMS) as HashMap<String, String>
    }

    /**
     * The scope runs on the Default dispatcher with a SupervisorJob, so one failing child job does
     * not cancel the other jobs launched in it.
     */
    private val activityCoroutineScope by lazy {
        CoroutineScope(Dispatchers.Default + SupervisorJob())
    }

    val webFlowFilePath = "file:///android_asset/www/index.html"

    private lateinit var privateWebView: WebView
    val webView: WebView get() = privateWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection fills viewModelFactory, which setupViewModel uses a few lines later.
        RootPartner.rootComponent.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_quote)

        setupViewModel()
        setupWebView()
        setupStartPoint()
        logVisitEvent()

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the light status bar flag is added to the layout flags set above. Older
            // versions get the colour resource instead.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.transparentStatusBar)
        }

        ViewCompat.setOnApplyWindowInsetsListener(findViewById<CoordinatorLayout>(R.id.rootLayout)) { v, insets ->
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.systemWindowInsetBottom)
            insets
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        privateWebView = WebView(this).apply {
            clearCache(true)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {}

        }

        // Remote debugging of WebView contents is turned on only when the app is built as
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
    }

    private fun setupViewModel() {
        viewModel = this.getViewModel(QuoteFlowViewModel::class.java, viewModelFactory)
    }

    private fun setupStartPoint() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.xml.quotes_nav_graph)

        // If quoteInProgress is true the graph starts at rootResumeQuoteFragment; otherwise it
        // starts at rootQuoteInfoFragment. The start destination must be set before the graph is
        // assigned to the controller.
        graph.startDestination = if (viewModel.quoteInProgress) R.id.rootResumeQuoteFragment else R.id.rootQuoteInfoFragment

        navController.graph = graph
    }

    private fun logVisitEvent() {
        activityCoroutineScope.launch {
            try {
                // Only an HttpException is caught here, and it is passed to Sampler.recordError.
                // The call runs off the main thread inside activityCoroutineScope.
                viewModel.trackUserEnteredQuoteFlow(attributionParameters)
            } catch (e: HttpException) {
                Sampler.recordError(e)
            }
        }
    }

    companion object {

        const val EXTRA_ATTRIBUTION_PARAMS = "attribution_parameters"
    }
}
