/*
 * Binds a review view holder by returning a ReviewViewHolderUnbinder built from the target, finder
 * and source, without looking up any resources.
 */
package gbis.gbandroid.ui.station.details.reviews;

import butterknife.Unbinder;

import unnamed.ReviewViewHolderUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ReviewsAdapter$ReviewViewHolder_ViewBinder
		implements ViewBinder<ReviewsAdapter.ReviewViewHolder>
{

	@Override
	public Unbinder bind(final ViewFinder finder, ReviewsAdapter.ReviewViewHolder target, Object source)
	{
		return new ReviewViewHolderUnbinder<>(target, finder, source);
	}
}
