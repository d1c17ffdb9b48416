/*
 * Fills the about screen with the app's version name, read from the package manager for its own
 * package. Tapping either link opens the privacy page or the terms page in the browser.
 */
package com.belvemex.photo.editor.android.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.util.BrowserUtils;

/**
 * The settings/about page: the app's name and version, and its privacy and terms links.
 */
public class AboutActivity extends BaseActivity {

    private static final String PRIVACY_URL = "https://policy.example/privacy/";
    private static final String TERMS_URL = "https://policy.example/terms/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        // If the lookup of this app's own package throws, the exception is logged and the version
        // view keeps whatever text the layout gives it.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // One listener serves both links and chooses by the tapped view's id: the privacy id opens
        // the privacy page, and any other view opens the terms page.
        View.OnClickListener links = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtils.openUrl(AboutActivity.this, v.getId() == R.id.about_privacy ? PRIVACY_URL : TERMS_URL);
            }
        };
        findViewById(R.id.about_privacy).setOnClickListener(links);
        findViewById(R.id.about_terms).setOnClickListener(links);
    }
}
