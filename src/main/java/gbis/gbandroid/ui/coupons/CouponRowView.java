/*
 * A compound row that inflates the coupon row layout into itself and fills in a title,
 * description, expiry line, redemption count and image. bind takes these from a WsCoupon and loads
 * the image by URL through Glide. bindValues takes the given strings together with a fixed count
 * of 172 and a bundled sample drawable. Both route their text through bindFields.
 */
package gbis.gbandroid.ui.coupons;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.entities.responses.v2.WsCoupon;
import com.solbetor.mobile.common.utils.DateParser;

import gbis.gbandroid.R;

public class CouponRowView extends LinearLayout
{
    private TextView titleView, descriptionView, expiresView, redeemView;
    private ImageView imageView;

    public CouponRowView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CouponRowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public CouponRowView(Context context)
    {
        super(context);
        initView(context);
    }

    /**
     * Each of the three constructors calls this; the layout is attached to this view itself, and
     * the child lookups depend on the ids in that layout.
     */
    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.component_coupons_list_row, this, true);
        setBackgroundResource(R.drawable.frame_white_tb_interactive);
        setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 100 lets child layout weights be given out of 100.
        setWeightSum(100);
        titleView = (TextView)findViewById(R.id.coupons_list_row_title);
        descriptionView = (TextView)findViewById(R.id.coupons_list_row_description);
        expiresView = (TextView)findViewById(R.id.coupons_list_row_expires);
        redeemView = (TextView)findViewById(R.id.coupons_list_row_redeem);
        imageView = (ImageView)findViewById(R.id.coupons_list_row_image);
    }

    public final void bind(@NonNull final WsCoupon coupon)
    {
        bindFields(coupon.getTitle(), coupon.getDescription(), coupon.getEndDate(), coupon.getCurrentRedemptions());
        setImage(coupon.getImageUrl());
    }

    public final void bindValues(@NonNull final String title, @NonNull final String description, @NonNull final String expires)
    {
        // Fixed sample values: 172 redemptions and a bundled drawable instead of a loaded image.
        bindFields(title, description, expires, 172);
        setImage(R.drawable.image_sample_coupon_1);
    }

    private void bindFields(@NonNull final String title, @NonNull final String description, @NonNull final String expires, int redeemed)
    {
        titleView.setText(title);
        descriptionView.setText(description);
        expiresView.setText(formatExpires(expires));

        final String redeemTemp = String.valueOf(redeemed);
        // The count and the label are joined with no separator.
        final Spannable span = new SpannableString(String.format("%s%s", redeemTemp, getContext().getString(R.string.coupon_details_redeemed)));
        // The green and bold spans run from 0 to the digit count plus one: for 172 that is
        // characters 0 to 3, the three digits and the first character of the label.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_gb)), 0, redeemTemp.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, redeemTemp.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        redeemView.setText(span);
    }

    private void setImage(@NonNull final String path)
    {
        // Glide shows the default coupon icon until the image arrives, center-crops it and
        // requests it at the ImageView's layout width and height.
        Glide.with(getContext()).load(path)
                .placeholder(R.drawable.icon_coupon_default)
                .centerCrop()
                .override(imageView.getLayoutParams().width, imageView.getLayoutParams().height)
                .into(imageView);
    }

    private void setImage(@DrawableRes int resId)
    {
        imageView.setImageResource(resId);
    }

    private String formatExpires(final String dateString)
    {
        // Yields the expires label, a space, and the date as DateParser formats it.
        return String.format("%s %s", getContext().getString(R.string.coupon_details_expires), DateParser.formatDate(dateString));
    }
}
