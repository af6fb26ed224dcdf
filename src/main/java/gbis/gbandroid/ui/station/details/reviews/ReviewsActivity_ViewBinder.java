/*
 * Binds a ReviewsActivity by taking the context and resources from the source through the finder
 * and returning a ReviewsActivityUnbinder built from those parts.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ReviewsActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ReviewsActivity_ViewBinder
		implements ViewBinder<ReviewsActivity>
{

	@Override
	public Unbinder bind(final ViewFinder finder, ReviewsActivity target, Object source)
	{
		Context context = finder.getContext(source);
		Resources res = context.getResources();
		return new ReviewsActivityUnbinder<>(target, finder, source, res);
	}
}
