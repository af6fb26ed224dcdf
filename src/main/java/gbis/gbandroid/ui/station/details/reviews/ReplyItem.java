/*
 * Shows a reply to a review by reusing the review item layout. The rating faces, divider and
 * thumbs-up count are hidden, and the station brand logo takes the place of a member photo.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.BrandLogo;
import gbis.gbandroid.queries.v3.reviews.ReviewsQuery;

import unnamed.BrandLogoUrls;
import unnamed.CircleTransformation;
import unnamed.DeviceInfo;
import unnamed.ImageLoader;

public class ReplyItem extends ReviewItem
{

    public ReplyItem(Context context)
    {
        this(context, null);
    }

    public ReplyItem(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ReplyItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // bindReply never makes the face row visible, so it stays hidden for every reply.
        reviewFacesContainer.setVisibility(GONE);
    }

    public void bindReply(ReviewsQuery.WsReply reply, int brandId, int brandVersionNumber)
    {
        // there should never be a separator for a reply
        reviewDottedDivider.setVisibility(GONE);

        userName.setText(reply.getAuthorName());

        reviewDate.setText(DeviceInfo.formatDate(reply.getCreateDate()));

        // no thumbs up count for replies
        reviewThumbsUpCount.setVisibility(GONE);

        reviewItemText.setText(reply.getText());

        // the brand logo is loaded only once
        if (userPhoto.getDrawable() == null) {
            String logoUrl = BrandLogoUrls.getUrl(
                    new BrandLogo.Builder().setId(brandId)
                            .setVersion(brandVersionNumber)
                            .build());

            // An empty logo URL leaves the photo without a drawable, so a later bind tries the
            // load again.
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageLoader.with(GBApplication.getInstance())
                        .load(logoUrl)
                        .placeholder(R.drawable.icon_stationlogo_invisible)
                        .transform(CircleTransformation.forContext(getContext()))
                        .centerCrop()
                        .animate(R.anim.none)
                        .into(userPhoto);
            }
        }
    }
}
