/*
 * Orders CardBrand values by their renderingOrder integer via compareInts; arguments that are not
 * CardBrand make the casts throw ClassCastException.
 */
package com.stripe.android.model;

import comparisons.ComparisonUtils;

import java.util.Comparator;

public final class CardBrand$special$$inlined$sortedBy$1<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t11, Object t12) {
        return ComparisonUtils.compareInts(((CardBrand) t11).renderingOrder, ((CardBrand) t12).renderingOrder);
    }
}
