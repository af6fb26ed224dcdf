/*
 * Exposes checked state for this RelativeLayout by passing it to a CheckBox found among its direct
 * children once inflation ends. Without such a child, isChecked reports false and setChecked and
 * toggle do nothing.
 */
package gbis.gbandroid.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable{
	
	private CheckBox mCheckBox;
	
	public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CheckableRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		
		// Only direct children are searched. If several are CheckBoxes, the last one wins because
		// each match overwrites mCheckBox.
		final int childCount = this.getChildCount();
		for(int i = 0; i < childCount; ++i){
			final View v = getChildAt(i);
			if(v instanceof CheckBox){
				mCheckBox = (CheckBox) v;
			}
		}
	}
	
	@Override
	public boolean isChecked() {
		return mCheckBox != null ? mCheckBox.isChecked() : false;
	}

	@Override
	public void setChecked(boolean checked) {
		if(mCheckBox != null){
			mCheckBox.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		if(mCheckBox != null){
			mCheckBox.toggle();
		}
	}

}
