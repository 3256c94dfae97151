/*
 * Shows an exit confirmation screen with a four-column grid of promoted apps, plus links to rate
 * this app and to read the privacy policy. On creation it reads the exit ad list from
 * HTapToStartActivity.AdData. If that list is empty, an AsyncTask posts this app's package name to
 * getallads.php, parses the JSON reply into AdData items and stores them back through
 * setArrAdDataExit, then calls showAd on the UI thread. showAd re-reads the list from AdData each
 * time, so the grid shows only what has been stored there. Tapping a cell opens that app's store
 * page; Yes broadcasts ACTION_CLOSE and finishes, No only finishes.
 */
package xavier.llc.myandroidphone.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xavier.llc.myandroidphone.R;

public class HAdViewExitActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used by the adapter, the click handlers and the network
     * call, so it must be assigned before initializeView runs.
     */
    private Context mContext;
    Button btnYes, btnNo;

    RecyclerView ad_exit_recycle_view;
    LinearLayout ll_privacyPolicy;
    /**
     * Base address of the ad service; getAdDataExit appends "getallads.php" to it.
     */
    public static final String HOST_URL = "http://ads.example/prank_adservice/";

    /**
     * Replaced by the AdData list in initializeView and showAd, and appended to by getAdDataExit
     * while parsing the server reply.
     */
    ArrayList<HTapToStartActivity.AdData> arrAdData = new ArrayList<>();

    /**
     * Holds the "success" value of the last server reply; only 1 makes getAdDataExit read the
     * "data" array.
     */
    int success = 0;
    private CardView btnsupport_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_exit);

        mContext = this;

        initializeView();

    }

    private void initializeView() {

        ll_privacyPolicy = findViewById(R.id.ll_inter_privacy);
        Html.fromHtml(Helsy_Const.PRIVACY_POLICY);
        ll_privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, HPrivacy_Policy_activity.class);
                // CLEAR_TOP makes Android close any activities above an existing privacy screen in
                // this task, instead of stacking a second one.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        btnsupport_app = findViewById(R.id.support_app);
        btnsupport_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + "xavier.llc.myandroidphone");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
               // To count with Play market backstack, After pressing back button,
               // to taken back to our application, we need to add following flags to intent.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + "xavier.llc.myandroidphone")));
                }
            }
        });

        btnYes = findViewById(R.id.btn_yes);
        btnNo = findViewById(R.id.btn_no);

        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);


        // When AdData already holds exit ads, the grid is shown at once; otherwise they are
        // fetched in the background and showAd runs when the fetch ends.
        arrAdData = HTapToStartActivity.AdData.getArrAdDataExit();
        if (arrAdData.size() > 0) {

            showAd();

        } else {
            new AdDataExitFetch().execute();
        }

    }

    @Override
    public void onClick(View v) {

        // Yes sends an implicit broadcast with action "ACTION_CLOSE" before finishing, so
        // registered receivers get it first; No closes only this screen.
        switch (v.getId()) {

            case R.id.btn_yes:
                Intent myIntent = new Intent("ACTION_CLOSE");
                sendBroadcast(myIntent);

                finish();
                break;

            case R.id.btn_no:
                finish();
                break;
        }
    }

    /**
     * Left empty so the back key does nothing; the screen can be left only through its buttons and
     * links.
     */
    @Override
    public void onBackPressed() {

    }





    private void callWhenAdNotVisible() {
    }

    private void showAd() {
        arrAdData = HTapToStartActivity.AdData.getArrAdDataExit();

        boolean isAdVisible = arrAdData.size() > 0;
        if (isAdVisible) {
            ad_exit_recycle_view = findViewById(R.id.ad_inter_recycle_view);
            // Tells RecyclerView that adapter changes never change the view's own size, so it can
            // skip remeasuring itself.
            ad_exit_recycle_view.setHasFixedSize(true);
            // setAdapter below unfreezes the list again and passes on the layout requests it held.
            ad_exit_recycle_view.setLayoutFrozen(true);

            // Four columns filled row by row; for example, 10 ads give rows of 4, 4 and 2.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            ad_exit_recycle_view.setLayoutManager(gridLayoutManager);

            AdViewAdapter adViewAdapter = new AdViewAdapter(mContext, arrAdData);
            ad_exit_recycle_view.setAdapter(adViewAdapter);


            HItemClickSupport.addTo(ad_exit_recycle_view).setOnItemClickListener(new HItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position indexes arrAdData, which is the same list the adapter shows,
                    // so the two stay aligned.
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                }
            });

        } else {
            callWhenAdNotVisible();
        }
    }

    private void gotoAppStore(String appname, String packagename) {


        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }
    }

    /**
     * Keeps the list reference it is given rather than a copy, so its count and rows follow that
     * list.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<HAdViewHolderView> {

        ArrayList<HTapToStartActivity.AdData> data = new ArrayList<>();
        Context context;

        public AdViewAdapter(Context context, ArrayList<HTapToStartActivity.AdData> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public HAdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem_exit, parent, false);
            return new HAdViewHolderView(v);
        }

        @Override
        public void onBindViewHolder(HAdViewHolderView holder, int position) {

            HTapToStartActivity.AdData ad_data = data.get(position);
            // Picasso fetches the icon URL sent by the server in the background and places it into
            // the row's image view when loaded.
            Picasso.with(mContext).load(ad_data.getApp_icon()).into(holder.appicon);
            holder.appname.setText(ad_data.getApp_name());
            // setTextSize with a plain number uses scaled pixels, so 12 follows the user's font
            // size setting.
            holder.appname.setTextSize(12);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

    }

    /**
     * doInBackground runs the network call on a worker thread; onPostExecute runs on the main
     * thread, which showAd needs because it touches views.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAd();
        }
    }

    /**
     * Blocking HTTP POST that must stay off the main thread, where Android throws
     * NetworkOnMainThreadException. It sends one form field, packagename, and expects JSON shaped
     * like {"success":1,"data":[{"app_name","app_desc","package_name","app_icon"},...]}.
     */
    private void getAdDataExit() {

        String adurl = HOST_URL + "getallads.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            String strResponse = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + strResponse);

            JSONObject jObj = new JSONObject(strResponse);
            // getInt throws JSONException when "success" is missing; the catch below then ends the
            // method and leaves the list as it was.
            success = jObj.getInt("success");
            if (success == 1) {
                JSONArray jAdData = jObj.getJSONArray("data");
                for (int i = 0; i < jAdData.length(); i++) {

                    // Each getString throws when its key is absent, which stops the loop; items
                    // added before that point are kept.
                    JSONObject adItem = jAdData.getJSONObject(i);
                    String app_name = adItem.getString("app_name");
                    String app_desc = adItem.getString("app_desc");
                    String package_name = adItem.getString("package_name");
                    String app_icon = adItem.getString("app_icon");

                    HTapToStartActivity.AdData adData= new HTapToStartActivity.AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);

                    // Appends to the list read from AdData in initializeView, then stores that
                    // list back after each item so showAd can read it.
                    arrAdData.add(adData);
                    HTapToStartActivity.AdData.setArrAdDataExit(arrAdData);
                }
            }

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }
}
