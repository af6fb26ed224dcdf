/*
 * A card view that shows one reward as an image, a "+points" line, a title and a description. Each
 * constructor inflates the spotlight layout into this frame, caches its four child views and reads
 * the reward image size once. setReward fills those views from a WsReward. onDestroy releases the
 * image request and drawable, so a host should call it when the card goes away.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.DimenRes;
import com.solbetor.mobile.common.DrawableResources;
import com.solbetor.mobile.common.LayoutIds;
import com.solbetor.mobile.common.ViewIds;
import com.solbetor.mobile.common.di.ImageLoaderFactory;
import com.bumptech.glide.RequestManager;
import com.solbetor.mobile.common.entities.responses.v3.WsReward;
import unnamed.Destroyable;
import com.solbetor.mobile.common.utils.ImageUrlBuilder2;
import com.solbetor.mobile.common.utils.TextFormatUtil;

public class SpotlightView extends FrameLayout implements Destroyable {

    private ImageView rewardImage;
    private TextView pointsText;
    private TextView titleText;
    private TextView descriptionText;

    /**
     * Pixel size used for both width and height of the resized image URL; it is the same dimension
     * LargeMessage preloads with.
     */
    private int imageSize;

    public SpotlightView(Context context) {
        super(context);
        initViews();
    }

    public SpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SpotlightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.spotlightView, this);
        rewardImage = (ImageView) findViewById(ViewIds.rewardImage);
        pointsText = (TextView) findViewById(ViewIds.rewardPoints);
        titleText = (TextView) findViewById(ViewIds.rewardTitle);
        descriptionText = (TextView) findViewById(ViewIds.rewardDescription);

        imageSize = getResources().getDimensionPixelSize(DimenRes.rewardImageSize);
    }

    @Override
    public void onDestroy() {
        if (rewardImage != null) {
            // Clears through the application context, the same context setReward loads with, and
            // then drops the drawable so the view no longer holds the image.
            Glide.with(getContext().getApplicationContext()).clear(rewardImage);
            rewardImage.setImageDrawable(null);
        }
    }

    /**
     * reward must be non-null, because every field is read from it without a check.
     */
    public void setReward(WsReward reward) {
        RequestManager imageRequestBuilder = ImageLoaderFactory
                .with(getContext().getApplicationContext());

        // The placeholder shows until the resized image has loaded into the view.
        imageRequestBuilder
                .load(ImageUrlBuilder2.getResizedUrl(reward.getImageUrl(), imageSize, imageSize))
                .placeholder(DrawableResources.defaultRewardImage)
                .into(rewardImage);

        // Points get a plus sign in front, so 1500 points shows "+" followed by TextFormatUtil's
        // rendering of 1500.
        StringBuilder sb = new StringBuilder();
        sb.append("+");
        sb.append(TextFormatUtil.formatNumberString(reward.getPointsEarned()));
        pointsText.setText(sb.toString());

        titleText.setText(reward.getTitle());

        descriptionText.setText(reward.getDescription());
    }
}
