/*
 * Holds the submit button row of the rating list: it binds the button, pads the item view, sets
 * the button label from resources and reports clicks to the adapter's RatingListener.
 */
package gbis.gbandroid.ui.station.rating;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;

import unnamed.StationRatingAdapter;
import unnamed.UnitUtils;

public class SubmitButtonViewHolder
    extends RecyclerView.ViewHolder
{
    @Bind(R.id.submit_button) Button submitButton;

    private StationRatingAdapter.RatingListener ratingListener;

    public SubmitButtonViewHolder(View itemView, StationRatingAdapter.RatingListener listener)
    {
        super(itemView);

        this.ratingListener = listener;

        ButterKnife.bind(this, itemView);

        Context context = itemView.getContext();

        // Each padding value applies to both opposite sides: 8 goes to top and bottom and 10 to
        // left and right, both passed through UnitUtils.dpToPx first.
        int vertPadding = UnitUtils.dpToPx(8, context);
        int horizPadding = UnitUtils.dpToPx(10, context);

        itemView.setPadding(horizPadding, vertPadding, horizPadding, vertPadding);
        // The label comes from the string resource here, so it replaces whatever text the layout
        // gives the button.
        submitButton.setText(
            context.getResources().getString(R.string.button_stationRating_submit));
    }

    @OnClick(R.id.submit_button)
    protected void onSubmitClicked()
    {
        // The listener receives the fixed string "Button" as its only argument.
        ratingListener.onSubmit("Button");
    }
}
