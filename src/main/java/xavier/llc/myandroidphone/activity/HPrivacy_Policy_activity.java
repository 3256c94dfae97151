/*
 * When the activity is created it loads the URL held in Helsy_Const.PRIVACY_POLICY2 into the
 * layout's WebView.
 */
package xavier.llc.myandroidphone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import xavier.llc.myandroidphone.R;

/**
 * Shows the privacy policy page.
 */
public class HPrivacy_Policy_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_screen);
        WebView webView = findViewById(R.id.webview_privacy_policy);
        webView.loadUrl(Helsy_Const.PRIVACY_POLICY2);
    }
}
