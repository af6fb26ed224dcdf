/*
 * Clickable compound button that inflates filter_button into itself and shows a label and an
 * optional icon. When the button comes from XML, the label and icon are read from the FilterButton
 * styleable attributes. The setters store the new value and refresh the inner views at once.
 */
package gbis.gbandroid.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

public class FilterButton extends RelativeLayout {

	private String text;
	private Drawable icon;
	
	public FilterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public FilterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * This constructor inflates the layout but reads no attributes and does not call setClickable
	 * or setFocusable.
	 */
	public FilterButton(Context context) {
		super(context);
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
	    layoutInflater.inflate(R.layout.filter_button, this, true);
	}
	
	private void init(Context context, AttributeSet attrs){
		LayoutInflater layoutInflater = LayoutInflater.from(context);
	    layoutInflater.inflate(R.layout.filter_button, this, true);
	            
	    // The TypedArray must be recycled after reading, which happens once both views are
	    // updated.
	    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FilterButton);
	    text = a.getString(R.styleable.FilterButton_filterButtonLabel);
	    icon = a.getDrawable(R.styleable.FilterButton_filterButtonSymbol);
	    updateLabel();
	    updateIcon();
	    a.recycle();

	    setClickable(true);
	    setFocusable(true);
	}
	
	private void updateLabel(){
		TextView label = (TextView) findViewById(R.id.filter_button_label);
		label.setText(text);
	}
	
	/**
	 * A null icon leaves the ImageView showing its old image, while getIcon then returns null. The
	 * local ImageView named icon shadows the field, hence this.icon.
	 */
	private void updateIcon(){
		if(icon != null){
			ImageView icon = (ImageView) findViewById(R.id.filter_button_icon);
			icon.setImageDrawable(this.icon);
		}
	}
	
	public void setText(String text){
		this.text = text;
		updateLabel();
	}
	
	public String getText(){
		return text;
	}
	
	public void setIcon(Drawable icon){
		this.icon = icon;
		updateIcon();
	}
	
	public Drawable getIcon(){
		return icon;
	}
}
