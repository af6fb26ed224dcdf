/*
 * A horizontal button row with an icon, a title and a subtitle. The icon and title come from the
 * actionImage and actionTitle XML attributes at inflation and can be changed later through the
 * setters. The constructor then sets its own gravity, orientation, padding and background in code.
 */
package com.solbetor.mobile.station.ui.details;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ButtonBackground;
import unnamed.DimenHelper;
import unnamed.R;
import unnamed.ViewInjector;

public class DirectionActionButton extends LinearLayout {

    public DimenHelper dimenHelper;

    private ImageView icon;
    private TextView titleView;
    private TextView subtitleView;

    public DirectionActionButton(Context context) {
        this(context, null);
    }

    public DirectionActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectionActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.component_details_info_action_button, this, true);
        ViewInjector.inject(this);

        icon = (ImageView) findViewById(R.id.details_info_action_button_image);
        titleView = (TextView) findViewById(R.id.details_info_action_button_title);
        subtitleView = (TextView) findViewById(R.id.details_info_action_button_subtitle);

        // A missing actionImage yields resource id 0 and a missing actionTitle yields null text.
        // The TypedArray is recycled as soon as both values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.detailActionButton);
        icon.setImageResource(typedArray.getResourceId(R.styleable.detailActionButton_actionImage, 0));
        titleView.setText(typedArray.getString(R.styleable.detailActionButton_actionTitle));
        typedArray.recycle();

        // Vertical padding uses the activity margin dimension at top and bottom; the left inset is
        // 20 dp and the right inset zero.
        int vPadding = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setPadding(DimenHelper.dpToPx(20, getContext()), vPadding, 0, vPadding);

        // The background is set in code, replacing any background given in XML for this view.
        setBackground(ButtonBackground.create(getContext()));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * ActionButtonsLayout passes the formatted distance here, or an empty string when no usable
     * location exists.
     */
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setActionImage(@DrawableRes int drawableRes) {
        icon.setImageResource(drawableRes);
    }

}
