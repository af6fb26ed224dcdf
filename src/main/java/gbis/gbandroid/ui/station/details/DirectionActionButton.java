/*
 * Button row with an icon, a title and a subtitle. The icon and title can come from
 * detailActionButton XML attributes and can be changed later through the setters. The constructor
 * inflates and binds the child views, then sets gravity, orientation, padding and a touch-feedback
 * background itself.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;

import unnamed.DimensionUtils;

public class DirectionActionButton extends LinearLayout {

  @BindView(R.id.imageView)
  public ImageView imageView;

  @BindView(R.id.titleTextView)
  public TextView titleTextView;

  @BindView(R.id.subtitleTextView)
  public TextView subtitleTextView;

  public DirectionActionButton(Context context) {
    this(context, null);
  }

  public DirectionActionButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DirectionActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater.from(context).inflate(R.layout.component_details_info_action_button, this, true);
    ButterKnife.bind(this);

    final TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.detailActionButton);

    // A missing icon yields 0, and a missing title yields null.
    imageView.setImageResource(a.getResourceId(R.styleable.detailActionButton_detailActionButtonIcon, 0));
    titleTextView.setText(a.getString(R.styleable.detailActionButton_detailActionButtonTitle));

    // The TypedArray goes back to its shared pool and must not be read after this.
    a.recycle();

    // getDimension returns pixels as a float and the cast drops the fraction; the same value pads
    // the top and bottom.
    final int buttonSpacing = (int) this.getResources().getDimension(R.dimen.activity_vertical_margin);

    this.setGravity(Gravity.CENTER_VERTICAL);
    this.setOrientation(HORIZONTAL);
    // Left padding of 20 dp converted to pixels, with no right padding.
    this.setPadding(DimensionUtils.dpToPx(20, getContext()), buttonSpacing, 0, buttonSpacing);

    // Resolves the theme's selectableItemBackground to a drawable id. If the theme lacks it, 0 is
    // used and setBackgroundResource(0) leaves the view with no background.
    TypedArray ta = context.obtainStyledAttributes(new int[] { R.attr.selectableItemBackground });
    setBackgroundResource(ta.getResourceId(0, 0));
    ta.recycle();
  }

  public void setTitle(final String title) {
    this.titleTextView.setText(title);
  }

  public void setSubtitle(final String subtitle) {
    this.subtitleTextView.setText(subtitle);
  }

  public void setActionImage(@DrawableRes int imageResId) {
    this.imageView.setImageResource(imageResId);
  }
}
