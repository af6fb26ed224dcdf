/*
 * A white card with 2dp elevation showing a title, a subtitle and a go button. Inflating comes
 * before ButterKnife.bind so the bound ids exist. The go click reaches an optional
 * StaticCardListener, which FavoritesPagerContainer implements. The setters only write text;
 * hideSubtitle sets the subtitle to gone.
 */
package gbis.gbandroid.ui.home.sections.favorites;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;

import unnamed.DimensionUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class FavoritesStaticCardView extends CardView {

	@BindView(R.id.titleTextView)
	public TextView titleTextView;

	@BindView(R.id.subtitleTextView)
	public TextView subtitleTextView;

	private StaticCardListener listener;

	public FavoritesStaticCardView(Context context) {
		super(context);
		initView();
	}

	public FavoritesStaticCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FavoritesStaticCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.component_home_favorite_static_card, this, true);
		ButterKnife.bind(this);
		setCardBackgroundColor(Color.WHITE);
		setCardElevation(DimensionUtils.dpToPx(2, getContext()));
	}

	@OnClick(R.id.go)
	public void onGoClicked() {
		// With no listener set, the click is ignored.
		if (listener != null) {
			listener.onGoClicked();
		}
	}

	public void setListener(@Nullable StaticCardListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	public void setSubtitle(String subtitle) {
		subtitleTextView.setText(subtitle);
	}

	public void hideSubtitle() {
		// Nothing here makes the subtitle visible again, so a later setSubtitle changes the text
		// while it stays hidden.
		ViewUtils.setGone(subtitleTextView);
	}

	public interface StaticCardListener {

		void onGoClicked();

	}

}
