/*
 * Holds the filter screen's state as a plain store, with a getter and setter per field and no
 * logic of its own. Several getters return the same field under other names. The read-only
 * LiveData getters all return one of two trigger fields, so a value set through getResetTrigger
 * reaches every observer of the reset-style getters. The saved selections stay at their starting
 * values, 0 and empty immutable collections, until a setter replaces them.
 */
package com.solbetor.mobile.station.ui.filtersv2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.solbetor.mobile.common.entities.FilterGroup;
import com.solbetor.mobile.common.entities.SearchMode;
import com.solbetor.mobile.common.entities.responses.v2.WsFeature;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup;
import com.solbetor.mobile.common.utils.IdLookupCache;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The filter screen's state, shared by its sections: the list's filter group they edit, the selections it held when the
 * screen opened (what a reset restores) and the screen's pulses (reset, clear, refresh).
 */
public class FiltersViewModel extends ViewModel {
    /**
     * Starts false; the view model outlives configuration changes, so a value set here survives
     * activity re-creation within the same store.
     */
    private boolean initialized;
    /**
     * Holds no value until one is set, so getValue() returns null before then.
     */
    private final MutableLiveData<SearchMode> searchMode = new MutableLiveData<>();
    /**
     * Null until setFilterGroup is called; the setter stores the reference, so sections editing it
     * change the caller's group.
     */
    private FilterGroup filterGroup;
    private String country;
    /**
     * Null until set, unlike amenityFeatures, which starts as an empty cache.
     */
    private IdLookupCache<WsFuelGroup> fuelGroups;
    private IdLookupCache<WsFeature> amenityFeatures = new IdLookupCache<>();
    // the selections loaded when the screen opened
    private int sortType;
    private int fuelType;
    private int ratingType;
    /**
     * Immutable empty defaults: callers must replace them through the setters rather than add to
     * them, which would throw UnsupportedOperationException.
     */
    private List<Integer> brands = Collections.emptyList();
    private Set<Integer> amenities = Collections.emptySet();
    private Map<String, String> dynamicFilter = Collections.emptyMap();
    /** Reset to the loaded selections (the reset dialog's positive button). */
    private final MutableLiveData<Boolean> resetTrigger = new MutableLiveData<>();
    /** Clear the selections. */
    private final MutableLiveData<Boolean> clearTrigger = new MutableLiveData<>();
    /** The screen is being left (Back). */
    private final MutableLiveData<Boolean> pulseTrigger = new MutableLiveData<>();

    public boolean isInitialized() { return initialized; }
    public void setInitialized(boolean initialized) { this.initialized = initialized; }
    public MutableLiveData<SearchMode> getSearchMode() { return searchMode; }
    public FilterGroup getFilterGroup() { return filterGroup; }
    public void setFilterGroup(FilterGroup filterGroup) { this.filterGroup = filterGroup; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public IdLookupCache<WsFuelGroup> getFuelGroups() { return fuelGroups; }
    public void setFuelGroups(IdLookupCache<WsFuelGroup> fuelGroups) { this.fuelGroups = fuelGroups; }
    public IdLookupCache<WsFeature> getAmenityFeatures() { return amenityFeatures; }
    public void setAmenityFeatures(IdLookupCache<WsFeature> amenityFeatures) { this.amenityFeatures = amenityFeatures; }
    /** The amenities in their sort order. */
    public IdLookupCache<WsFeature> getSortedAmenitiesSparseArray() { return amenityFeatures; }
    public int getSortType() { return sortType; }
    public void setSortType(int sortType) { this.sortType = sortType; }
    /**
     * Same field as getSortType; getDefaultFuelType, getSavedRatingType, getDefaultSelectedBrands,
     * getInitialAmenities and getDynamicFilters likewise alias their plain getters.
     */
    public int getDefaultSortType() { return sortType; }
    public int getFuelType() { return fuelType; }
    public void setFuelType(int fuelType) { this.fuelType = fuelType; }
    public int getDefaultFuelType() { return fuelType; }
    public int getRatingType() { return ratingType; }
    public void setRatingType(int ratingType) { this.ratingType = ratingType; }
    public int getSavedRatingType() { return ratingType; }
    public List<Integer> getBrands() { return brands; }
    public void setBrands(List<Integer> brands) { this.brands = brands; }
    public List<Integer> getDefaultSelectedBrands() { return brands; }
    public Set<Integer> getAmenities() { return amenities; }
    public void setAmenities(Set<Integer> amenities) { this.amenities = amenities; }
    public Set<Integer> getInitialAmenities() { return amenities; }
    public Map<String, String> getDynamicFilter() { return dynamicFilter; }
    public void setDynamicFilter(Map<String, String> dynamicFilter) { this.dynamicFilter = dynamicFilter; }
    public Map<String, String> getDynamicFilters() { return dynamicFilter; }

    public MutableLiveData<Boolean> getResetTrigger() { return resetTrigger; }
    public MutableLiveData<Boolean> getPulseTrigger() { return pulseTrigger; }
    /**
     * getResetFiltersEvent through getRestoreRatingLiveData all return resetTrigger as read-only
     * LiveData, so one setValue through getResetTrigger notifies the observers of all five.
     */
    public LiveData<Boolean> getResetFiltersEvent() { return resetTrigger; }
    public LiveData<Boolean> resetPriceFiltersEvent() { return resetTrigger; }
    public LiveData<Boolean> getClearAllLiveData() { return resetTrigger; }
    public LiveData<Boolean> getRevertLiveData() { return resetTrigger; }
    public LiveData<Boolean> getRestoreRatingLiveData() { return resetTrigger; }
    /**
     * These five getters all return clearTrigger.
     */
    public LiveData<Boolean> getClearFiltersEvent() { return clearTrigger; }
    public LiveData<Boolean> getSelectAllLiveData() { return clearTrigger; }
    public LiveData<Boolean> getResetLiveData() { return clearTrigger; }
    public LiveData<Boolean> getClearRatingLiveData() { return clearTrigger; }
    public LiveData<Boolean> getResetSortTypeEvent() { return clearTrigger; }
}
