/*
 * Shows the screenshot option stored in persistence as an image, with a button that leads to the
 * list of all options. getInstance captures the stored option code, onAttach keeps the host
 * activity, and onActivityCreated calls initializeView. initializeView binds the views, sets
 * button and divider visibility, and prepares an interstitial ad. A click on the button shows the
 * ad if one has loaded and navigates once it is closed; otherwise it navigates at once. Navigation
 * swaps this fragment out of R.id.container for ScreenshotAllOptionsFragment.
 */
package xavier.llc.myandroidphone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.activity.Helsy_Const;
import xavier.llc.myandroidphone.application.MyAndroidApplication;
import xavier.llc.myandroidphone.manager.PersistenceManager;
import xavier.llc.myandroidphone.util.AppUtil;

public class ScreenshotMyOptionFragment extends MasterFragment {
    private InterstitialAd mInterstitialAd;
    /**
     * Set by the click listener's constructor and read by the ad's close callback, so
     * initializeView must build the listener before any ad can close, which it does.
     */
    ScreenshotMyOptionFragment optionFragment;

    private Activity activity;

    /**
     * Held only in this field, not in the arguments; setRetainInstance(true) keeps the instance,
     * and with it this value, across configuration changes.
     */
    private String screenshotOptionCode;

    private RelativeLayout buttonSection;
    private ImageView imageViewScreenshotOption;
    private Button buttonMoreOption;
    private View viewDivider;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        // Each call starts a fresh load; isLoaded stays false until it completes, so clicks made
        // before then navigate without an ad.
        mInterstitialAd.loadAd(adRequest);
    }

    public static ScreenshotMyOptionFragment getInstance() {
        ScreenshotMyOptionFragment fragment = new ScreenshotMyOptionFragment();
        fragment.screenshotOptionCode = PersistenceManager.getDeviceScreenShotInfo();

        return fragment;
    }

    private void handleShowMoreOption() {
        launchFragment(ScreenshotAllOptionsFragment.getInstance());
    }

    private void initializeView() {
        // Views are looked up on the activity rather than on getView(), so this only works once
        // this fragment's layout is attached to the activity, as it is by onActivityCreated.
        imageViewScreenshotOption = activity.findViewById(R.id.imageViewScreenshotOption);
        buttonSection = activity.findViewById(R.id.buttonSection);
        buttonMoreOption = activity.findViewById(R.id.buttonMoreOption);
        buttonMoreOption.setOnClickListener(new ScreenshotMyOptionOnClickListener(this));
        viewDivider = activity.findViewById(R.id.viewDivider2);

        // Needs the views bound above and screenshotOptionCode from getInstance.
        updateView();

        // Created even when ads are inactive so the click handler can call isLoaded, which then
        // stays false and sends every click straight to navigation.
        mInterstitialAd = new InterstitialAd(MyAndroidApplication.getAppContext());

        if (Helsy_Const.isActive_adMob) {
            // Set the adUnitId
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

            // Set the AdListener.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // After the ad is dismissed the user goes on to the full option list, and a
                    // new ad is loaded for the next click.
                    optionFragment.handleShowMoreOption();
                    requestNewInterstitial();
                }
            });

            // Begin loading your interstitial.
            requestNewInterstitial();
        }
    }

    private void launchFragment(Fragment fragment) {
        // The commit is asynchronous; the replacement happens when the activity's fragment manager
        // runs its pending transactions.
        FragmentTransaction transaction =  getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    private void updateView() {
        int visibility = View.VISIBLE;

        // Example: a stored code of 2 resolves the image resource named screenshot_option_2.
        imageViewScreenshotOption.setImageResource(AppUtil.getImageResourceId("screenshot_option_"+this.screenshotOptionCode));

        // Verified users never see the button. Otherwise it shows unless the arguments carry
        // SHOULD_SHOW_MORE_OPTION set to false; missing arguments or a missing key both leave it
        // visible.
        if (PersistenceManager.isScreenshotOptionVerified()) {
            visibility = View.GONE;
        } else {
            Bundle args = getArguments();
            if (args != null) {
                boolean showMoreOption = args.getBoolean("SHOULD_SHOW_MORE_OPTION", true);

                if (! showMoreOption) {
                    visibility = View.GONE;
                }
            }
        }

        buttonSection.setVisibility(visibility);
        // The divider is optional, since findViewById returns null when the layout has no
        // viewDivider2.
        if (viewDivider != null) {
            viewDivider.setVisibility(visibility);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.screen_shot);
        setRetainInstance(true);

        initializeView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.screenshot_my_option_screen, null);
    }

    class ScreenshotMyOptionOnClickListener implements View.OnClickListener {
        ScreenshotMyOptionOnClickListener(ScreenshotMyOptionFragment fragment) {
            optionFragment = fragment;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the more-options button is handled; any other view id is ignored.
                case R.id.buttonMoreOption:
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        optionFragment.handleShowMoreOption();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
