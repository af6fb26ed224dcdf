/*
 * Holds the current search settings and keeps the fuel-type popup, brand filter and feature filter
 * in step with them, creating each widget lazily on first request. Selections from those widgets,
 * and sort cycling, write into the shared SearchParams object and then call every registered
 * SettingsListener with an id for what changed: 0 for sort, 4 for brands, 5 for features, or
 * whatever id the popup passes on. setSettings swaps the object and resyncs any widgets already
 * built, while widgets built later sync themselves when created.
 */
package gbis.gbandroid.ui.filtering;

import android.content.Context;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.reporting.UserPrice;
import gbis.gbandroid.ui.toasts.GbToast;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import unnamed.BrandFilter;
import unnamed.FeatureFilter;
import unnamed.FuelTypePopupWindow;
import unnamed.SearchParams;
import unnamed.ToastFactory;

public final class FilterActionController {
	public interface SettingsListener {
		public void onSettingsChanged(int settingId, SearchParams settings);	
	}
	
	/**
	 * Shared dummy value for the listener map, where only the keys carry meaning.
	 */
	private static final Object PLACEHOLDER = new Object();
	
	private Context	 	   context;
	private SearchParams	   settings;
	private FuelTypePopupWindow  popupWindow;
	private BrandFilter   brandList;
	private FeatureFilter    featureList;
	/**
	 * Sort types that cycleNext steps through; cycleIndex points at the one last applied or
	 * matched.
	 */
	private int[]		cycleOptions;
	private int			cycleIndex = 0;
	
	/**
	 * Weak keys let a listener be collected once nothing else references it; adding the same
	 * listener twice keeps one entry.
	 */
	private final WeakHashMap<SettingsListener, Object> listeners = new WeakHashMap<SettingsListener, Object>();
	

	public FilterActionController(Context context) {
		this.context = context;

	}

	public RadioGroupPopupWindow getPopupWindow() {
		if (popupWindow == null) {
			createPopupWindow();
		}
		
		return popupWindow;
	}
	
	public void setCycleOptions(int[] options) {
		this.cycleOptions = options;
	}
	
	/**
	 * Steps to the next sort option and wraps: with options {100, 200, 300} and index 2, the index
	 * becomes 3, resets to 0, and sort 100 is written before listeners hear id 0. Nothing happens
	 * when no options are set.
	 */
	public void cycleNext() {
		if (cycleOptions == null || cycleOptions.length == 0) {
			return;
		}
		cycleIndex++;
		if (cycleIndex >= cycleOptions.length) {
			cycleIndex = 0;
		}
		
		settings.setSortType(cycleOptions[cycleIndex]);
		// 0: sort type changed
		notifyListeners(0);
	}
	
	public BrandFilter getBrandList() {
		if (brandList == null) {
			createBrandList();
		}
		return brandList;
	}
	
	public FeatureFilter getFeatureList() {
		if (featureList == null) {
			createFeatureList();
		}
		return featureList;
	}

	/**
	 * Replaces the brand set with the selection, toasts that brand filtering is on for a non-empty
	 * selection or off for an empty one, then notifies with id 4.
	 */
	private BrandFilter.OnBrandsSelectedListener brandCallback = new BrandFilter.OnBrandsSelectedListener() {
		@Override
		public void onBrandsSelected(HashSet<String> brandIds) {
			settings.getBrands().clear();
			settings.getBrands().addAll(brandIds);
			
			int stringRes;
			if (brandIds.size() != 0) {
				stringRes = R.string.filtering_brands_toast_enabled;
			} 
			else {
				stringRes = R.string.filtering_brands_toast_disabled;	
			}
			
			GbToast toast = ToastFactory.makeToast(context, stringRes);
			GBApplication.getInstance().showToast(toast);
			
			// 4: brands changed
			notifyListeners(4);
		}
	};
	
	/**
	 * Same flow as the brand callback, applied to feature ids and notifying with id 5.
	 */
	private FeatureFilter.OnFeaturesSelectedListener featureCallback = new FeatureFilter.OnFeaturesSelectedListener() {
		@Override
		public void onFeaturesSelected(HashSet<Integer> featureIds) {
			settings.getFeatures().clear();
			settings.getFeatures().addAll(featureIds);

			int stringRes;
			if (featureIds.size() != 0) {
				stringRes = R.string.filtering_features_toast_enabled;
			} 
			else {
				stringRes = R.string.filtering_features_toast_disabled;	
			}
			
			GbToast toast = ToastFactory.makeToast(context, stringRes);
			GBApplication.getInstance().showToast(toast);
			
			// 5: features changed
			notifyListeners(5);
		}
	};

	/**
	 * Relays the popup's changes under the popup's own id; listeners receive this controller's
	 * settings, not the argument passed here.
	 */
	private SettingsListener popupListener = new SettingsListener() {
		@Override
		public void onSettingsChanged(int settingId, SearchParams settings) {
			notifyListeners(settingId);
		}
	};
	
	
	/**
	 * The popup gets the current settings, and its fuel-type button is checked straight away.
	 */
	private RadioGroupPopupWindow createPopupWindow() {
		popupWindow = new FuelTypePopupWindow(context, settings);
		popupWindow.setSettingsListener(popupListener);
		
		updatePopupCheck();
		return popupWindow;
	}
	
	/**
	 * A new filter is filled from settings at once, because refresh only updates widgets that
	 * already exist.
	 */
	private void createBrandList() {
		brandList = BrandFilter.newInstance();
		brandList.setOnBrandsSelectedListener(brandCallback);

		updateBrandList();
	}
	
	private void createFeatureList() {
		featureList = FeatureFilter.newInstance();
		featureList.setOnFeaturesSelectedListener(featureCallback);
		
		updateFeatureList();
	}

	public void setSettings(SearchParams settings) {
		this.settings = settings;
		refresh();
	}

	public SearchParams getSettings() {
		return settings;
	}

	/**
	 * Each step skips widgets not yet created; syncCycleIndex may notify listeners with id 0.
	 */
	public void refresh(){
		updatePopupCheck();
		syncCycleIndex();
		updateBrandList();
		updateFeatureList();
	}
	
	public void addListener(SettingsListener listener) {
		synchronized (this) {
			listeners.put(listener, PLACEHOLDER);
		}
	}

	/**
	 * Only keys still present in the weak map are visited; the null check skips a null key.
	 */
	private void notifyListeners(int settingId) {
		Set<SettingsListener> listenerSet = this.listeners.keySet();
		for (SettingsListener listener : listenerSet) {
			if (listener != null) {
				listener.onSettingsChanged(settingId, settings);
			}
		}
	}

	private void updatePopupCheck() {
		if (popupWindow != null && settings != null) {
			int checkId = UserPrice.getFuelTypeButtonId(settings.getFuelType(), 1);
			popupWindow.getRadioGroup().check(checkId);
		}
	}
	
	/**
	 * Moves cycleIndex to the first option equal to the settings' sort type and notifies with id 0
	 * only if the index changed: with options {100, 200, 300}, index 0 and sort 300, the index
	 * becomes 2. A sort type missing from the options leaves the index as it is.
	 */
	private void syncCycleIndex() {
		if (settings == null || cycleOptions == null || cycleOptions.length == 0) {
			return;
		}
		
		for (int i = 0; i < cycleOptions.length; i++) {
			int option = cycleOptions[i];
			if (option == settings.getSortType() && cycleIndex != i) {
				cycleIndex = i;
				// 0: sort type changed
				notifyListeners(0);
				return;
			}
		}
	}
	
	private void updateBrandList() {
		if (brandList != null) {
			brandList.setBrandOptions(settings.getBrandOptions());
			brandList.setSelectedBrands(settings.getBrands());
		}	
	}
	
	private void updateFeatureList() {
		if (featureList != null) {
			featureList.setSelectedFeatures(settings.getFeatures());
		}
	}	
}
