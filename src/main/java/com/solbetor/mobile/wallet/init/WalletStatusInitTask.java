package com.solbetor.mobile.wallet.init;

import io.solbetor.webservices.model.WalletStatus;

import com.solbetor.mobile.common.DataManagerDelegate;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import unnamed.GbAnalyticsDelegate;
import unnamed.InitTask;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SchedulerProvider;
import com.solbetor.mobile.common.utils.WalletDataHolder;
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider;

@Metadata(d1 = {"\09\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002*\u0001\f\b\u0007\u0018\u00002\u00020\u0001B'\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u000e\u001a\u00020\u000fH\u0014J\b\u0010\u0010\u001a\u00020\u0011H\u0014J\b\u0010\u0012\u001a\u00020\u0011H\u0014R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\rR\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013"}, d2 = {"Lcom/solbetor/mobile/wallet/init/WalletStatusInitTask;", "Lcom/solbetor/mobile/init/InitTask;", "dm", "Lcom/solbetor/mobile/common/DataManagerDelegate;", "walletStatusQueryProvider", "Lcom/solbetor/mobile/webservices/rx/mobileorchestration/WalletStatusQueryProvider;", "analyticsDelegate", "Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "walletDataHolder", "Lcom/solbetor/mobile/common/utils/WalletDataHolder;", "(Lcom/solbetor/mobile/common/DataManagerDelegate;Lcom/solbetor/mobile/webservices/rx/mobileorchestration/WalletStatusQueryProvider;Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;Lcom/solbetor/mobile/common/utils/WalletDataHolder;)V", "walletStatusObserver", "com/solbetor/mobile/wallet/init/WalletStatusInitTask$walletStatusObserver$1", "Lcom/solbetor/mobile/wallet/init/WalletStatusInitTask$walletStatusObserver$1;", "getTaskName", "", "onCleanUp", "", "start", "wallet_release"})
public final class WalletStatusInitTask extends InitTask {
    private final DataManagerDelegate dataManager;
    private final WalletStatusQueryProvider walletStatusQueryProvider;
    private final WalletDataHolder walletDataHolder;
    private final DisposableSingleObserver<Object> walletStatusObserver;

    @Override
    protected final void start() {
        this.walletDataHolder.reset();
        if (this.dataManager.isLoggedIn()) {
            this.walletStatusQueryProvider.getWalletStatus().subscribeOn(SchedulerProvider.background()).subscribe(this.walletStatusObserver);
        } else {
            this.complete();
        }

    }

    @Override
    protected final void onCleanUp() {
        super.onCleanUp();
        this.walletStatusObserver.dispose();
    }

    @Override
    protected final String getTaskName() {
        return "WalletStatusInitTask";
    }

    public WalletStatusInitTask(DataManagerDelegate dm, WalletStatusQueryProvider walletStatusQueryProvider, GbAnalyticsDelegate analyticsDelegate, WalletDataHolder walletDataHolder) {
        super(false, analyticsDelegate);
        Intrinsics.checkNotNullParameter(dm, "dm");
        Intrinsics.checkNotNullParameter(walletStatusQueryProvider, "walletStatusQueryProvider");
        Intrinsics.checkNotNullParameter(analyticsDelegate, "analyticsDelegate");
        Intrinsics.checkNotNullParameter(walletDataHolder, "walletDataHolder");
        this.dataManager = dm;
        this.walletStatusQueryProvider = walletStatusQueryProvider;
        this.walletDataHolder = walletDataHolder;
        this.walletStatusObserver = (DisposableSingleObserver<Object>) (new DisposableSingleObserver<Object>() {
            @Override
            public final void onSuccess(Object result) {
                handleWalletStatus((WalletStatus) result);
            }

            private void handleWalletStatus(WalletStatus walletStatus) {
                Intrinsics.checkNotNullParameter(walletStatus, "walletStatus");
                WalletStatusInitTask.this.walletDataHolder.setWalletStatus(walletStatus);
                WalletStatusInitTask.this.dataManager.setWalletAccessToken(walletStatus.getToken() != null ? walletStatus.getToken().getAccessToken() : null);
                WalletStatusInitTask.this.complete();
                this.dispose();
            }

            @Override
            public final void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                WalletStatusInitTask.this.complete();
                this.dispose();
            }
        });
    }
}
