/*
 * Leaderboard row view. The constructor sets up only the container: themed background, click
 * handling, padding and a horizontal, vertically centered layout. bindModel then inflates a child
 * layout chosen by the model and fills in rank, name, score and avatar. applyDefaultTextColor and
 * setAllTextsFont use the text views that initViews assigns, so they need an earlier bindModel
 * call with a non-null member name. A tap reports the last bound model and this row to the
 * listener. Taps do nothing until both the listener and a model exist.
 */
package com.solbetor.mobile.common.ui.station;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbetor.mobile.common.AttrResources;
import com.solbetor.mobile.common.ColorResources;
import com.solbetor.mobile.common.DimenRes;
import com.solbetor.mobile.common.DrawableResources;
import com.solbetor.mobile.common.LayoutIds;
import com.solbetor.mobile.common.LeaderboardRowModel;
import com.solbetor.mobile.common.ViewIds;
import com.solbetor.mobile.common.di.ImageLoaderFactory;
import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.entities.LeaderboardType;
import com.solbetor.mobile.common.ui.CircularImageView;
import com.solbetor.mobile.common.utils.ImageUrlBuilder2;

public class TopSpotterRow extends LinearLayout {

    public interface RowClickListener
    {
        void onRowClick(LeaderboardRowModel model, TopSpotterRow row);
    }

    private int rankedTextColor;
    private int defaultTextColor;
    private LeaderboardRowModel rowModel;
    private CircularImageView avatarView;
    private TextView rankTextView;
    private TextView nameTextView;
    private TextView scoreTextView;
    private int rank;
    private RowClickListener rowClickListener;

    public TopSpotterRow(Context context) {
        this(context, null);
    }

    public TopSpotterRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSpotterRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // If the theme doesn't resolve the attribute, the id read below is 0, and
        // setBackgroundResource(0) leaves the row without a background.
        TypedArray ta = context.obtainStyledAttributes(new int[] {AttrResources.row_background});
        //Use the themed background for when the row is tapped
        setBackgroundResource(ta.getResourceId(0, 0));
        ta.recycle();

        //Flags to make the row selectable
        setClickable(true);
        setFocusable(true);

        // The horizontal dimension pads left and right, and the vertical one pads top and bottom.
        int spacing = getResources().getDimensionPixelSize(DimenRes.row_horizontal_padding);
        int padding = getResources().getDimensionPixelSize(DimenRes.row_vertical_padding);

        setPadding(spacing, padding, spacing, padding);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindModel stores the model even when the member name is null. A tap can
                // therefore report a model whose views were never inflated.
                if(rowClickListener != null && rowModel != null){
                    rowClickListener.onRowClick(rowModel, TopSpotterRow.this);
                }
            }
        });

        // These are the default params. A parent that adds the row with its own params replaces
        // them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOrientation(LinearLayout.HORIZONTAL);

        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initViews() {
        // The children are cleared before each bind, so rebinding a reused row doesn't stack
        // layouts, and the layout can switch between the champ and normal rows.
        removeAllViews();
        if (rowModel != null && rowModel.isSpotterChamp()) {
            LayoutInflater.from(getContext()).inflate(LayoutIds.top_spotter_champ_row, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(LayoutIds.top_spotter_row, this, true);
        }

        rankedTextColor = ContextCompat.getColor(getContext(), ColorResources.ranked_text_color);
        defaultTextColor = ContextCompat.getColor(getContext(), ColorResources.default_text_color);

        // Both inflated layouts must contain these ids with these view types, or the casts fail.
        rankTextView = (TextView) findViewById(ViewIds.rank_text);
        avatarView = (CircularImageView) findViewById(ViewIds.avatar_image);
        nameTextView = (TextView) findViewById(ViewIds.name_text);
        scoreTextView = (TextView) findViewById(ViewIds.score_text);
    }

    public void applyDefaultTextColor()
    {
        rankTextView.setTextColor(defaultTextColor);
        nameTextView.setTextColor(defaultTextColor);
        scoreTextView.setTextColor(defaultTextColor);
    }

    private void bindRow(LeaderboardType type) {
        // Only ranked rows are recolored. Other rows keep the colors of the freshly inflated
        // layout, so a row reused after a ranked model does not keep the ranked color.
        if(rowModel.isRankedInLeaderBoard()){
            rankTextView.setTextColor(rankedTextColor);
            nameTextView.setTextColor(rankedTextColor);
            scoreTextView.setTextColor(rankedTextColor);
        }
        // The rank comes from the caller, not the model: bindModel(m, 3, type) shows "3".
        rankTextView.setText(String.valueOf(rank));
        nameTextView.setText(rowModel.getMemberName());

        // A type that matches neither case leaves the score text as the layout inflated it.
        switch (type) {
            case PRICE_REPORTS:
                scoreTextView.setText(String.valueOf(rowModel.getScore()));
                break;

            case POINTS:
                scoreTextView.setText(String.valueOf(rowModel.totalPoints()));
                break;
        }

        // A null or empty photo key goes to the else branch, which shows the placeholder drawable.
        String photoKey = rowModel.getPhotoKey();
        int minSize = getResources().getDimensionPixelSize(DimenRes.avatar_size);
        Application application = ServiceLocator.getInstance().getApplication();
        if (!TextUtils.isEmpty(photoKey)) {
            // The image is loaded with the Application from ServiceLocator and squared to the
            // avatar size. The disk cache is off, and the placeholder shows while loading and on
            // failure.
            ImageLoaderFactory.with(application).asBitmap()
                    .load(ImageUrlBuilder2.buildUrl(photoKey, "profile", ServiceLocator.getInstance().getImageUrlConfig()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(minSize, minSize)
                    .placeholder(DrawableResources.avatar_placeholder)
                    .error(DrawableResources.avatar_placeholder)
                    .dontAnimate().into(avatarView.getTarget());
        } else {
            ImageLoaderFactory.with(application).asBitmap()
                    .load(DrawableResources.avatar_placeholder)
                    .override(minSize, minSize)
                    .dontAnimate().into(avatarView.getTarget());
        }
    }

    /**
     * A null model is ignored, and the previous binding stays. A model with a null member name
     * updates the stored model and rank, but the views are not rebuilt.
     */
    public void bindModel(LeaderboardRowModel model, int rank, LeaderboardType type) {
        if (model == null) {
            return;
        }
        this.rowModel = model;
        this.rank = rank;

        if(rowModel.getMemberName() != null) {
            initViews();
            bindRow(type);
        }
    }

    public void setAllTextsFont(Typeface typeface)
    {
        rankTextView.setTypeface(typeface);
        nameTextView.setTypeface(typeface);
        scoreTextView.setTypeface(typeface);
    }

    public void setRankedRowModelOnClickListener(RowClickListener listener){
        rowClickListener = listener;
    }
}
