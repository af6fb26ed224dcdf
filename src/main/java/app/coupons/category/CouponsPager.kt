/*
 * Drives the category tabs of the coupon category screen. onAttached stores the selection and any
 * categories the arguments carry. createDataLoader uses those categories or fetches them, then
 * resets an unknown selection to "All" with an error toast. handleIntent records tab changes and
 * reports them and search presses as external events. createViewState rebuilds the tabs from state
 * on each change. All steps share the base model's state through currentState and updateState.
 */
package app.coupons.category

import app.coupons.CouponApi
import app.events.ViewIntent
import app.events.ViewModelDependencies
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.createCommonViewState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyCategoryTabViewState
import com.caltano.platform.ui.componentCore.SwiftlyCategoryTabsViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import kmp.kmpListOf
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import outcome.Outcome

/**
 * The coupon category screen's category tabs (`CouponsPagingSource`; `LoyaltyModuleProvider.2`'s `CouponsPager`, in no
 * file: written from its model and view state, arguments, intents and actions): the coupon categories (the arguments'
 * or the coupons service's) as tabs after "All" (`*`, what the screen asks for without a category) under the top bar
 * with the search icon. A chosen tab is `DidChangeCategory` (the screen points its list and ads at it), the icon
 * `DidPressSearch`; a category the service doesn't know shows its toast and "All".
 */
internal class CouponsPager(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val api: CouponApi,
) : BaseSwiftlyMviModel<CouponCategoryModelState, CouponCategoryArguments, CouponCategoryEvent, CouponCategoryViewState, CouponCategoryAction>(
    singleThreadDispatcher,
    CouponCategoryModelFactory(viewModelDependencies.appConfigurationProvider.loyaltyConfig),
    viewModelDependencies,
), CouponsPagingSource {

    /**
     * The base attach runs first, then the argument values are recorded on top of the state it
     * leaves.
     */
    override fun onAttached(args: CouponCategoryArguments) {
        super.onAttached(args)
        updateState {
            // When the arguments carry no categories, availableCategories stays null, which makes
            // createDataLoader fetch them.
            it.copy(wereArgsInitialised = true, selectedCategoryId = args.selectedCategoryId, availableCategories = args.availableCategories?.list)
        }
    }

    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        // Categories from the arguments mean no network call. A failed fetch is returned as it is,
        // and the state, selection and toast are left unchanged.
        val categories = currentState.availableCategories ?: when (val answer = api.getCouponCategories()) {
            is Outcome.Success -> answer.dataValue
            else -> return answer
        }
        val selected = currentState.selectedCategoryId
        // A null or "*" selection is never unknown. For example, a selection of "42" with category
        // ids "1" and "2" is unknown, so the selection becomes "*" and the toast is shown.
        // Categories whose id is null can never match.
        val unknown = selected != null && selected != ALL && categories.none { it.id == selected }
        updateState { state ->
            state.copy(
                availableCategories = categories,
                selectedCategoryId = if (unknown) ALL else selected,
                toastAlertViewState = if (unknown) {
                    ToastAlertViewState.Error(viewModelDependencies.stringProvider.getString(Strings.coupon_category_unknown_category), trailingIcon = null)
                } else {
                    // A known selection keeps the current toast; only a category change clears it.
                    state.toastAlertViewState
                },
            )
        }
        return Outcome.Success(categories)
    }

    override suspend fun handleIntent(state: CouponCategoryModelState, intent: CouponCategoryEvent) {
        when (intent) {
            CouponCategoryEvent.OnSearchClicked -> sendExternalEvent(CouponCategoryAction.DidPressSearch)
            is CouponCategoryEvent.OnCategoryChanged -> {
                // A null id selects "*" in the state, but the external event below still carries
                // the raw null.
                updateState { it.copy(selectedCategoryId = intent.categoryId ?: ALL, toastAlertViewState = null) }
                sendExternalEvent(CouponCategoryAction.DidChangeCategory(intent.categoryId))
            }
        }
    }

    override fun createViewState(currentState: CouponCategoryModelState): CouponCategoryViewState {
        val strings = viewModelDependencies.stringProvider
        val categories = currentState.availableCategories
        // Tabs stay null until the categories are known. "All" always comes first, categories with
        // a null id are dropped, and a null name shows as an empty label.
        val tabs = categories?.let { list ->
            (listOf(SwiftlyCategoryTabViewState(ALL, strings.getString(Strings.all_coupons_grid_headline))) +
                list.mapNotNull { category -> category.id?.let { SwiftlyCategoryTabViewState(it, category.name.orEmpty()) } }).toKmpList()
        }
        val selected = currentState.selectedCategoryId ?: ALL
        // Both buttons feed back into the intent paths: back goes out as a view intent, and the
        // search icon sends OnSearchClicked, so handleIntent emits DidPressSearch.
        return CouponCategoryViewState(
            topBarViewState = SwiftlyTopBarViewState.Simple(
                title = strings.getString(Strings.coupon_category_menu_screen_title),
                backButton = true,
                onBackButtonClick = { sendViewIntent(ViewIntent.OnBackPressed) },
                trailingContent = kmpListOf(TopBarTrailingContent.Icon(SemanticIcon.Search, onTap = { sendIntent(CouponCategoryEvent.OnSearchClicked) })),
            ),
            categoryPickerViewState = if (tabs != null && tabs.any { it.id == selected }) {
                // Content appears only when the selection matches a tab. With ids "1" and "2"
                // loaded and the selection at "*", the "All" tab is selected. If a change picks an
                // id that no tab has, the picker shows Skeleton instead.
                SwiftlyCategoryTabsViewState.Content(selected, tabs)
            } else {
                SwiftlyCategoryTabsViewState.Skeleton
            },
            toastAlertViewState = currentState.toastAlertViewState,
            commonViewState = createCommonViewState(currentState, strings),
        )
    }

    /**
     * ALL is also what a null selection means everywhere in this class.
     */
    private companion object {
        /** The category id that asks for every category (`CouponCategoryViewModel`'s default). */
        const val ALL = "*"
    }
}
