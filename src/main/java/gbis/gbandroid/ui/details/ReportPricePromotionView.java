/*
 * Shows one promotion ad, either as a sized image or as inline HTML in a WebView, and stays hidden
 * until setPromotion receives a non-null ad. setPromotion stores the ad and takes the image path
 * when an image URL is present, otherwise the HTML path. Each path shows one child view and hides
 * the other. A click on the image, or a finger-up on the WebView, hands the stored ad to the
 * listener set through setListener, so the listener can be set before or after the promotion.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsListAd;

import unnamed.ImageUrlUtils;

public class ReportPricePromotionView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    public interface PromotionListener {
        public void onPromotionClicked(WsListAd promotion);
    }

    private final ImageView imageView;

    private final WebView webView;
    private PromotionListener listener;
    private WsListAd promotion;

    public ReportPricePromotionView(Context context) {

        this(context, null);
    }

    public ReportPricePromotionView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public ReportPricePromotionView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.component_price_report_promotions_container, this, true);
        imageView = (ImageView) v.findViewById(R.id.price_report_promotions_image);
        webView = (WebView) v.findViewById(R.id.price_report_promotions_webview);
        // The view starts hidden; a later call with a null promotion changes nothing, so the view
        // keeps whatever state it already has.
        setVisibility(GONE);
    }

    public void setPromotion(WsListAd promotion) {

        if (promotion != null) {
            this.promotion = promotion;
            setVisibility(VISIBLE);
            // An image URL wins when both it and HTML are set; if neither is set, the view becomes
            // visible with both children left as inflated.
            if (!TextUtils.isEmpty(promotion.getImageUrl())) {
                loadImagePromotion();
            } else if (!TextUtils.isEmpty(promotion.getHtml())) {
                loadHtmlPromotion();
            }
        }
    }

    private void loadImagePromotion() {

        String imageUrl = promotion.getImageUrl();
        // The URL is sized from the image view's layout-params height, which is read here before
        // any layout pass has run.
        GBApplication.loadImage(getContext(), ImageUrlUtils.getSizedUrl(imageUrl, imageView.getLayoutParams().height)).f().a(imageView);
        imageView.setOnClickListener(this);
        imageView.setVisibility(VISIBLE);
        webView.setVisibility(GONE);
    }

    private void loadHtmlPromotion() {

        webView.setVisibility(VISIBLE);
        webView.loadData(promotion.getHtml(), "text/html", "utf-8");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setOnClickListener(this);
        webView.setOnLongClickListener(this);
        webView.setOnTouchListener(this);
        imageView.setVisibility(GONE);
    }

    public void setListener(PromotionListener listener) {

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onPromotionClicked(promotion);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the finger-up event counts as a click on the WebView. Returning true consumes it
        // when a listener exists; otherwise returning false lets the WebView handle the touch as
        // usual.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onPromotionClicked(promotion);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {

        // Long presses on the WebView are consumed and trigger nothing further.
        return true;
    }
}
