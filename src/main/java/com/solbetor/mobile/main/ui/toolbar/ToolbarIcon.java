/*
 * Builds a toolbar button from an inflated image and text, fills it from XML attributes, and
 * animates it in and out. The constructor keeps the configured background so the hide methods can
 * drop it and the show methods can restore it. Each show or hide first stops running animations on
 * the icon and its two children, then animates the whole view.
 */
package com.solbetor.mobile.main.ui.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AnimatorUtils;
import unnamed.R;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ToolbarIcon extends LinearLayout {
    /**
     * Holds the background read from the toolbarBackground attribute. It is kept so showIcon and
     * showIconSlide can put it back after a hide has cleared it.
     */
    private Drawable background;
    private ImageView imageView;
    private TextView textView;

    public ToolbarIcon(Context context) {
        this(context, null, 0);
    }

    public ToolbarIcon(Context context, AttributeSet attrs) {
        this(context, attrs, attrs.getStyleAttribute());
    }

    public ToolbarIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.component_toolbar_icon, this, true);
        this.imageView = (ImageView) findViewById(R.id.toolbar_icon_image);
        this.textView = (TextView) findViewById(R.id.toolbar_icon_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.toolbarIcon);
        int imageResource = a.getResourceId(R.styleable.toolbarIcon_toolbarImage, 0);
        // A resource id of 0 means no toolbarImage was given, so the image view is collapsed
        // instead of being left empty.
        if (imageResource != 0) {
            this.imageView.setImageResource(imageResource);
        } else {
            ViewUtils.collapse(this.imageView);
        }
        this.textView.setText(a.getString(R.styleable.toolbarIcon_toolbarText));
        this.background = a.getDrawable(R.styleable.toolbarIcon_toolbarBackground);
        a.recycle();
        setGravity(81);
        setOrientation(0);
        setBackground(this.background);
    }

    public void hideIcon(int duration) {
        applyToViews();
        setBackground(null);
        AnimatorUtils.animateHide(this, duration);
        ViewUtils.hide(this.textView);
    }

    public void showIcon(int duration) {
        applyToViews();
        setBackground(this.background);
        AnimatorUtils.animateShow(this, duration);
        this.textView.setAlpha(0.0f);
        // The text starts fully transparent and fades in over twice the given duration. For
        // example, 300 shows the icon in 300 and finishes the text fade at 600.
        AnimatorUtils.fadeIn(this.textView, duration * 2, null);
    }

    public void hideIconSlide(int duration) {
        applyToViews();
        setBackground(null);
        AnimatorUtils.animateHideSlide(this, duration);
        ViewUtils.hide(this.textView);
    }

    public void showIconSlide(int duration) {
        applyToViews();
        setBackground(this.background);
        AnimatorUtils.animateShowSlide(this, duration);
        this.textView.setAlpha(0.0f);
        AnimatorUtils.fadeIn(this.textView, duration * 2, null);
    }

    private void applyToViews() {
        AnimatorUtils.clearAnimations(new View[]{this, this.imageView, this.textView});
    }
}
