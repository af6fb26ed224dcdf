/*
 * A clickable row that shows one recent winner's picture and end date. The caller supplies the
 * winner, an image loader and a click listener through setters, then calls updateImage and
 * updateDate. Those two methods read the winner and fill child views found through a per-row id
 * cache. A click passes whatever winner is set at that moment to the listener, if one is set.
 */
package com.solbetor.mobile.win.wingas;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.WinnersMessage;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;
import com.solbetor.mobile.common.ui.CircularImageView;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.DateTimeUtils;
import unnamed.R;
import unnamed.WinnerImageLoader;

public final class RecentWinnersRow extends LinearLayout {
    private Listener listener;
    private WinnersMessage winner;
    private WinnerImageLoader imageLoader;
    /**
     * Maps view ids to child views so each findViewById lookup is done once per id; the map is
     * created on first use.
     */
    private HashMap viewCache;

    public static interface Listener {
        void onWinnerClick(WinnersMessage winnersMessage);
    }

    public RecentWinnersRow(Context context) {
        super(context);
        this.initialize();
    }

    public RecentWinnersRow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initialize();
    }

    public RecentWinnersRow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initialize();
    }

    private final void initialize() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.component_win_gas_winner_row, this, true);

        this.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
                // The listener and winner are read at click time, so setListener and setWinner may
                // be called after construction; with no listener the click is ignored.
                RecentWinnersRow.Listener listener = RecentWinnersRow.this.listener;
                if(listener != null) {
                    listener.onWinnerClick(RecentWinnersRow.this.winner);
                }

            }
        }));
    }

    /**
     * Picks the picture source in this order: the winner's image URL, then the member's photo key,
     * then the loader's default image. Both non-default cases use ic_no_winner_avatar as
     * placeholder. Nothing loads while no image loader is set, and a null winner throws
     * NullPointerException, so setWinner must come first.
     */
    public final void updateImage() {
        CharSequence text = this.winner.getImgUrl();
        if(TextUtils.isEmpty(text)) {
            WsMemberGeneralInfo memberInfo = this.winner.getMemberInfo();
            text = memberInfo.getPhotoKey();
            if(TextUtils.isEmpty(text)) {
                WinnerImageLoader loader = this.imageLoader;
                if(loader != null) {
                    CircularImageView imageView = (CircularImageView)this.getCachedView(R.id.recentWinnersImage);
                    loader.loadDefaultImage(imageView);
                }
            } else {
                WinnerImageLoader loader = this.imageLoader;
                if(loader != null) {
                    memberInfo = this.winner.getMemberInfo();
                    String photoKey = memberInfo.getPhotoKey();
                    CircularImageView imageView = (CircularImageView)this.getCachedView(R.id.recentWinnersImage);
                    loader.loadMemberPhoto(photoKey, imageView, R.drawable.ic_no_winner_avatar);
                }
            }
        } else {
            WinnerImageLoader loader = this.imageLoader;
            if(loader != null) {
                String imageUrl = this.winner.getImgUrl();
                CircularImageView imageView = (CircularImageView)this.getCachedView(R.id.recentWinnersImage);
                loader.loadImageUrl(imageUrl, imageView, R.drawable.ic_no_winner_avatar);
            }
        }

    }

    /**
     * Takes the string form of the winner's end date, splits it on spaces and shows the second and
     * third tokens joined by a space. The string needs at least three tokens, or get(2) throws.
     */
    public final void updateDate() {
        String dateTime = DateTimeUtils.toDateTime(this.winner.getEndDate()).toString();
        List parts = Arrays.asList(dateTime.split(" "));
        TypeFaceTextView dateView = (TypeFaceTextView)this.getCachedView(R.id.recentWinnerDate);
        String formatted = String.format("%s %s", Arrays.copyOf(new Object[]{parts.get(1), parts.get(2)}, 2));
        dateView.setText(formatted);
    }

    public final void setWinnerImageLoader(WinnerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setWinner(WinnersMessage winner) {
        this.winner = winner;
    }

    private View getCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        // A null result from findViewById is stored but still counts as a miss, so the lookup is
        // repeated next time.
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
