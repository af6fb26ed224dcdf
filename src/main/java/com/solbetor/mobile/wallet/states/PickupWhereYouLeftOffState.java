package com.solbetor.mobile.wallet.states;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.jvm.internal.Lambda;
import unnamed.R;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
        d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B-\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u000e\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005\u0012\u000e\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\bJ\b\u0010\t\u001a\u00020\u0006H\u0016R\u0016\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\n",
        d2 = {"Lcom/solbetor/mobile/wallet/states/PickupWhereYouLeftOffState;", "Lcom/solbetor/mobile/wallet/states/WalletState;", "context", "Landroid/content/Context;", "continueEnrollmentClickListener", "Lkotlin/Function0;", "", "needHelpClickListener", "(Landroid/content/Context;Lkotlin/jvm/functions/Function0;Lkotlin/jvm/functions/Function0;)V", "onDestroy", "wallet_release"}
)
public final class PickupWhereYouLeftOffState extends WalletState {
    private HashMap cachedViews;
    private Function0<Unit> continueEnrollmentClickListener;
    private Function0<Unit> needHelpClickListener;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.continueEnrollmentClickListener = null;
        this.needHelpClickListener = null;
    }

    public PickupWhereYouLeftOffState(Context context, Function0<Unit> continueEnrollmentClickListener, Function0<Unit> needHelpClickListener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.continueEnrollmentClickListener = continueEnrollmentClickListener;
        this.needHelpClickListener = needHelpClickListener;
        LayoutInflater.from(context).inflate(R.layout.component_wallet_pick_up_where_you_left_off_state, this, true);
        // Click action of the continue enrollment button
        final class ContinueEnrollmentClickFunction extends Lambda implements Function0 {
            ContinueEnrollmentClickFunction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                this.invokeListener();
                return Unit.INSTANCE;
            }

            private final void invokeListener() {
                Function0 clickListener = PickupWhereYouLeftOffState.this.continueEnrollmentClickListener;
                if (clickListener != null) {
                    clickListener.invoke();
                }

            }
        }
        ViewUtils.onClick((StyledAppCompatButton)this.getCachedView(R.id.continueEnrollmentButton), this.subscriptions, new ContinueEnrollmentClickFunction());
        // Click action of the need help button
        final class NeedHelpClickFunction extends Lambda implements Function0 {
            NeedHelpClickFunction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                this.invokeListener();
                return Unit.INSTANCE;
            }

            private final void invokeListener() {
                Function0 clickListener = PickupWhereYouLeftOffState.this.needHelpClickListener;
                if (clickListener != null) {
                    clickListener.invoke();
                }

            }
        }
        ViewUtils.onClick((TextView)this.getCachedView(R.id.needHelpButton), this.subscriptions, new NeedHelpClickFunction());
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
