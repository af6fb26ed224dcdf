package com.solbetor.mobile.savings.components.list.offers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbetor.mobile.common.di.ImageLoaderFactory;
import com.solbetor.mobile.common.entities.SavingsOffer;
import com.solbetor.mobile.savings.R;
import com.solbetor.mobile.savings.components.list.OfferClickedListener;

import java.util.HashMap;

import kotlin.Metadata;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(mv = {1, 1, 15}, d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0016\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fR\u000e\u0010\t\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010"}, d2 = {"Lcom/solbetor/mobile/savings/components/list/offers/OfferView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "offerImageSize", "renderOffer", "", "offer", "Lcom/solbetor/mobile/common/entities/SavingsOffer;", "offerClickedListener", "Lcom/solbetor/mobile/savings/components/list/OfferClickedListener;", "savings_release"})
public final class OfferView extends FrameLayout {
    private final int offerImageSize;
    private HashMap viewCache;

    public final void renderOffer(SavingsOffer savingsOffer, OfferClickedListener offerClickedListener) {
        Intrinsics.checkParameterIsNotNull(savingsOffer, "offer");
        Intrinsics.checkParameterIsNotNull(offerClickedListener, "offerClickedListener");
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        int imageSize = this.offerImageSize;
        // The logo URL carries a height placeholder that is replaced by the image size.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("autox");
        stringBuilder.append(imageSize);
        stringBuilder.append('/');
        ImageLoaderFactory.with(context.getApplicationContext()).load(savingsOffer.getLogoUrl().replace("autoxHEIGHT/", stringBuilder.toString())).placeholder(R.color.placeholder_grey).fitCenter().into((ImageView) findCachedViewById(R.id.logoImageView));
        TextView textView = (TextView) findCachedViewById(R.id.titleTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "titleTextView");
        textView.setText(savingsOffer.getTitle());
        textView = (TextView) findCachedViewById(R.id.gasBackValue);
        Intrinsics.checkExpressionValueIsNotNull(textView, "gasBackValue");
        textView.setText(savingsOffer.getAmount());
        setOnClickListener(new OfferClickHandler(offerClickedListener, savingsOffer));
    }

    // Looks up child views once and keeps them by id.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public OfferView(Context context) {
        this(context, null, 0, 6, null);
    }

    public OfferView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    // Applies the default arguments whose bits are set in the mask.
    public OfferView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public OfferView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.offerImageSize = getResources().getDimensionPixelSize(R.dimen.offerViewImageSize);
        FrameLayout.inflate(context, R.layout.view_offer, this);
    }
}
