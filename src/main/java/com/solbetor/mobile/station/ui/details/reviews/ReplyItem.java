/*
 * A review row reused to show a brand's reply to a review. It inherits the inflated layout from
 * ReviewItem, and bindReply then repurposes it. The user photo slot gives way to a brand logo, the
 * author name is wrapped in a reply label, and the rating faces, divider, like count and actions
 * are hidden. The logo is found by matching the reply's brand id against the known station brands,
 * with a default member icon as the fallback.
 */
package com.solbetor.mobile.station.ui.details.reviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews.ReviewsQuery;

import unnamed.AppComponent;
import unnamed.BrandLogoUrlBuilder;
import unnamed.DateUtils;
import unnamed.GlideApp;
import unnamed.R2;
import unnamed.StationBrands;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ReplyItem extends ReviewItem {
    public ReplyItem(Context context) {
        this(context, null);
    }

    public ReplyItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Hidden once here; bindReply never calls setHeaderImage, so nothing turns the faces back
        // on.
        facesContainer.setVisibility(View.GONE);
    }

    public final void bindReply(ReviewsQuery.WsReply reply) {
        // No profile image for brand replies
        ViewUtils.setInvisible(userPhoto);
        ViewUtils.show(brandImage);

        divider.setVisibility(View.GONE);
        // The review_reply_from string is formatted with the reply's author name.
        userName.setText(getResources().getString(R2.string.review_reply_from, reply.getAuthorName()));
        date.setText(DateUtils.formatDate(reply.getDate()));

        thumbsUpCount.setVisibility(GONE);
        reviewText.setText(reply.getText());
        ViewUtils.hide(actionsContainer);

        loadBrandLogo(reply);
    }

    private void loadBrandLogo(ReviewsQuery.WsReply reply) {
        int size = getContext().getResources().getDimensionPixelSize(R2.dimen.station_list_logo_size);
        // Ids of 0 or below skip the search and go straight to the default logo; a positive id
        // with no matching brand also falls through to it.
        if (reply.getBrandId() > 0) {
            for (Brand brand : StationBrands.getBrands()) {
                if (brand.getId() == reply.getBrandId()) {
                    // Loads the brand logo as a square of station_list_logo_size pixels, with the
                    // default icon shown while it loads or if it fails.
                    GlideApp
                            .with(AppComponent.get().getContext())
                            .asBitmap()
                            .load(BrandLogoUrlBuilder.buildLogoUrl(brand))
                            .override(size, size)
                            .placeholder(R2.drawable.icon_member_default)
                            .error(R2.drawable.icon_member_default)
                            .centerCrop()
                            .into(brandImage);
                    // Returns on the first match so the default logo load below does not replace
                    // it.
                    return;
                }
            }
        }
        loadDefaultLogo();
    }

    private void loadDefaultLogo(){
        int size = getContext().getResources().getDimensionPixelSize(R2.dimen.station_list_logo_size);
        GlideApp
                .with(AppComponent.get().getContext())
                .asBitmap()
                .load(R2.drawable.icon_member_default)
                .override(size, size)
                .error(R2.drawable.icon_member_default)
                .centerCrop()
                .into(brandImage);
    }
}
