package com.solbetor.mobile.garage.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.solbetor.mobile.common.ui.BaseActivity;

import kotlin.Metadata;

import unnamed.R;

@Metadata(mv = {1, 1, 15}, d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000e2\u00020\u0001:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\b\u0010\u0007\u001a\u00020\bH\u0014J\n\u0010\t\u001a\u0004\u0018\u00010\u0004H\u0016J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014\u00a8\u0006\u000f"}, d2 = {"Lcom/solbetor/mobile/garage/ui/settings/MyCarSettingsActivity;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "getAnalyticsContext", "", "getIsUsingLightStatusBar", "", "getLayoutId", "", "getScreenName", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "garage_release"})
public final class MyCarSettingsActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_car_settings;
    }
    
    public static Intent createIntent(Context context) {
        return Companion.createIntent(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            this.getSupportFragmentManager().beginTransaction().add(R.id.fragmentPlaceholder, (Fragment)new MyCarSettingsFragment()).commit();
        }
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(this.getString(R.string.screenTitle_my_car_settings));
        }
        supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_black);
        }
    }
    
    @Override
    public String getAnalyticsContext() {
        return "Garage";
    }
    
    @Override
    public String getScreenName() {
        return "My_Car_Settings";
    }
    
    protected boolean getIsUsingLightStatusBar() {
        return true;
    }
    
    @Metadata(mv = {1, 1, 15}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/solbetor/mobile/garage/ui/settings/MyCarSettingsActivity$Companion;", "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "garage_release"})
    public static final class Companion {
        
        private Companion() {
        }
        
        public final Intent createIntent(Context context) {
            return new Intent(context, MyCarSettingsActivity.class);
        }
    }
}
