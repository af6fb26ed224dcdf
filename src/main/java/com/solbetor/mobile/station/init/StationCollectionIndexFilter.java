package com.solbetor.mobile.station.init;

import java.util.List;

import kotlin.Metadata;
import io.reactivex.rxjava3.functions.Predicate;

@Metadata(d1 = "\0\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "it", "Lcom/solbetor/mobile/common/entities/responses/v2/WsStationCollection;", "test"})
final class StationCollectionIndexFilter<T> implements Predicate {
    final int index;
    final List favorites;

    @Override
    public final boolean test(Object o) {
        return index < favorites.size();
    }

    StationCollectionIndexFilter(int index, List favorites) {
        this.index = index;
        this.favorites = favorites;
    }
}
