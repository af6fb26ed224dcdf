/*
 * ViewModel contract for the category preview screen, typed by its arguments, events and state.
 */
package category.ui;

import app.events.ViewModel;

public interface FeatureHost extends ViewModel<CategoryPreviewArguments, UiEvent, CategoryPreviewViewState, AnalyticsEvent> {

}
