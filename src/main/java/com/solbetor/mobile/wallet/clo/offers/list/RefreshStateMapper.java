package com.solbetor.mobile.wallet.clo.offers.list;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import kotlin.Metadata;
import com.solbetor.mobile.common.ui.paging.NetworkState;
import unnamed.OfferDataSource;

@Metadata(d1 = {"\0\u0014\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\b\u0012\u0004\u0012\u00020\u00020\u00012\u000e\u0010\u0003\u001a\n \u0005*\u0004\u0018\u00010\u00040\u0004H\n\u00a2\u0006\u0002\b\u0006"}, d2 = {"<anonymous>", "Landroid/arch/lifecycle/MutableLiveData;", "Lcom/solbetor/mobile/common/ui/paging/NetworkState;", "it", "Lcom/solbetor/mobile/wallet/clo/offers/list/OfferDataSource;", "kotlin.jvm.PlatformType", "apply"})
final class RefreshStateMapper<I, O> implements Function {
    public static final RefreshStateMapper INSTANCE = new RefreshStateMapper();

    @Override
    public final Object apply(Object it) {
        return apply((OfferDataSource) it);
    }

    private static MutableLiveData<NetworkState> apply(OfferDataSource it) {
        return it.getRefreshState();
    }
}
