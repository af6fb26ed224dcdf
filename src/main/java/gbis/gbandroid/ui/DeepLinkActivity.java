/*
 * Hands an incoming deep link to the startup screen: it puts the launching intent's data string in
 * the deep_link_uri extra, starts that screen without any transition animation and finishes itself
 * at once.
 */
package gbis.gbandroid.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import gbis.gbandroid.ui.init.InitActivity;

public class DeepLinkActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = InitActivity.createIntent(this);
        intent.putExtra("deep_link_uri", getIntent().getDataString());
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
