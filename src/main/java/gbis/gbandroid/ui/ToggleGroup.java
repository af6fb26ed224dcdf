/*
 * Linear layout that manages toggleable children as a group, in single or multi selection mode
 * chosen by the toggleMode attribute. Each Toggleable child that is added gets a click handler
 * that calls selectToggle. In single mode the other toggles are turned off and the clicked one on;
 * in multi mode the clicked one flips. The change listener is told after each selection.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import gbis.gbandroid.R;

import com.solbetor.mobile.common.interfaces.Toggleable;

public class ToggleGroup extends LinearLayout {
	public interface OnToggleChangeListener {
		void onToggleChanged(ToggleGroup toggleGroup, Toggleable tg);
	}

	private boolean singleSelection = true;
	private OnToggleChangeListener toggleChangeListener;

	public ToggleGroup(Context context) {
		this(context, null);
	}

	public ToggleGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.toggleGroup);

		String value = ta.getString(R.styleable.toggleGroup_toggleMode);
		// Only the exact value multi selects multi mode; a missing or different value keeps single
		// selection.
		if(value != null && value.equals("multi"))
			singleSelection = false;
		else
			singleSelection = true;

		ta.recycle();
	}

	@Override
	public void addView(View child) {
		// Children added without parameters fill the group's width.
		addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (child instanceof Toggleable) {
			setupToggle(child);
		}

		super.addView(child, params);
	}

	private void setupToggle(View child) {
		final Toggleable toggle = (Toggleable) child;
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// In single mode a click on a toggle that is already on does nothing, so one
				// toggle stays selected and the listener is not called.
				if(!toggle.isToggleOn() || !singleSelection)
					selectToggle(toggle);
			}
		});
	}

	public void selectToggle(Toggleable toToggle) {
		if (singleSelection) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child != toToggle && child instanceof Toggleable) {
					((Toggleable) child).setToggleOn(false);
				}
			}
			toToggle.setToggleOn(true);
		} else {
			toToggle.setToggleOn(!toToggle.isToggleOn());
		}

		if (toggleChangeListener != null)
			toggleChangeListener.onToggleChanged(this, toToggle);
	}

	public void setOnToggleChangeListener(OnToggleChangeListener toggleChangeListener) {
		this.toggleChangeListener = toggleChangeListener;
	}
}
