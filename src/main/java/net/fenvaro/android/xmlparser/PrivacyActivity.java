/*
 * Shows a full-screen WebView with the page whose URL the caller passes to start(). onCreate reads
 * that extra back, and when it is missing the view stays blank.
 */
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the privacy policy page given by the "privacy_url" extra.
 */
public class PrivacyActivity extends Activity {
    public static final String EXTRA_PRIVACY_URL = "privacy_url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(EXTRA_PRIVACY_URL, url);
        // A non-activity context, such as the application, has no task to start into, so NEW_TASK
        // is required or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links inside the policy stay in this screen.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_PRIVACY_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
