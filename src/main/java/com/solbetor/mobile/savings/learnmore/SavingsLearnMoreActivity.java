package com.solbetor.mobile.savings.learnmore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.savings.R;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

import kotlin.Metadata;

import unnamed.ActivityCloser;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(mv = {1, 1, 15}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001b2\u00020\u00012\u00020\u0002:\u0001\u001bB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\f\u001a\u00020\rH\u0016J\n\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0014J\b\u0010\u0010\u001a\u00020\u0011H\u0014J\b\u0010\u0012\u001a\u00020\u0013H\u0014J\n\u0010\u0014\u001a\u0004\u0018\u00010\rH\u0016J\n\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0014J\u0012\u0010\u0017\u001a\u00020\u000b2\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0014J\b\u0010\u001a\u001a\u00020\u000bH\u0014R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\u001c", d2 = {"Lcom/solbetor/mobile/savings/learnmore/SavingsLearnMoreActivity;", "Lcom/solbetor/mobile/savings/learnmore/SavingsLearnMoreDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "presenter", "Lcom/solbetor/mobile/savings/learnmore/SavingsLearnMorePresenter;", "getPresenter$savings_release", "()Lcom/solbetor/mobile/savings/learnmore/SavingsLearnMorePresenter;", "setPresenter$savings_release", "(Lcom/solbetor/mobile/savings/learnmore/SavingsLearnMorePresenter;)V", "finish", "", "getAnalyticsContext", "", "getAppBarLayout", "Lcom/google/android/material/appbar/AppBarLayout;", "getIsUsingLightStatusBar", "", "getLayoutId", "", "getScreenName", "getToolbar", "Landroidx/appcompat/widget/Toolbar;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onInitializeViews", "Companion", "savings_release"})
public final class SavingsLearnMoreActivity extends BaseActivity implements SavingsLearnMoreDelegate {
    public static final IntentFactory companion = new IntentFactory(null);
    private HashMap viewCache;
    public SavingsLearnMorePresenter presenter;

    @Metadata(mv = {1, 1, 15}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\u0007", d2 = {"Lcom/solbetor/mobile/savings/learnmore/SavingsLearnMoreActivity$Companion;", "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "savings_release"})
    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, SavingsLearnMoreActivity.class);
        }
    }

    @Override
    protected void onInitializeViews() {
        super.onInitializeViews();
        ImageView view = (ImageView) findCachedView(R.id.closeButton);
        SavingsLearnMorePresenter savingsLearnMorePresenter = this.presenter;
        if (savingsLearnMorePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setOnClick(view, null, new SavingsLearnMoreActivity$CloseButtonClick(savingsLearnMorePresenter));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        ActivityCloser.onActivityCreate(this);
        super.onCreate(bundle);
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    protected boolean getIsUsingLightStatusBar() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        ActivityCloser.onFinish(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_savings_learn_more;
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return null;
    }

    @Override
    public String getAnalyticsContext() {
        return "Savings";
    }

    @Override
    public String getScreenName() {
        return "Savings_Learn_More";
    }

    // Looks a view up by id once and caches it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }
}
