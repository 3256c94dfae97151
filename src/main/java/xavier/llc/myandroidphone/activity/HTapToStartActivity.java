/*
 * Sends the user on from a start screen while staying open itself. Back launches the exit activity
 * without calling super, so this activity lives until the close broadcast arrives. The close
 * receiver is registered in onCreate and unregistered in onDestroy, which keeps the pair matched
 * over the activity's life. The nested AdData type carries one promoted app's name, package and
 * icon string.
 */
package xavier.llc.myandroidphone.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import xavier.llc.myandroidphone.R;

/**
 * Start screen: a tap opens the menu, back opens the exit screen, and the exit screen's
 * "ACTION_CLOSE" broadcast closes it. Opened from the install notification, it hands the
 * notification's extras on to HomeActivity.
 */
public class HTapToStartActivity extends Activity {

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_to_start_screen);
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));

        findViewById(R.id.rl_tap_to_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HTapToStartActivity.this, MenuActivity.class));
            }
        });

        // Only a true flag starts the hand-off. Without the extra, the default false keeps the
        // user on this screen.
        if (getIntent().getBooleanExtra("KEY_IS_NOTIFICATION_SCHEDULED", false)) {
            Intent home = new Intent(this, HomeActivity.class);
            // putExtras(Intent) copies every extra of the launching intent, including this flag,
            // to HomeActivity.
            home.putExtras(getIntent());
            startActivity(home);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen stays on the back stack beneath the
        // exit screen.
        startActivity(new Intent(this, HAdViewExitActivity.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /**
     * One promoted app of the exit screen; the shared exit list starts empty.
     */
    public static class AdData {

        /**
         * The list is static, so every reader of getArrAdDataExit sees the same list until
         * setArrAdDataExit replaces the reference.
         */
        private static ArrayList<AdData> arrAdDataExit = new ArrayList<>();

        private String app_name;
        private String package_name;
        private String app_icon;

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
