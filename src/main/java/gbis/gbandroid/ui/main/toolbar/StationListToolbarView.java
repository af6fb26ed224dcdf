package gbis.gbandroid.ui.main.toolbar;

import android.view.View;

import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.common.utils.ViewUtils;

import gbis.gbandroid.R;

import unnamed.SearchToolbarDelegate;

/**
 * the older main screen's station-list toolbar, the one form of SearchBoxToolbarView (written from it and its
 * layout): on the find-gas list and on its map it puts the search box in the app bar, read-only (a tap opens the
 * search); its map icon shows the search's stations on the map, its list icon (on the map) brings the list back. On
 * the search screen the box takes the text (each pause reaches the screen, the keyboard's search lists its stations)
 * and its cancel puts the search away; the icons step aside.
 */
public class StationListToolbarView extends SearchBoxToolbarView {

    public StationListToolbarView(SearchToolbarDelegate toolbarDelegate) {
        super(toolbarDelegate);
        rootView = toolbarDelegate.getActivity().getWindow().getDecorView();
    }

    @Override
    public boolean matchesScreen(String screen) {
        return "FindGas".equals(screen) || "SearchFromHome".equals(screen) || "Map".equals(screen) || "Search".equals(screen);
    }

    @Override
    public void onScreenChanged(String screenBefore, String screenAfter) {
        showStationListToolbar();
        boolean onMap = "Map".equals(screenAfter);
        boolean onSearch = "Search".equals(screenAfter);
        View mapIcon = toolbarDelegate.findView(R.id.station_list_toolbar_map);
        View listIcon = toolbarDelegate.findView(R.id.station_list_toolbar_list);
        ViewUtils.setVisible(mapIcon, !onMap && !onSearch);
        ViewUtils.setVisible(listIcon, onMap);
        ViewUtils.setVisible(toolbarDelegate.findView(R.id.station_list_toolbar_filter), !onSearch);
        ViewUtils.setVisible(toolbarDelegate.findView(R.id.station_list_toolbar_cancel), onSearch);
        if (onSearch) {
            enableSearchEditing();
        } else {
            setSearchReadOnly();
        }
        mapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarDelegate.showMap();
            }
        });
        listIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarDelegate.showList();
            }
        });
    }

    @Override
    public void bindMember(WsMember member, boolean showBackButton) {
    }

    @Override
    public String getTextStateKey() {
        return "station_list_toolbar_text";
    }

    @Override
    public String getPendingTextStateKey() {
        return "station_list_toolbar_pending_text";
    }

    @Override
    public String getCursorStateKey() {
        return "station_list_toolbar_cursor";
    }
}
