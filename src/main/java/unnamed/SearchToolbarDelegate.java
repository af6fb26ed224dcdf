package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * What the older station-list toolbar (SearchBoxToolbarView) asks of the older main screen that hosts it
 * (written from the toolbar): its views in the screen's app bar, the keyboard, and the searches its box starts.
 */
public interface SearchToolbarDelegate {
    Activity getActivity();

    /** The screen the toolbar's searches are tracked for. */
    ActivityContext getScreen();

    View inflate(int layoutId);

    void replaceToolbar(ViewGroup toolbarLayout);

    View findView(int id);

    /** The box taken out of editing: the keyboard goes. */
    void focusSearchField(EditText searchField);

    /** The box put into editing: the keyboard comes. */
    void toggleKeyboard(EditText searchField);

    /** The box tapped (true): the search screen shows; false puts it away. */
    void setSearchOpen(boolean open);

    /** The box's cancel: the search screen goes. */
    void closeSearchBar();

    /** Each pause in typing: the text typed so far. */
    void onTextSearched(String text);

    /** The keyboard's search action: the stations of the text. */
    void search(String text);

    /** The toolbar's map icon: the stations of the search on the map. */
    void showMap();

    /** The toolbar's list icon: the stations of the search as a list. */
    void showList();
}
