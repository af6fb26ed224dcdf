package com.solbetor.mobile.wallet.states;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.wallet.views.WalletHeader;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import com.solbetor.mobile.common.utils.Link;
import unnamed.LinkBuilder;
import unnamed.R;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
        d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001B%\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u000e\u0010\u0006\u001a\n\u0012\u0004\u0012\u00020\b\u0018\u00010\u0007\u00a2\u0006\u0002\u0010\tJ\b\u0010\u000e\u001a\u00020\bH\u0002J\u0010\u0010\u000f\u001a\n \u0010*\u0004\u0018\u00010\u000b0\u000bH\u0002J\b\u0010\u0011\u001a\u00020\bH\u0016R\u0016\u0010\u0006\u001a\n\u0012\u0004\u0012\u00020\b\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\r\u00a8\u0006\u0012",
        d2 = {"Lcom/solbetor/mobile/wallet/states/WaitingForMicroDepositsState;", "Lcom/solbetor/mobile/wallet/states/WalletState;", "context", "Landroid/content/Context;", "shouldShowTransactionsButton", "", "customerSupportClickListener", "Lkotlin/Function0;", "", "(Landroid/content/Context;ZLkotlin/jvm/functions/Function0;)V", "link", "Lcom/solbetor/mobile/common/utils/Link;", "getShouldShowTransactionsButton", "()Z", "initUi", "makeLink", "kotlin.jvm.PlatformType", "onDestroy", "wallet_release"}
)
public final class WaitingForMicroDepositsState extends WalletState {
    private HashMap cachedViews;
    private Function0<Unit> customerSupportClickListener;
    private final boolean shouldShowTransactionsButton;
    private Link link;

    public final boolean getShouldShowTransactionsButton() {
        return this.shouldShowTransactionsButton;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Link currentLink = this.link;
        if (currentLink != null) {
            currentLink.release();
        }

        this.customerSupportClickListener = null;
    }

    public WaitingForMicroDepositsState(Context context, boolean shouldShowTransactionsButton, Function0<Unit> customerSupportClickListener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.shouldShowTransactionsButton = shouldShowTransactionsButton;
        this.customerSupportClickListener = customerSupportClickListener;
        LayoutInflater.from(this.getContext()).inflate(R.layout.component_wallet_waiting_for_micro_deposits_state, this, true);
        this.link = this.makeLink();
        LinkBuilder.on((TextView)this.getCachedView(R.id.descriptionTextView)).addLink(this.link).build();
        this.initUi();
    }

    private final void initUi() {
        ((WalletHeader)this.getCachedView(R.id.walletHeader)).setTitleText(this.getContext().getString(R.string.component_waiting_on_micro_deposits_header));
        if (this.shouldShowTransactionsButton) {
            ViewUtils.show((StyledAppCompatButton)this.getCachedView(R.id.viewTransactionsButton));
        } else {
            ViewUtils.hide((StyledAppCompatButton)this.getCachedView(R.id.viewTransactionsButton));
        }

    }

    private final Link makeLink() {
        return (new Link(this.getContext().getString(R.string.component_waiting_on_micro_deposits_customer_support_link))).setTextColor(ContextCompat.getColor(this.getContext(), R.color.blue_primary)).setUnderlined(false).setBold(true).setOnClickListener((Link.OnClickListener)(new Link.OnClickListener() {
            @Override
            public final void onClick() {
                Function0 clickListener = WaitingForMicroDepositsState.this.customerSupportClickListener;
                if (clickListener != null) {
                    clickListener.invoke();
                }

            }
        }));
    }

    private View getCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View)this.cachedViews.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }
}
