/*
 * A text view that shows one feature's name with its icon. The icon resource is resolved through
 * FeatureDrawables once per feature id and kept in a static map shared by all instances.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import gbis.gbandroid.entities.responses.v2.WsFeature;
import gbis.gbandroid.ui.TargetTypeFaceTextView;

import unnamed.FeatureDrawables;
import unnamed.SparseValueMap;

public class FeatureIcon extends TargetTypeFaceTextView {

	private static final SparseValueMap<Integer> iconCache = new SparseValueMap<>();

	private WsFeature feature;

	public FeatureIcon(final Context context) {
		this(context, null);
	}

	public FeatureIcon(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FeatureIcon(final Context context, final AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		setImageOrientation(0);
	}

	public void setFeature(final WsFeature feature) {
		this.feature = feature;

		// A cache hit skips the resolver; a resolved 0 is cached too, so features without an icon
		// are not looked up again.
		Integer drawableId = iconCache.get(feature.getId());

		if (drawableId == null) {
			drawableId = FeatureDrawables.getIconResId(getContext(), feature);
			iconCache.put(feature.getId(), drawableId);
		}

		// 0 means no icon; in that case the current drawable is left as it is.
		if (drawableId != 0) {
			final Resources res = getContext().getResources();
			final Drawable d = res.getDrawable(drawableId);
			setDrawable(d);
		}

		setText(feature.getName());
	}

	public WsFeature getFeature() {
		return feature;
	}
}
