package com.solbetor.mobile.wallet.transactions.list;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.paging.PagedList;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout;
import com.solbetor.mobile.common.ui.paging.PagingNetworkStateView;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.wallet.account.support.howitworks.HowItWorksActivity;
import com.solbetor.mobile.wallet.clo.offers.list.OffersListActivity;
import com.solbetor.mobile.wallet.transactions.transactiondetails.TransactionDetailsActivity;

import io.solbetor.webservices.model.GetTransactionHistoryType;
import io.solbetor.webservices.model.Transaction;

import java.util.HashMap;

import unnamed.AnalyticsSource;
import unnamed.AppComponent;
import unnamed.WalletUtilsDelegate;
import unnamed.NetworkState;
import unnamed.NetworkStatus;
import com.solbetor.mobile.common.utils.DisplayUtils;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.WalletDataHolder;
import unnamed.BrowserLauncher;
import unnamed.R3;
import unnamed.SwipeRefreshListener;
import unnamed.TransactionListAdapter;
import unnamed.TransactionListDelegate;
import unnamed.TransactionListPresenter;
import unnamed.FaqNavigator;
import unnamed.gir;
import unnamed.giz;
import unnamed.gli;
import unnamed.glj;

@gir(a = "\0\u008a\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u000b\n\u0002\b\t\u0018\0 S2\u00020\u00012\u00020\u0002:\u0001SB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0018\u001a\u00020\u0019H\u0016J\b\u0010\u001a\u001a\u00020\0H\u0016J\u0010\u0010\u001b\u001a\n \u001d*\u0004\u0018\u00010\u001c0\u001cH\u0014J\b\u0010\u001e\u001a\u00020\u001fH\u0014J\b\u0010 \u001a\u00020\u0019H\u0016J\u0010\u0010!\u001a\n \u001d*\u0004\u0018\u00010\"0\"H\u0014J\b\u0010#\u001a\u00020$H\u0016J\u001e\u0010%\u001a\u00020$2\u0006\u0010&\u001a\u00020'2\f\u0010(\u001a\b\u0012\u0004\u0012\u00020$0)H\u0016J\u001e\u0010*\u001a\u00020$2\u0006\u0010&\u001a\u00020'2\f\u0010(\u001a\b\u0012\u0004\u0012\u00020$0)H\u0002J\b\u0010+\u001a\u00020$H\u0002J\b\u0010,\u001a\u00020$H\u0002J\b\u0010-\u001a\u00020$H\u0002J\b\u0010.\u001a\u00020$H\u0016J\u0010\u0010/\u001a\u00020$2\u0006\u00100\u001a\u00020\u0019H\u0016J\u0010\u00101\u001a\u00020$2\u0006\u00102\u001a\u00020\u0019H\u0016J\u0016\u00103\u001a\u00020$2\f\u00104\u001a\b\u0012\u0004\u0012\u00020605H\u0016J\u0016\u00107\u001a\u00020$2\f\u00108\u001a\b\u0012\u0004\u0012\u00020605H\u0016J\u001c\u00109\u001a\u00020$2\u0012\u0010:\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020<0;05H\u0016J\b\u0010=\u001a\u00020$H\u0016J\u0012\u0010>\u001a\u00020$2\b\u0010?\u001a\u0004\u0018\u00010@H\u0014J\b\u0010A\u001a\u00020$H\u0014J\b\u0010B\u001a\u00020$H\u0002J \u0010C\u001a\u00020$2\b\u00104\u001a\u0004\u0018\u0001062\f\u0010(\u001a\b\u0012\u0004\u0012\u00020$0)H\u0016J \u0010D\u001a\u00020$2\b\u0010E\u001a\u0004\u0018\u0001062\f\u0010(\u001a\b\u0012\u0004\u0012\u00020$0)H\u0002J\u0016\u0010F\u001a\u00020$2\f\u0010G\u001a\b\u0012\u0004\u0012\u00020<0;H\u0016J\u0012\u0010H\u001a\u00020$2\b\u00104\u001a\u0004\u0018\u000106H\u0016J\u0010\u0010I\u001a\u00020$2\u0006\u0010J\u001a\u00020KH\u0016J\u0016\u0010L\u001a\u00020$2\f\u0010M\u001a\b\u0012\u0004\u0012\u00020$0)H\u0016J\b\u0010N\u001a\u00020$H\u0016J\b\u0010O\u001a\u00020$H\u0016J\u0010\u0010P\u001a\u00020$2\u0006\u0010&\u001a\u00020'H\u0016J\b\u0010Q\u001a\u00020$H\u0016J\b\u0010R\u001a\u00020$H\u0016R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0006\u001a\u00020\u00078\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001e\u0010\f\u001a\u00020\r8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001e\u0010\u0012\u001a\u00020\u00138\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017\u00a8\u0006T", b = {"Lcom/solbetor/mobile/wallet/transactions/list/TransactionListActivity;",
        "Lcom/solbetor/mobile/common/ui/BaseActivity;",
        "Lcom/solbetor/mobile/wallet/transactions/list/TransactionListDelegate;", "()V", "adapter",
        "Lcom/solbetor/mobile/wallet/transactions/list/TransactionListAdapter;", "presenter",
        "Lcom/solbetor/mobile/wallet/transactions/list/TransactionListPresenter;", "getPresenter$wallet_release",
        "()Lcom/solbetor/mobile/wallet/transactions/list/TransactionListPresenter;", "setPresenter$wallet_release",
        "(Lcom/solbetor/mobile/wallet/transactions/list/TransactionListPresenter;)V", "walletDataHolder",
        "Lcom/solbetor/mobile/common/utils/WalletDataHolder;", "getWalletDataHolder$wallet_release",
        "()Lcom/solbetor/mobile/common/utils/WalletDataHolder;", "setWalletDataHolder$wallet_release",
        "(Lcom/solbetor/mobile/common/utils/WalletDataHolder;)V", "walletUtilsDelegate",
        "Lcom/solbetor/mobile/common/di/WalletUtilsDelegate;", "getWalletUtilsDelegate$wallet_release",
        "()Lcom/solbetor/mobile/common/di/WalletUtilsDelegate;", "setWalletUtilsDelegate$wallet_release",
        "(Lcom/solbetor/mobile/common/di/WalletUtilsDelegate;)V", "getAnalyticsContext", "", "getAnalyticsSource",
        "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "kotlin.jvm.PlatformType", "getLayoutId", "",
        "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "hideOffersButton", "", "init",
        "transactionType", "Lio/solbetor/webservices/model/GetTransactionHistoryType;", "retry", "Lkotlin/Function0;",
        "initializeAdapter", "initializeClickListeners", "initializeRecyclerView", "initializeSwipeRefreshLayout",
        "launchCloOffers", "launchLearnMoreClo", "url", "launchTransactionDetails", "transactionId",
        "observeNetworkState", "networkState", "Landroid/arch/lifecycle/LiveData;",
        "Lcom/solbetor/mobile/common/ui/paging/NetworkState;", "observeRefreshState", "refreshState",
        "observeTransactions", "transactions", "Landroid/arch/paging/PagedList;",
        "Lio/solbetor/webservices/model/Transaction;", "onBackPressed", "onCreate", "savedInstanceState",
        "Landroid/os/Bundle;", "onDestroy", "openWalletTab", "refreshStatusChanged", "setInitialLoadingState", "state",
        "setList", "pagedList", "setNetworkState", "setTitle", "shouldShowGasBackTitle", "", "showErrorState",
        "refresh", "showFaq", "showHowItWorks", "showNoTransactionsState", "showOffersButton", "showTransactionsState",
        "Companion", "wallet_release"})
public final class TransactionListActivity extends BaseActivity implements TransactionListDelegate {
   public TransactionListPresenter presenter;
   public WalletDataHolder walletDataHolder;
   public WalletUtilsDelegate walletUtilsDelegate;
   private TransactionListAdapter adapter;
   public static final TransactionListActivity.Companion Companion = new TransactionListActivity.Companion((byte) 0);
   private HashMap _$_findViewCache;

   public final TransactionListPresenter getPresenter$wallet_release() {
      return this.presenter;
   }

   @Override
   public AnalyticsSource getAnalyticsSource() {
      return (AnalyticsSource)this;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      Bundle extras = intent.getExtras();
      boolean isDeepLinked;
      if (extras != null) {
         isDeepLinked = extras.getBoolean("IS_DEEP_LINKED");
      } else {
         isDeepLinked = false;
      }

      Intent currentIntent = this.getIntent();
      extras = currentIntent.getExtras();
      boolean isGasBackOnly;
      if (extras != null) {
         isGasBackOnly = extras.getBoolean("IS_GASBACK_ONLY");
      } else {
         isGasBackOnly = false;
      }

      this.presenter.initialize(isDeepLinked, isGasBackOnly);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setHomeAsUpIndicator(R3.drawable.ic_close_white);
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      this.adapter = null;
   }

   @Override
   public void onBackPressed() {
      if (this.presenter.shouldOpenWalletOnBack()) {
         this.openWalletTab();
         this.finish();
      } else {
         super.onBackPressed();
      }
   }

   @Override
   public void init(GetTransactionHistoryType transactionType, gli<giz> retry) {
      this.initializeSwipeRefreshLayout();
      this.initializeAdapter(transactionType, retry);
      this.initializeRecyclerView();
      this.initializeClickListeners();
   }

   @Override
   public void setTitle(boolean shouldShowGasBackTitle) {
      ActionBar actionBar;
      if (shouldShowGasBackTitle) {
         actionBar = this.getSupportActionBar();
         if (actionBar != null) {
            actionBar.setTitle(this.getString(R3.string.generic_gasback));
         }
      } else {
         actionBar = this.getSupportActionBar();
         if (actionBar != null) {
            actionBar.setTitle(this.getString(R3.string.component_wallet_transaction_list_screen_title));
         }
      }

   }

   @Override
   public void observeTransactions(LiveData<PagedList<Transaction>> transactions) {
      transactions.observe(this, new Observer() {
         @Override
         public void onChanged(Object value) {
            this.handleTransactions((PagedList)value);
         }

         private void handleTransactions(PagedList<Transaction> list) {
            TransactionListActivity.this.getPresenter$wallet_release().onTransactionsChanged(list);
         }
      });
   }

   @Override
   public void observeNetworkState(LiveData<NetworkState> networkState) {
      networkState.observe(this, new Observer() {
         @Override
         public void onChanged(Object value) {
            this.handleNetworkState((NetworkState)value);
         }

         private void handleNetworkState(NetworkState state) {
            TransactionListActivity.this.getPresenter$wallet_release().onNetworkStateChanged(state);
         }
      });
   }

   @Override
   public void observeRefreshState(LiveData<NetworkState> refreshState) {
      refreshState.observe(this, new Observer() {
         @Override
         public void onChanged(Object value) {
            this.handleRefreshState((NetworkState)value);
         }

         private void handleRefreshState(NetworkState state) {
            TransactionListActivity.this.getPresenter$wallet_release().refreshStatusChanged(state);
         }
      });
   }

   @Override
   public void refreshStatusChanged(NetworkState state, gli<giz> retry) {
      PagedList<Transaction> currentList;
      if ((this.adapter != null ? this.adapter.getCurrentList() : null) != null) {
         if (this.adapter != null) {
            currentList = this.adapter.getCurrentList();
         } else {
            currentList = null;
         }

         if (currentList.size() > 0) {
            // With items already shown, only the pull-to-refresh indicator reflects the state
            GBSwipeRefreshLayout swipeRefreshLayout = (GBSwipeRefreshLayout)this._$_findCachedViewById(R3.id.transactionsSwipeRefreshLayout);
            boolean refreshing;
            if (state != null) {
               refreshing = state.getStatus() == NetworkState.Companion.getLoading().getStatus();
            } else {
               refreshing = false;
            }

            swipeRefreshLayout.setRefreshing(refreshing);
            return;
         }
      }

      this.setInitialLoadingState(state, retry);
   }

   @Override
   public void setList(PagedList<Transaction> pagedList) {
      TransactionListAdapter currentAdapter = this.adapter;
      if (currentAdapter != null) {
         currentAdapter.submitList(pagedList);
      }

   }

   @Override
   public void showNoTransactionsState(GetTransactionHistoryType transactionType) {
      LinearLayout container;
      if (transactionType == GetTransactionHistoryType.GASBACK) {
         container = (LinearLayout)this._$_findCachedViewById(R3.id.noGasBackTransactionsContainer);
         ViewUtils.show(container);
         container = (LinearLayout)this._$_findCachedViewById(R3.id.noTransactionsContainer);
         ViewUtils.hide(container);
      } else {
         container = (LinearLayout)this._$_findCachedViewById(R3.id.noTransactionsContainer);
         ViewUtils.show(container);
         container = (LinearLayout)this._$_findCachedViewById(R3.id.noGasBackTransactionsContainer);
         ViewUtils.hide(container);
      }

      container = (LinearLayout)this._$_findCachedViewById(R3.id.transactionsContainer);
      ViewUtils.hide(container);
      PagingNetworkStateView networkStateView = (PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState);
      ViewUtils.hide(networkStateView);
      GBSwipeRefreshLayout swipeRefreshLayout = (GBSwipeRefreshLayout)this._$_findCachedViewById(R3.id.transactionsSwipeRefreshLayout);
      swipeRefreshLayout.setEnabled(false);
   }

   @Override
   public void showTransactionsState() {
      LinearLayout container = (LinearLayout)this._$_findCachedViewById(R3.id.noGasBackTransactionsContainer);
      ViewUtils.hide(container);
      container = (LinearLayout)this._$_findCachedViewById(R3.id.noTransactionsContainer);
      ViewUtils.hide(container);
      container = (LinearLayout)this._$_findCachedViewById(R3.id.transactionsContainer);
      ViewUtils.show(container);
      PagingNetworkStateView networkStateView = (PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState);
      ViewUtils.hide(networkStateView);
      GBSwipeRefreshLayout swipeRefreshLayout = (GBSwipeRefreshLayout)this._$_findCachedViewById(R3.id.transactionsSwipeRefreshLayout);
      swipeRefreshLayout.setEnabled(true);
   }

   @Override
   public void showErrorState(gli<giz> refresh) {
      LinearLayout container = (LinearLayout)this._$_findCachedViewById(R3.id.noGasBackTransactionsContainer);
      ViewUtils.hide(container);
      container = (LinearLayout)this._$_findCachedViewById(R3.id.noTransactionsContainer);
      ViewUtils.hide(container);
      container = (LinearLayout)this._$_findCachedViewById(R3.id.transactionsContainer);
      ViewUtils.hide(container);
      PagingNetworkStateView networkStateView = (PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState);
      ViewUtils.show(networkStateView);
      ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).showErrorMessage();
      ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).showRetryButton();
      ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).hideLoading();
      GBSwipeRefreshLayout swipeRefreshLayout = (GBSwipeRefreshLayout)this._$_findCachedViewById(R3.id.transactionsSwipeRefreshLayout);
      swipeRefreshLayout.setEnabled(false);
      ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).setRetryButtonClickListener(refresh);
   }

   @Override
   public void setNetworkState(NetworkState state) {
      TransactionListAdapter currentAdapter = this.adapter;
      if (currentAdapter != null) {
         currentAdapter.setNetworkState(state);
      }

   }

   @Override
   public void showFaq() {
      FaqNavigator.open(this);
   }

   @Override
   public void showHowItWorks() {
      this.startActivity(HowItWorksActivity.createIntent(this));
   }

   @Override
   public void showOffersButton() {
      CardView buttonContainer = (CardView)this._$_findCachedViewById(R3.id.gasBackButtonContainer);
      ViewUtils.show(buttonContainer);
   }

   @Override
   public void hideOffersButton() {
      CardView buttonContainer = (CardView)this._$_findCachedViewById(R3.id.gasBackButtonContainer);
      ViewUtils.hide(buttonContainer);
   }

   @Override
   public void launchLearnMoreClo(String url) {
      BrowserLauncher.openUrl(this, url);
   }

   @Override
   public void launchCloOffers() {
      this.startActivity(OffersListActivity.Companion.createIntent(this));
   }

   @Override
   public void launchTransactionDetails(String transactionId) {
      this.startActivity(TransactionDetailsActivity.Companion.createIntent(this, transactionId, false));
   }

   private final void initializeClickListeners() {
      StyledAppCompatButton button = (StyledAppCompatButton)this._$_findCachedViewById(R3.id.faqButton);
      final TransactionListPresenter faqPresenter = this.presenter;
      ViewUtils.setClickListener(button, null, new gli<giz>() {
         @Override
         public giz Z_() {
            faqPresenter.onFaqButtonClicked();
            return giz.a;
         }
      });
      button = (StyledAppCompatButton)this._$_findCachedViewById(R3.id.howItWorksButton);
      final TransactionListPresenter howItWorksPresenter = this.presenter;
      ViewUtils.setClickListener(button, null, new gli<giz>() {
         @Override
         public giz Z_() {
            howItWorksPresenter.onHowItWorksButtonClicked();
            return giz.a;
         }
      });
      button = (StyledAppCompatButton)this._$_findCachedViewById(R3.id.startSavingButton);
      final TransactionListPresenter startSavingPresenter = this.presenter;
      ViewUtils.setClickListener(button, null, new gli<giz>() {
         @Override
         public giz Z_() {
            startSavingPresenter.onStartSavingButtonClicked();
            return giz.a;
         }
      });
      Button findMoreOffersButton = (Button)this._$_findCachedViewById(R3.id.findMoreOffersButton);
      final TransactionListPresenter findMoreOffersPresenter = this.presenter;
      ViewUtils.setClickListener(findMoreOffersButton, null, new gli<giz>() {
         @Override
         public giz Z_() {
            findMoreOffersPresenter.onFindMoreOffersClicked();
            return giz.a;
         }
      });
   }

   private final void initializeSwipeRefreshLayout() {
      GBSwipeRefreshLayout swipeRefreshLayout = (GBSwipeRefreshLayout)this._$_findCachedViewById(R3.id.transactionsSwipeRefreshLayout);
      final TransactionListPresenter refreshPresenter = this.presenter;
      gli<giz> refreshAction = new gli<giz>() {
         @Override
         public giz Z_() {
            refreshPresenter.refresh();
            return giz.a;
         }
      };
      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(refreshAction));
      ((GBSwipeRefreshLayout)this._$_findCachedViewById(R3.id.transactionsSwipeRefreshLayout)).setColorSchemeResources(new int[]{R3.color.blue_primary, R3.color.green_secondary, R3.color.red_primary});
      ((GBSwipeRefreshLayout)this._$_findCachedViewById(R3.id.transactionsSwipeRefreshLayout)).setProgressViewOffset(true, 0, DisplayUtils.dpToPx(75, this));
   }

   private final void initializeAdapter(GetTransactionHistoryType transactionType, gli<giz> retry) {
      WalletUtilsDelegate utilsDelegate = this.walletUtilsDelegate;
      WalletDataHolder dataHolder = this.walletDataHolder;
      final TransactionListPresenter learnMorePresenter = this.presenter;
      gli<giz> learnMoreAction = new gli<giz>() {
         @Override
         public giz Z_() {
            learnMorePresenter.onLearnMoreClicked();
            return giz.a;
         }
      };
      final TransactionListPresenter rowPresenter = this.presenter;
      this.adapter = new TransactionListAdapter(transactionType, dataHolder, utilsDelegate, retry, new glj<String, giz>() {
         @Override
         public giz a(String transactionId) {
            rowPresenter.onRowClicked(transactionId);
            return giz.a;
         }
      }, learnMoreAction);
   }

   private final void initializeRecyclerView() {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R3.id.recyclerView);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView = (RecyclerView)this._$_findCachedViewById(R3.id.recyclerView);
      recyclerView.setAdapter(this.adapter);
   }

   private final void openWalletTab() {
      Context context = this;
      Intent intent = AppComponent.getInstance().getDeepLinkHandler().createIntent(context, "solbetor://wallet");
      if (intent != null) {
         this.startActivity(intent);
      }

   }

   private final void setInitialLoadingState(NetworkState state, gli<giz> retry) {
      ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).hideErrorMessage();
      ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).hideRetryButton();
      ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).hideLoading();
      PagingNetworkStateView networkStateView = (PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState);
      ViewUtils.hide(networkStateView);
      GBSwipeRefreshLayout swipeRefreshLayout = (GBSwipeRefreshLayout)this._$_findCachedViewById(R3.id.transactionsSwipeRefreshLayout);
      boolean enabled = false;
      NetworkStatus status;
      if (state != null) {
         status = state.getStatus();
      } else {
         status = null;
      }

      if (status == NetworkStatus.SUCCESS) {
         enabled = true;
      }

      swipeRefreshLayout.setEnabled(enabled);
      ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).setRetryButtonClickListener(retry);
      if (status == null) {
         return;
      }

      switch (status) {
      case FAILED:
         ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).showErrorMessage();
         ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).showRetryButton();
         networkStateView = (PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState);
         ViewUtils.show(networkStateView);
         break;
      case RUNNING:
         ((PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState)).showLoading();
         networkStateView = (PagingNetworkStateView)this._$_findCachedViewById(R3.id.networkState);
         ViewUtils.show(networkStateView);
         break;
      default:
         break;
      }

   }

   @Override
   protected int getLayoutId() {
      return R3.layout.activity_transaction_list;
   }

   @Override
   protected Toolbar getToolbar() {
      View view = this.findViewById(R3.id.toolbar);
      return (Toolbar)view;
   }

   @Override
   protected AppBarLayout getAppBarLayout() {
      View view = this.findViewById(R3.id.appbarlayout);
      return (AppBarLayout)view;
   }

   public static final Intent createIntent(Context context, boolean isDeepLinked) {
      return Companion.createIntent(context, isDeepLinked);
   }

   @Override
   public String getAnalyticsContext() {
      return "Pay";
   }

   @Override
   public String getScreenName() {
      return "Transaction_List";
   }

   // Looks views up by id once and keeps them for later calls
   private View _$_findCachedViewById(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }

   @gir(a = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0007J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\bH\u0007\u00a8\u0006\n", b = {"Lcom/solbetor/mobile/wallet/transactions/list/TransactionListActivity$Companion;",
           "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;",
           "isDeepLinked", "", "isGasBackOnly", "wallet_release"})
   public static final class Companion {
      public static Intent createIntent(Context context, boolean isDeepLinked) {
         Intent intent = new Intent(context, TransactionListActivity.class);
         intent.putExtra("IS_DEEP_LINKED", isDeepLinked);
         return intent;
      }

      // Opens the list limited to GasBack transactions
      public static Intent createIntent(Context context) {
         Intent intent = new Intent(context, TransactionListActivity.class);
         intent.putExtra("IS_DEEP_LINKED", false);
         intent.putExtra("IS_GASBACK_ONLY", true);
         return intent;
      }

      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }
}
