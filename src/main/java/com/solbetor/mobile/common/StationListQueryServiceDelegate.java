/*
 * Defines the contract between station-list screens and the component that runs station searches.
 * Callers start searches by text, by location, nearby or with startSarSearch, some with a
 * CachingStrategy. They read state back through LiveData, an RxJava Observable of query results,
 * and getters for the current search and station collection. Two default methods build on the
 * abstract ones: refreshSearch always passes NONE, and getCachedStation scans whatever
 * getStationCollection returns. SearchInProgressEvent wraps a Search and compares by its text
 * alone.
 */
package com.solbetor.mobile.common;

import androidx.lifecycle.LiveData;

import com.solbetor.mobile.common.entities.FilterGroup;
import com.solbetor.mobile.common.entities.SARSearch;
import com.solbetor.mobile.common.entities.Search;
import com.solbetor.mobile.common.entities.SearchQueryResult;
import com.solbetor.mobile.common.entities.SearchTrigger;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;

import java.util.Objects;

public interface StationListQueryServiceDelegate {
    /**
     * Passed to the search overloads; refreshSearch always picks NONE.
     */
    enum CachingStrategy {
        DEFAULT,
        NONE
    }

    /**
     * Copies the search text at construction, so later changes to the Search's text do not change
     * the event's equality.
     */
    class SearchInProgressEvent {
        private final String searchString;
        private final Search search;

        public SearchInProgressEvent(Search search) {
            this.searchString = search.getSearchText();
            this.search = search;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Exact class match, so a subclass instance is never equal to a base instance.
            if (o == null || SearchInProgressEvent.class != o.getClass()) {
                return false;
            }
            SearchInProgressEvent that = (SearchInProgressEvent) o;
            // Only the text counts: two events for different Search objects with the same text are
            // equal, and the search field is ignored.
            return Objects.equals(searchString, that.searchString);
        }

        @Override
        public int hashCode() {
            // equality only considers the search text, so the hash must too
            return Objects.hash(searchString);
        }

        @Override
        public String toString() {
            return "SearchInProgressEvent{" +
                    "searchString='" + searchString + '\'' +
                    ", search=" + search +
                    '}';
        }
    }

    void search(SearchTrigger searchTrigger);

    void search(SearchTrigger searchTrigger, CachingStrategy cachingStrategy);

    LiveData<Search> getSearchLiveData();

    Search getSearch();

    void cancelSearch();

    void retrySearch(SearchTrigger searchTrigger, CachingStrategy cachingStrategy);

    void searchByText(String query, SearchTrigger searchTrigger, CachingStrategy cachingStrategy);

    void searchNearby(SearchTrigger triggerSource);

    /** Runs the current search again without the cached answer. */
    default void refreshSearch(SearchTrigger searchTrigger) {
        // Goes through the two-argument overload, so implementations handle NONE in one place.
        search(searchTrigger, CachingStrategy.NONE);
    }

    void onStationsLoaded(SARSearch search, WsStationCollection collection);

    void searchQuery(String text, SearchTrigger searchTrigger);

    void updateStation(WsStation station, boolean favorite);

    void searchAtLocation(String country, String state, Double latitude, Double longitude, SearchTrigger searchTrigger);

    void setSearchInProgress(boolean isInProgress, SearchTrigger searchTrigger);

    io.reactivex.rxjava3.core.Observable<SearchQueryResult> getSearchResults();

    boolean isSearchInProgress();

    WsStation getStationAt(int offset);

    WsStationCollection getStationCollection();

    void startSarSearch(SARSearch search);

    void clearResults();

    void selectStation(int position, SearchTrigger triggerSource);

    FilterGroup getFilterGroup();

    // details: the search on screen, and a station of its results (null when the results don't hold it)
    default Search getCurrentSearch() {
        return getSearch();
    }

    /**
     * Linear scan of the current collection that returns the first station whose id matches, so
     * with duplicate ids the earlier one wins.
     */
    default WsStation getCachedStation(int stationId) {
        WsStationCollection collection = getStationCollection();
        // Gives null rather than failing when no results are loaded yet or the collection has no
        // station list.
        if (collection == null || collection.getStations() == null) {
            return null;
        }
        for (WsStation station : collection.getStations()) {
            // Ids compare as ints, so a station with id 7 matches getCachedStation(7) only.
            if (station.getId() == stationId) {
                return station;
            }
        }
        return null;
    }
}
