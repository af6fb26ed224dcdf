/*
 * Renders one brand row in search results as a name label plus a square logo. setBrand sets the
 * text, then builds a logo URL from the brand's id, version and a fixed 27 dp size converted to
 * pixels. A non-empty URL is handed to Glide, which shows a placeholder while loading and the
 * brand placeholder on error. An empty URL clears any pending Glide request on the image and shows
 * the brand placeholder directly. Child views are found through a lazily created id-to-view map,
 * so repeated binds skip the tree search.
 */
package com.solbetor.mobile.station.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.common.entities.BrandLogo;

import java.util.HashMap;

import unnamed.AppComponent;
import unnamed.BrandLogoUrlBuilder;
import unnamed.DimenHelper;
import unnamed.GlideApp;
import kotlin.jvm.internal.Intrinsics;
import unnamed.R;
import unnamed.StationBrands;
import com.solbetor.mobile.common.utils.StringUtils;
import unnamed.ViewInitializer;

public final class SearchBrandListItem extends LinearLayout {
    /**
     * Logo edge length in dp, used for both the width and height requested in the URL and the
     * Glide override, so the decoded bitmap fits the square slot.
     */
    private final int BRAND_IMAGE_SIZE = 27;

    public SearchBrandListItem(Context context) {
        this(context, null);
    }

    public SearchBrandListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBrandListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with attachToRoot true, so brandName and brandImage become descendants of this
        // view and can be found by findViewById.
        LayoutInflater.from(context).inflate(R.layout.component_search_brand_list_item, this, true);
        ViewInitializer.initialize(this);
    }

    /**
     * The Kotlin intrinsic throws when brand is null, before either child view is touched.
     */
    public final void setBrand(Brand brand) {
        Intrinsics.checkParameterIsNotNull(brand, "brand");
        setBrandName(brand.getName());
        setBrandImage(brand.getBrandId(), brand.getBrandVersion());
    }

    private void setBrandName(String name) {
        TextView textView = (TextView) findCachedView(R.id.brandName);
        Intrinsics.checkExpressionValueIsNotNull(textView, "brandName");
        textView.setText((CharSequence) name);
    }

    private void setBrandImage(int brandId, int brandVersion) {
        // One pixel value is sent as the URL's width and height and as the Glide override, so the
        // requested and decoded sizes agree.
        int pixels = DimenHelper.dpToPx(BRAND_IMAGE_SIZE, getContext());
        BrandLogo brandLogo = new BrandLogo.Builder()
                .brandId(brandId)
                .brandVersion(brandVersion)
                .width(pixels)
                .height(pixels)
                .build();

        String url = BrandLogoUrlBuilder.build(brandLogo);
        if (!StringUtils.isEmpty(url)) {

            // Glide is given the context from AppComponent rather than this view's context; the
            // intrinsic check only asserts that into() returned a non-null target.
            Intrinsics.checkExpressionValueIsNotNull(GlideApp.with(AppComponent.getInstance().getContext())
                            .asBitmap()
                            .load(url)
                            .override(pixels, pixels)
                            .placeholder(R.drawable.icon_stationlogo_invisible)
                            .error(StationBrands.placeholder(getContext()))
                            .fitCenter()
                            .into((ImageView) findCachedView(R.id.brandImage)),
                    "GlideApp.with(CommonComp\u2026        .into(brandImage)");
        } else {
            // No logo URL: cancel any pending load and show the placeholder instead
            Glide.with(AppComponent.getInstance().getContext()).clear((ImageView) findCachedView(R.id.brandImage));
            ((ImageView) findCachedView(R.id.brandImage)).setImageDrawable(null);
            ((ImageView) findCachedView(R.id.brandImage)).setImageDrawable(StationBrands.placeholder(getContext()));
        }
    }

    /**
     * Raw map from boxed view id to the found view, created on the first lookup.
     */
    private HashMap viewCache;

    // Looks up child views by id once and caches them
    private View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        // A null result from findViewById is stored too, but get returns null for it, so the
        // search simply repeats on the next lookup.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
