/*
 * A list row for the station edit screen that pairs a name, an optional feature image and a
 * StationEditSelector, with a divider that can be hidden. Each constructor inflates the row layout
 * and binds its views. configure, or configureFromFeature for a WsFeature, then gives the row an
 * id, a Type and a name, and passes the id and Type on to the inner selector. The selector's value
 * and listener are set through this row, which only forwards them.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.entities.responses.v2.WsFeature;
import com.solbetor.mobile.common.utils.ImageUrlBuilder;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceTextView;

public class StationEditSelectorRow extends RelativeLayout {

    /**
     * Set by configure and returned by getId, so it reads 0 until configure runs.
     */
    private int rowId;
    private Type rowType;

    @BindView(R.id.divider) public LinearLayout divider;
    @BindView(R.id.stationEditSelector) public StationEditSelector selector;
    @BindView(R.id.selectorRowImage) public ImageView selectorRowImage;
    @BindView(R.id.selectorRowName) public TypeFaceTextView selectorRowName;

    /**
     * Only the String constructor sets this; it goes to the image URL builder and stays null when
     * the row is built any other way.
     */
    private String country;

    public StationEditSelectorRow(Context context) {
        this(context, (AttributeSet) null);
    }
    
    public StationEditSelectorRow(Context context, String country){
    	this(context, (AttributeSet) null);
    	this.country = country;
    }

    public StationEditSelectorRow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StationEditSelectorRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Binding must come after this inflate so the bound views exist as children of this row.
        LayoutInflater.from(getContext()).inflate(R.layout.component_station_edit_selector_row, this);
        ButterKnife.bind(this);
    }

    private void setIconResource(WsFeature feature) {
    	
    	// The requested size is the layout params' height and width as declared, not a measured
    	// size, so it is known before layout.
    	String imageUrl = ImageUrlBuilder.getFeatureImageUrl(
    			feature, 
    			selectorRowImage.getLayoutParams().height, 
    			selectorRowImage.getLayoutParams().width,
    			country);
    	
    	// The placeholder shows while loading and the generic icon shows if the load fails.
    	Glide.with(GBApplication.getInstance())
	    	.load(imageUrl)
	    	.placeholder(R.drawable.feature_placeholder)
	    	.error(ContextCompat.getDrawable(getContext(), R.drawable.icon_generic))
	        .centerCrop()
	        .transition(GenericTransitionOptions.with(R.anim.fade_in))
	        .into(selectorRowImage);

        selectorRowImage.setVisibility(View.VISIBLE);
    }

    public void setSelectorValue(int selectorValue) {
        selector.setSelectorValue(selectorValue);
    }

    /**
     * The id and Type are given to both the row and its inner selector, so either reports the same
     * values.
     */
    public void configure(int rowId, String rowName, Type rowType) {
        this.rowId = rowId;
        selector.setId(rowId);

        this.rowType = rowType;
        selector.setType(rowType);

        selectorRowName.setText(rowName);
    }
    
    public void configureFromFeature(WsFeature feature, Type type, String locale){
    	// The icon load starts before the row fields are set; the name is the feature's name for
    	// the given locale.
    	setIconResource(feature);
    	configure(feature.getId(), feature.getLocalName(locale), type);
    }

    /**
     * Reports the id from configure instead of the View id, so an id set through setId is not what
     * this returns.
     */
    @Override
    public int getId() {
        return rowId;
    }

    public Type getType() {
        return rowType;
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    public void setSelectorListener(StationEditSelector.SelectorListener listener) {
        selector.setListener(listener);
    }

    public enum Type {
        FUEL,
        AMENITY
    }
}
