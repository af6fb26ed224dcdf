/*
 * Compound view showing the current fuel type and sort order as two tappable labels, plus a
 * refresh icon. Tapping the fuel label opens the controller's popup, tapping the sort label asks
 * the controller to cycle sort types, and the icon calls the InteractionBarListener. The bar
 * registers itself with the FilterActionController and redraws its labels when told of a fuel
 * change (id 1) or sort change (id 0). Clicks are dropped while the bar is marked disabled.
 */
package gbis.gbandroid.ui.filtering;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.DataManager;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsFuelType;

import unnamed.FuelTypeRegistry;
import unnamed.SearchParams;

public class GbInteractionBar extends LinearLayout implements FilterActionController.SettingsListener {
	public interface InteractionBarListener {
		public void onRefresh();
	}
	
	private DataManager		   dataManager;
	private InteractionBarListener listener;
	private FilterActionController filterController;
	
	private ViewGroup   fuelTypeLayout;
	private ViewGroup  sortTypeLayout;
	private TextView    fuelTypeText;
	private TextView   sortTypeText;
	private ImageView refreshImage;
	
	/**
	 * Gates click handling; set through setEnabled.
	 */
	private boolean enabled = true;
	
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!enabled) {
				return;
			}
			
			switch (v.getId()) {
			case R.id.interactionbar_fueltype_layout:
				showFuelTypeMenu();
				break;
				
			case R.id.interactionbar_sorttype_layout:
				cycleSortType();
				break;
				
			case R.id.interactionbar_refresh_image:
				notifyRefresh();
				break;
			}
		}
	};

	public GbInteractionBar(Context context) {
		this(context, null);
	}
	
	public GbInteractionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The layout is inflated into this view so the lookups below find its children; all three
	 * click targets share one listener that dispatches on view id.
	 */
	public GbInteractionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.component_interactionbar, this, true);
		
		fuelTypeLayout   = (ViewGroup) findViewById(R.id.interactionbar_fueltype_layout);
		sortTypeLayout   = (ViewGroup) findViewById(R.id.interactionbar_sorttype_layout);
		fuelTypeText     = (TextView)  findViewById(R.id.interactionbar_fueltype_text);
		sortTypeText     = (TextView)  findViewById(R.id.interactionbar_sorttype_text);
		refreshImage 	 = (ImageView) findViewById(R.id.interactionbar_refresh_image);
	
		refreshImage.setOnClickListener(clickListener);
		fuelTypeLayout.setOnClickListener(clickListener);
		sortTypeLayout.setOnClickListener(clickListener);
	}
	
	private void notifyRefresh() {
		if (listener != null) {
			listener.onRefresh();
		}
	}
	
	private void showFuelTypeMenu() {
		if (filterController != null) {
			RadioGroupPopupWindow popup = filterController.getPopupWindow();			
			popup.show(fuelTypeLayout);
		}
	}
	
	private void cycleSortType() {
		if (filterController != null) {
			filterController.cycleNext();
		}
	}

	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}
	
	public void setInteractionBarListener(InteractionBarListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Registers the bar, then draws the labels from the controller's current settings. The
	 * controller holds the bar only weakly, so the bar hears updates only while something else
	 * references it. The fuel label is drawn only if setDataManager was called before this.
	 */
	public void setFilterActionController(FilterActionController filterController) {
		this.filterController = filterController;
		this.filterController.addListener(this);
		
		updateSettings(this.filterController.getSettings());
	}	
	
	@Override
	public void setEnabled(boolean isEnabled ) {
		enabled = isEnabled;
	}
	
	private void updateSettings(SearchParams settings) {
		updateFuelType(settings);
		updateSortType(settings);
	}
	
	/**
	 * Looks up the fuel type by the settings' id. Nothing happens without a data manager, and the
	 * text stays unchanged when no fuel type is found.
	 */
	private void updateFuelType(SearchParams settings) {
		if (dataManager != null) {
			WsFuelType fuelType = (WsFuelType) FuelTypeRegistry.getInstance().getFuelType(settings.getFuelType());
			if (fuelType != null) {
				fuelTypeText.setText(fuelType.getName());
			}
		}
	}

	/**
	 * Sort codes 100, 200 and 300 map to the distance, price and sort-order strings; any other
	 * code formats an empty name into the label.
	 */
	private void updateSortType(SearchParams settings) {	
		String sortType = "";
		switch (settings.getSortType()) {
		case 100:
			sortType = getContext().getString(R.string.component_interaction_bar_text_distance);
			break;
			
		case 200:
			sortType = getContext().getString(R.string.component_interaction_bar_text_price);
			break;
			
		case 300:
			sortType = getContext().getString(R.string.component_interaction_bar_text_sortorder);
			break;
		}
		
		String sortText = getContext().getString(R.string.component_interaction_bar_text_format, sortType);
		sortTypeText.setText(sortText);
	}

	@Override
	public final void onSettingsChanged(int settingId, SearchParams params) {
		// Id 1 redraws both labels and id 0 only the sort label; other ids, such as the
		// controller's 4 and 5, are ignored.
		switch (settingId)  {
		case 1:
			updateFuelType(params);
			// Purposeful fall-through, since fuel type and sort type messages
			// get displayed in the same label
		case 0:
			updateSortType(params);
			break;
		}
	}
}
