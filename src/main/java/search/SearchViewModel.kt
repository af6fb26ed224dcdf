package search

import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.LoadState
import util.mapConditionally
import failure.Failure

// Moves the screen into the failed load state when a search fails.
private suspend fun DefaultSearchViewModel.handleSearchContinuation(failure: Failure) {
    sendEvent(FailedLoadStateUpdate(failure))
}

/**
 * Besides marking the load as failed, this clears any earlier results and shows the login prompt.
 * Every other field is copied from the previous state.
 */
private class FailedLoadStateUpdate(val failure: Failure) : (SearchModelState) -> SearchModelState {
    override fun invoke(prevState: SearchModelState): SearchModelState {
        return prevState.copy(
            loadState = CommonState(
                loadState = LoadState.Failed,
                failure = failure
            ),
            searchResults = null,
            isLoginPromptVisible = true
        )
    }
}

/**
 * Replaces the whole filter list. Results and load state are left as they were.
 */
private class SearchResultsUpdate(
    val valueFilters: List<ValueFilter>
) : (SearchModelState) -> SearchModelState {
    override fun invoke(prevState: SearchModelState): SearchModelState {
        return prevState.copy(
            valueFilters = valueFilters
        )
    }
}

/**
 * Filters are matched by title only, so two filters with the same title count as the same one.
 */
private class SameKeyPredicate(
    val filter: ValueFilter
) : (ValueFilter) -> Boolean {
    override fun invoke(it: ValueFilter): Boolean {
        return it.title == filter.title
    }
}

// Takes the new checked state from the captured flag, not from the mapped one.
private class FlagCheckedToggle(
    val flag: Flag
) : (Flag) -> Flag {
    override fun invoke(it: Flag): Flag {
        return it.copy(isChecked = !flag.isChecked)
    }
}

// Rebuilds the captured filter with the matching flag toggled.
private class ItemFlagUpdate(
    val filter: ValueFilter,
    val flag: Flag
) : (ValueFilter) -> ValueFilter {
    override fun invoke(it: ValueFilter): ValueFilter {
        return filter.copy(
            items = filter.items.mapConditionally(SameTitlePredicate(flag), FlagCheckToggle)
        )
    }

    /**
     * Only the title decides which items flip. The flag's name and checked state play no part.
     */
    private class SameTitlePredicate(
        val flag: Flag
    ) : (Flag) -> Boolean {
        override fun invoke(it: Flag): Boolean {
            return it.title == flag.title
        }
    }

    /**
     * Unlike FlagCheckedToggle, this flips each matched flag's own state.
     */
    private object FlagCheckToggle : (Flag) -> Flag {
        override fun invoke(it: Flag): Flag {
            return it.copy(isChecked = !it.isChecked)
        }
    }
}

private object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}

/**
 * Each handler below holds the view model and passes its arguments on unchanged.
 */
private class FilterTapHandler(
    val receiver: DefaultSearchViewModel
) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.onFilterTap(p0)
    }
}

/**
 * Returns the view model's answer as is, with no caching.
 */
private class IsAddedToListFunction(
    val receiver: DefaultSearchViewModel
) : (String) -> Boolean {
    override fun invoke(p0: String): Boolean {
        return receiver.isAddedToList(p0)
    }
}

private class ProductCardTapHandler(
    val receiver: DefaultSearchViewModel
) : (String, Int) -> Unit {
    override fun invoke(p1: String, p2: Int) {
        receiver.onProductCardTap(p1, p2)
    }
}

private class AddToListHandler(
    val receiver: DefaultSearchViewModel
) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.onAddToListButtonTapped(p0)
    }
}

private class AddToCartHandler(
    val receiver: DefaultSearchViewModel
) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.onAddToCartButtonTapped(p0)
    }
}

private class CartQuantityFunction(
    val receiver: DefaultSearchViewModel
) : (String) -> String {
    override fun invoke(p0: String): String {
        return receiver.cartQuantity(p0)
    }
}

// The returned job is ignored.
private class CartQuantityChangeHandler(
    val receiver: DefaultSearchViewModel
) : (String, QuantityAction) -> Unit {
    override fun invoke(p1: String, p2: QuantityAction) {
        receiver.onCartQuantityChange(p1, p2)
    }
}

private class LoginDismissHandler(
    val receiver: DefaultSearchViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.onLoginDialogDismissed()
    }
}
