/*
 * Draws a horizontal indicator row for a fuel group's price types, made of a fuel-type spacer,
 * cash and credit containers and a spotter spacer. The constructors inflate the row's layout into
 * itself and cache those four children. bindFuelGroup hides the whole row unless the group's price
 * type ids include 2. Otherwise it sets layout weights from integer resources, using the "single"
 * set for at most one price type and the "double" set for more.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.prices.FuelGroup;

import java.util.Set;

public class DetailsPriceTypeIndicatorRow extends LinearLayout {

	private ViewGroup cashContainer;
	private ViewGroup creditContainer;
	private Space fuelTypeSpace;
	private Space spotterSpace;

	public DetailsPriceTypeIndicatorRow(Context context) {
		// Both shorter constructors chain to the three-argument one, so inflation always happens
		// once.
		this(context, null);
	}

	public DetailsPriceTypeIndicatorRow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailsPriceTypeIndicatorRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater
		.from(context)
		.inflate(R.layout.component_details_pricetype_indicator_row, this,
				true);

		fuelTypeSpace = (Space) findViewById(R.id.details_price_indicator_fueltype_space);
		cashContainer =
				(ViewGroup) findViewById(R.id.details_price_indicator_cash_container);
		creditContainer = (ViewGroup) findViewById(R.id.details_price_indicator_credit_container);
		spotterSpace = (Space) findViewById(R.id.details_price_indicator_spotter_space);

		// Horizontal orientation makes the weights set in bindFuelGroup divide the row's width.
		this.setOrientation(HORIZONTAL);
	}

	public final void bindFuelGroup(FuelGroup fuelGroup) {
		Set<Integer> priceTypeIds = fuelGroup.getPriceTypeIds();
		// Without price type 2 the row is hidden entirely and no weights are changed.
		if (!priceTypeIds.contains(2)) {
			this.setVisibility(View.GONE);
		}
		else {
			final int fuelTypeWeight;
			final int priceWeight;
			final int spotterWeight;
			// For example, ids {2} use the single weights, while {1, 2} use the double weights.
			if (priceTypeIds.size() <= 1) {
				fuelTypeWeight =
						getResources().getInteger(
								R.integer.details_pricerow_fueltype_weight_single);
				priceWeight =
						getResources().getInteger(
								R.integer.details_pricerow_price_weight_single);
				spotterWeight =
						getResources().getInteger(
								R.integer.details_pricerow_spotter_weight_single);
			}
			else {
				fuelTypeWeight =
						getResources().getInteger(
								R.integer.details_pricerow_fueltype_weight_double);
				priceWeight =
						getResources().getInteger(
								R.integer.details_pricerow_price_weight_double);
				spotterWeight =
						getResources().getInteger(
								R.integer.details_pricerow_spotter_weight_double);
			}

			((LinearLayout.LayoutParams) fuelTypeSpace.getLayoutParams()).weight =
					fuelTypeWeight;
			((LinearLayout.LayoutParams) cashContainer.getLayoutParams()).weight =
					priceWeight;
			((LinearLayout.LayoutParams) spotterSpace.getLayoutParams()).weight =
					spotterWeight;

			// The credit container gets the price weight only when there is more than one price
			// type; otherwise it keeps whatever weight it already had.
			if (priceTypeIds.size() > 1) {
				((LinearLayout.LayoutParams)creditContainer.getLayoutParams()).weight = priceWeight;
			}

			if (!priceTypeIds.contains(2)) {
				creditContainer.setVisibility(View.GONE);
			}

			// Set explicitly because an earlier bind of another group may have hidden the row.
			this.setVisibility(View.VISIBLE);
		}
	}
}
