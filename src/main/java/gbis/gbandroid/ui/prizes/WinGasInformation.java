/*
 * Compound LinearLayout that inflates its prize information layout into itself and keeps
 * references to five text views found in it. Every constructor funnels into the three-argument
 * one, which calls init once the superclass is built.
 */
package gbis.gbandroid.ui.prizes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

public class WinGasInformation extends LinearLayout {
	
	private TextView title;
	private TextView getPointsInstructions;
	private TextView subtitle;
	private TextView subValue;
	private TextView submitPointsInstructions;
	
	public WinGasInformation(Context context) {
		this(context, null);
	}

	public WinGasInformation(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	
	public WinGasInformation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Passing this as the root attaches the inflated children to this layout, so the
		// findViewById calls below search them; run before this line, they would return null.
		LayoutInflater.from(getContext()).inflate(R.layout.component_win_gas_information, this);
		
		title = (TextView) findViewById(R.id.component_win_gas_information_title);
		getPointsInstructions = (TextView) findViewById(R.id.component_win_gas_information_get_points_instructions);
		subtitle = (TextView) findViewById(R.id.component_win_gas_information_subtitle);
		subValue = (TextView) findViewById(R.id.component_win_gas_information_sub_value);
		submitPointsInstructions = (TextView) findViewById(R.id.component_win_gas_information_submit_points_instructions);
	}
}
