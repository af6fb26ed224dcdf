/*
 * A titled panel with a pager of promotions, hidden until showPromotions receives a non-empty
 * list. showPromotions stores the list, passes it with the station id and type to the pager, and
 * opens on the lowest-id promotion; a page click maps the position back into the stored list and
 * reports that promotion to the listener. The static helpers map a promotion type to its
 * impression and click event codes.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.ui.GbViewPager;

import java.util.List;

import unnamed.Styleables;

public class PromotionsView extends RelativeLayout {
	private static final String className = PromotionsView.class.getCanonicalName();
	private TextView titleView;
	private PromotionsViewPager viewPager;
	private List<WsPromotion> promotions;
	private PromotionListener listener;
	private int stationId;
	private int promotionType;

	private GbViewPager.OnPageClickListener pageClickListener = new GbViewPager.OnPageClickListener() {
		@Override
		public final void onPageClick(final int position) {
			// The position indexes the list last given to showPromotions; the listener is
			// optional.
			final WsPromotion promotion = promotions.get(position);
			if (listener != null) {
				listener.onPromotionSelected(promotion);
			}
		}
	};

	public PromotionsView(final Context context) {
		this(context, null);
	}

	public PromotionsView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PromotionsView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context)
				.inflate(R.layout.component_promotions_container, this, true);

		titleView = (TextView) findViewById(R.id.component_enterprise_ad_title);
		viewPager = (PromotionsViewPager) findViewById(R.id.component_promotions_viewpager);
		setVisibility(View.GONE);

		// Index 0 of the PromotionsView styleable is read as the initial title; recycle runs in
		// finally, so the array is released even if setTitle throws.
		final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, Styleables.Styleable.PromotionsView, 0, 0);

		try {
			setTitle(typedArray.getString(0));
		} finally {
			typedArray.recycle();
		}
	}

	public void setTitle(final String title) {
		// An empty or null title keeps the existing text, such as the one set from XML.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	public final void showPromotions(final List<WsPromotion> promotions, final int stationId, final int promotionType) {
		// A null or empty list changes nothing, so the panel keeps its previous data and
		// visibility.
		if (promotions != null && !promotions.isEmpty()) {
			setVisibility(View.VISIBLE);
			this.promotions = promotions;
			this.stationId = stationId;
			this.promotionType = promotionType;

			viewPager.setPromotions(promotionType, stationId, promotions);
			viewPager.setOnViewPagerClickListener(pageClickListener);

			// Start on the promotion with the lowest id.
			WsPromotion primary = null;

			for (final WsPromotion promotion : promotions) {
				// Ids 30, 12, 45 give primary 12, found at index 1, so the pager opens on page 1;
				// on equal ids the earlier promotion wins.
				if (primary == null || primary.getId() > promotion.getId()) {
					primary = promotion;
				}
			}

			if (primary != null) {
				final int position = promotions.indexOf(primary);
				viewPager.setCurrentItem(position);
			}
		}
	}

	public static int getImpressionCode(final int promotionType) {
		// Only types 1 and 2 are mapped; any other type throws IllegalStateException, and
		// getClickCode follows the same rule.
		switch (promotionType) {
			case 1:
				return 41;
			case 2:
				return 21;
			default:
				throw new IllegalStateException();
		}
	}

	public static int getClickCode(int promotionType) {
		switch (promotionType) {
			case 1:
				return 42;
			case 2:
				return 22;
			default:
				throw new IllegalStateException();
		}
	}

	public void setListener(PromotionListener listener) {
		this.listener = listener;
	}

	public interface PromotionListener {
		void onPromotionSelected(WsPromotion promotion);
	}
}
