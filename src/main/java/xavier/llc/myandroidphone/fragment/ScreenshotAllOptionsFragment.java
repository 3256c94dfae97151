/*
 * Walks the user through a pager of screenshot methods and records the one they confirm works.
 * Next and previous arrows in the host activity, and a No button, move through the pages. A
 * scroller installed by reflection makes these button moves slower than swipes, using the shared
 * isButtonPressed flag. Yes stores the current page's option code, hands a DeviceScreenshot to
 * DeviceInfoIntentService with the SAVE task, and replaces this fragment with
 * ScreenshotMyOptionFragment. No on the last page opens a dialog that can jump back to the first
 * page.
 */
package xavier.llc.myandroidphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.io.Serializable;
import java.lang.reflect.Field;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.adapter.ScreenshotFragmentAdapter;
import xavier.llc.myandroidphone.constant.AppConstants;
import xavier.llc.myandroidphone.manager.DeviceManager;
import xavier.llc.myandroidphone.manager.PersistenceManager;
import xavier.llc.myandroidphone.model.DeviceInfo;
import xavier.llc.myandroidphone.model.DeviceScreenshot;
import xavier.llc.myandroidphone.model.Screenshot;
import xavier.llc.myandroidphone.service.DeviceInfoIntentService;
import xavier.llc.myandroidphone.util.AppUIUtil;

public class ScreenshotAllOptionsFragment extends MasterFragment {

    /**
     * Set in onAttach and used for views, resources, the service and the dialog instead of calling
     * getActivity.
     */
    private Activity activity;
    private ViewPager viewPager;
    private CustomScroller scroller;
    private ImageView imageViewNext;
    private ImageView imageViewPrevious;
    private PagerAdapter adapter;
    private ScreenshotPageChangeListener screenshotPageChangeListener;
    /**
     * Set just before a button-driven page change. CustomScroller clears it after the next scroll
     * it starts.
     */
    private boolean isButtonPressed;
    private ButtonClickListener buttonClickListener;
    private RelativeLayout relativeLayoutScreenshotImage;
    private Button buttonYes;
    private Button buttonNo;
    private Resources resources;
    /**
     * Kept so that onDestroyView can dismiss the dialog.
     */
    private AlertDialog alertDialogNoMoreOption;

    public static ScreenshotAllOptionsFragment getInstance() {
        return new ScreenshotAllOptionsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.screen_shot);
        // The instance is retained across configuration changes, but onActivityCreated still runs
        // for each new activity, so initializeView rebinds everything to the new views.
        setRetainInstance(true);
        initializeView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaced on every attach, so a retained instance always refers to the current activity.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screenshot_all_options_screen, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retry dialog belongs to the old activity's window, so it goes with the view.
        if (alertDialogNoMoreOption != null) {
            alertDialogNoMoreOption.dismiss();
        }
    }

    private void initializeView() {
        View view = getView();
        buttonClickListener = new ButtonClickListener();
        screenshotPageChangeListener = new ScreenshotPageChangeListener();
        adapter = new ScreenshotFragmentAdapter(getChildFragmentManager());
        viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(screenshotPageChangeListener);
        // Must run after the pager has been found, because it swaps the scroller on that instance.
        useCustomScroller();
        // The arrows are looked up in the activity rather than in this fragment's layout, so they
        // belong to the host's view tree.
        imageViewNext = activity.findViewById(R.id.imageViewNext);
        imageViewPrevious = activity.findViewById(R.id.imageViewPrevious);
        imageViewNext.setOnClickListener(buttonClickListener);
        imageViewPrevious.setOnClickListener(buttonClickListener);
        // Sets the arrows once for the starting page. After that, onPageSelected keeps them in
        // step.
        setNextPreviousVisibility();
        buttonYes = view.findViewById(R.id.buttonYes);
        buttonNo = view.findViewById(R.id.buttonNo);
        relativeLayoutScreenshotImage = view.findViewById(R.id.relativeLayoutScreenshotImage);
        resources = getActivity().getResources();
        Drawable screenshotImage = resources.getDrawable(R.drawable.screenshot_option_home_vol_down);
        ViewGroup.LayoutParams layoutParams = relativeLayoutScreenshotImage.getLayoutParams();
        // The image area is sized to the intrinsic height, in pixels, of one option drawable.
        layoutParams.height = screenshotImage.getIntrinsicHeight();
        relativeLayoutScreenshotImage.setLayoutParams(layoutParams);

        buttonYes.setOnClickListener(buttonClickListener);
        buttonNo.setOnClickListener(buttonClickListener);

    }

    private class ScreenshotPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setNextPreviousVisibility();
        }

    }

    @SuppressLint("WrongConstant")
    private void setNextPreviousVisibility() {
        // Page 0 hides the previous arrow and page 3 hides the next arrow. Any other page shows
        // both.
        if (viewPager.getCurrentItem() == 0) {
            imageViewPrevious.setVisibility(View.INVISIBLE);
            imageViewNext.setVisibility(View.VISIBLE);

        }
        else if (viewPager.getCurrentItem() == 3) {

            imageViewNext.setVisibility(View.INVISIBLE);
            imageViewPrevious.setVisibility(View.VISIBLE);

        }
        else {
            imageViewNext.setVisibility(View.VISIBLE);
            imageViewPrevious.setVisibility(View.VISIBLE);

        }

    }

    private class CustomScroller extends Scroller {

        public CustomScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy);
        }

        // Button-triggered page changes scroll slower than swipes
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {

            // A button press stretches this scroll to 2000 ms; swipes keep the duration the pager
            // passes in.
            if (isButtonPressed) {
                super.startScroll(startX, startY, dx, dy, 2000);
            }
            else {
                super.startScroll(startX, startY, dx, dy, duration);
            }
            // Cleared after every scroll, so one press affects only the scroll it triggered.
            isButtonPressed = false;
        }

    }

    private void useCustomScroller() {
        try {
            // Swaps the support ViewPager's private mScroller field by name. If the field is
            // missing or cannot be set, the exception is printed, the pager keeps its own
            // scroller, and button moves scroll at normal speed.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            this.scroller = new CustomScroller(activity);
            scrollerField.set(viewPager, this.scroller);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleMoreOption(int nextIndex) {
        // Set before setCurrentItem so that the scroll it starts picks up the slow duration.
        isButtonPressed = true;
        // No bounds check is made here. ViewPager clamps an index outside its pages, and the arrow
        // for the blocked direction is hidden at each end.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + nextIndex, true);
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on view ids, so one listener serves the two activity arrows and the two
            // layout buttons. Other ids are ignored.
            switch (v.getId()) {
                case R.id.imageViewNext:
                    handleMoreOption(1);
                    break;
                case R.id.imageViewPrevious:
                    handleMoreOption(-1);
                    break;
                case R.id.buttonYes:
                    handleYes();
                    break;
                case R.id.buttonNo:
                    handleNo();
                    break;
            }
        }
    }

    private void handleNo() {
        // The last page is the last index of SCREENSHOT_OPTIONS_STACK. With four codes, No on
        // pages 0 to 2 moves forward, and on page 3 it opens the dialog.
        if (viewPager.getCurrentItem() != AppConstants.SCREENSHOT_OPTIONS_STACK.length - 1) {
            isButtonPressed = true;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
        else {
            // Each time the dialog opens, the field is overwritten with the new dialog.
            alertDialogNoMoreOption = showNoMoreOptionsDialog();
        }
    }

    private void handleYes() {
        AppUIUtil.showToastNotification(activity, activity.getString(R.string.toast_message_screenshot_option_great), null);
        // The current page index is used directly as the index into SCREENSHOT_OPTIONS_STACK, so
        // pages and codes must be in the same order.
        String screenshotOptionCode = AppConstants.SCREENSHOT_OPTIONS_STACK[viewPager.getCurrentItem()];
        // Persist option we found
        PersistenceManager.persistDeviceScreenshotOption(screenshotOptionCode);
        // Carries the current device info and the chosen code, and is passed to the service as a
        // Serializable extra.
        Serializable deviceScreenshot = prepareDeviceScreenshot(screenshotOptionCode);
        Intent serviceIntent = new Intent(activity, DeviceInfoIntentService.class);
        serviceIntent.putExtra("INTENT_KEY_DEVICE_SCREENSHOT", deviceScreenshot);
        serviceIntent.putExtra("INTENT_SERVICE_TASK", "SAVE");
        activity.startService(serviceIntent);
        // The fragment is replaced only after the service has been started. The new fragment
        // receives SHOULD_SHOW_MORE_OPTION set to false.
        launchScreenshotMyOptionFragment();
    }

    private void launchScreenshotMyOptionFragment() {
        Fragment newFragment = ScreenshotMyOptionFragment.getInstance();
        Bundle args = new Bundle();
        args.putBoolean("SHOULD_SHOW_MORE_OPTION", false);
        newFragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces the contents of R.id.container without adding a back stack entry.
        transaction.replace(R.id.container, newFragment);
        transaction.commit();
    }

    private DeviceScreenshot prepareDeviceScreenshot(String screenshotOptionCode) {
        DeviceInfo deviceInfo = DeviceManager.getDeviceInfo();
        DeviceScreenshot deviceScreenshot = new DeviceScreenshot();
        Screenshot screenshot = new Screenshot();
        deviceScreenshot.setDeviceInfo(deviceInfo);
        screenshot.setScreenshotOptionCode(screenshotOptionCode);
        deviceScreenshot.setScreenshot(screenshot);
        return deviceScreenshot;
    }

    private AlertDialog showNoMoreOptionsDialog() {
        CharSequence alertTitle = getString(R.string.dialog_title_screenshot_no_more_suggestion);
        CharSequence alertMessage = getString(R.string.dialog_message_screenshot_try_again);
        CharSequence alertTryAgainButtonText = getString(R.string.button_text_retry_now);
        CharSequence alertCancelButtonText = getString(android.R.string.cancel);
        // Built on the attached activity. Both button listeners below dismiss it through this
        // local.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(alertTitle);
        alertDialog.setMessage(alertMessage);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, alertTryAgainButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // Show the first option again
                viewPager.setCurrentItem(0);

            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, alertCancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        // disable cancel dialog if back button pressed
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Returned so that handleNo can keep it in alertDialogNoMoreOption.
        return alertDialog;
    }
}
