/*
 * Shows a searchable list of vehicle models for the year and make passed in its launch Intent, and
 * hands the chosen model back to the caller as an activity result. onCreate reads the extras,
 * builds the list adapter with presenter callbacks, initializes the presenter, and then gives it
 * the search bar's text as an RxJava 3 stream of strings. The presenter then drives the screen
 * through the ModelSearchView methods: loading states, list visibility, errors, navigation and
 * results. The lateinit presenter must be set before onCreate first uses it, and onDestroy tears
 * down both the adapter and the presenter.
 */
package com.solbetor.mobile.garage.ui.search.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.common.utils.toRxJava3
import com.solbetor.mobile.garage.ui.edit.EditVehicleActivity
import com.solbetor.mobile.garage.ui.modals.nomodels.NoModelsFoundActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewIds3
import unnamed.textChanges

class ModelSearchActivity : BaseActivity(), ModelSearchView {

    @Inject
    lateinit var presenter: ModelSearchPresenter
    /**
     * Created in onCreate, so the adapter-loading methods and showSearchResults throw if they run
     * before that.
     */
    private lateinit var carModelSearchAdapter: CarModelSearchAdapter

    /**
     * Sets the adapter's own loading flag, which is separate from the full-screen progress bar
     * below.
     */
    override fun showAdapterLoading() {
        carModelSearchAdapter.isLoading = true
    }

    override fun hideProgressBar() {
        findViewById<ContentLoadingProgressBar>(ViewIds3.progressBar).hide()
    }

    override fun hideAdapterLoading() {
        carModelSearchAdapter.isLoading = false
    }

    override fun showProgressBar() {
        show(findViewById<ContentLoadingProgressBar>(ViewIds3.progressBar))
        findViewById<ContentLoadingProgressBar>(ViewIds3.progressBar).show()
    }

    override fun showLoadError() {
        ToastFactory.INSTANCE.showToast(this, getString(StringIds2.load_error), 2000)
    }

    override fun openNoModelsFound(year: Int, make: String) {
        val intent = NoModelsFoundActivity.createIntent(this, year, make)
        startActivity(intent)
    }

    override fun showSearchError() {
        ToastFactory.INSTANCE.showToast(this, getString(StringIds2.failed_to_load_models), 2000)
    }

    override fun hideModelList() {
        hide(findViewById<RecyclerView>(ViewIds3.modelSearchList))
    }

    override fun showModelList() {
        show(findViewById<RecyclerView>(ViewIds3.modelSearchList))
    }

    override fun openEnterVehicleManually() {
        val intent = EditVehicleActivity.newIntent(this, manuallyEnteredValue = "Model_Only")
        startActivity(intent)
    }

    /**
     * The activity itself serves as its analytics source.
     */
    override val analyticsSource: AnalyticsSource
        get() = this
    override fun getAppBarLayout(): AppBarLayout = findViewById(ViewIds3.appBarLayout)
    override fun getLayoutId(): Int = LayoutIds3.activity_model_search
    override val analyticsContext: String = "Garage"
    override val screenName: String = "Car_Model_Search"
    /**
     * Returns no toolbar; the base class only gets the app bar layout.
     */
    override fun getToolbar(): Toolbar? = null

    override fun showSearchResults(modelSearchResult: List<VehicleModel>) {
        carModelSearchAdapter.setResults(modelSearchResult)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key gives 0 from Bundle.getInt when extras exist, and null when there are no
        // extras.
        val year = intent?.extras?.getInt("year")
        val makeId = intent?.extras?.getInt("make_id")
        val makeName = intent?.extras?.getString("make_name")
        // Defaults to true both when the key is missing and when there are no extras, matching
        // createIntent's default.
        val showHelperRow = intent?.extras?.getBoolean("SHOW_HELPER_ROW", true) ?: true
        // The adapter starts empty. The lambda's makeName shadows the outer one and forwards the
        // adapter's own arguments to the presenter.
        carModelSearchAdapter = CarModelSearchAdapter(ArrayList(), { makeName, result ->
            presenter.onModelSelected(makeName, result)
        }, showHelperRow, presenter::helperButtonClicked, presenter::enterVehicleManuallyClicked)

        findViewById<EditText>(ViewIds3.searchBar).setHint(StringIds2.search_model_hint)

        // The presenter receives the launch values before it is handed the text stream.
        presenter.initialize(year, makeId, makeName, showHelperRow)

        val searchBar = findViewById<EditText>(ViewIds3.searchBar)
        // Each emitted text value is turned into a String before it reaches the presenter.
        val searchObservable = searchBar
                .textChanges()
                .toRxJava3()
                .map { it.toString() }

        presenter.observeSearchText(searchObservable)

        findViewById<RecyclerView>(ViewIds3.modelSearchList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds3.modelSearchList).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(ViewIds3.modelSearchList).adapter = carModelSearchAdapter
        // Cancel goes to the presenter, which can respond through finishWithCancel.
        findViewById<TypeFaceTextView>(ViewIds3.cancelButton).bindClick(null, presenter::onCancelClicked)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both are cleared after the base teardown.
        carModelSearchAdapter.onDestroy()
        presenter.clear()
    }

    override fun finishWithCancel() {
        // 100 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller has to check for
        // this code itself.
        this.setResult(100)
        finish()
    }

    /**
     * Only sets the result under the keys model_name and model_id. It does not call finish, so the
     * screen stays open until something else closes it.
     */
    override fun returnSelectedModel(modelName: String, modelId: Int) {
        val data = Intent()
        data.putExtra("model_name", modelName)
        data.putExtra("model_id", modelId)
        this.setResult(Activity.RESULT_OK, data)
    }

    companion object {
        /**
         * These extra keys must match the ones onCreate reads.
         */
        fun createIntent(context: Context, year: Int, makeId: Int, makeName: String, showHelperRow: Boolean = true): Intent {
            val intent = Intent(context, ModelSearchActivity::class.java)
            intent.putExtra("year", year)
            intent.putExtra("make_id", makeId)
            intent.putExtra("make_name", makeName)
            intent.putExtra("SHOW_HELPER_ROW", showHelperRow)

            return intent
        }
    }
}
