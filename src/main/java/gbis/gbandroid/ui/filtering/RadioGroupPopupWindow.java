/*
 * Popup whose content is a RadioGroup and which closes itself when one of its buttons is clicked.
 * The constructor attaches the dismiss listener to the buttons already in the inflated layout, and
 * addButton attaches it to each button added later.
 */
package gbis.gbandroid.ui.filtering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbPopupWindow;

public class RadioGroupPopupWindow extends GbPopupWindow {	
	/**
	 * This class exists simply to enable the popup window to be dismissed when
	 * the RadioButtons are clicked.
	 */
	static final class DismissListener implements View.OnClickListener {		
		private GbPopupWindow popupWindow;
		public DismissListener(GbPopupWindow popupWindow) {
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
		}
	}	


	private RadioGroup radioGroup;
	/**
	 * Kept so that addButton can give later buttons the same listener the constructor gave the
	 * existing ones.
	 */
	private View.OnClickListener itemClickListener;

	public RadioGroupPopupWindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.component_filtering_popup, null));
		radioGroup = (RadioGroup) getContentView().findViewById(R.id.filterpopup_radiogroup);
		
		DismissListener listener = new DismissListener(this);
		applyItemClickListener(listener);
	}

	public final RadioGroup getRadioGroup() {
		return radioGroup;
	}
	
	public final void addButton(RadioButton button) {
		if (itemClickListener != null) {
			button.setOnClickListener(itemClickListener);
		}
		
		radioGroup.addView(button);	
	}

	/**
	 * This receives selection changes separately from the dismiss listener on each button.
	 */
	public final void setCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
		radioGroup.setOnCheckedChangeListener(listener);
	}
	
	private void applyItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
		
		int childCount = radioGroup.getChildCount();
		for (int idx = 0; idx < childCount; idx++) {
			View child = radioGroup.getChildAt(idx);
			child.setOnClickListener(itemClickListener);
		}
	}	
}
