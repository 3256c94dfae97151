/*
 * Shows the device's pixel width and height as labels on a scaled picture of a screen, then
 * reveals the full pixel size and an estimated diagonal in inches. onActivityCreated reads the
 * pixel size, sizes the picture from it and posts three runnables to the views. These run after
 * layout: the first records the picture's measured bounds in fields, and the other two use those
 * fields to slide the width and height labels onto the picture. When a slide ends, the shared
 * listener colours the labels and fades in the summary texts.
 */
package xavier.llc.myandroidphone.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.manager.DeviceManager;
import xavier.llc.myandroidphone.model.DeviceScreenSize;
import xavier.llc.myandroidphone.util.AppUtil;

public class ScreenSizeFragment extends MasterFragment {

    private TextView textViewDeviceWidth;
    private TextView textViewDeviceHeight;
    private ImageView imageViewScreen;
    /**
     * Pixel size from DeviceManager. It must be set before initViews, because
     * prepareDeviceImageSize and the label texts read it.
     */
    private int deviceWidth;
    private int deviceHeight;
    /**
     * The four image fields hold the picture's measured bounds. GetImageDimensions fills them, and
     * they stay 0 until it runs.
     */
    private int imageViewLeft;
    private int imageHeight;
    private int imageWidth;
    private int imageViewTop;
    private TextView textViewScreenDimension;
    private TextView textViewScreenSizeInInches;

    /**
     * Divisor for the side of the picture that gets fixed. A 1080-pixel-wide portrait screen gives
     * a 540-pixel-wide picture.
     */
    private static final int DEVICE_IMAGE_REDUCTION_FACTOR = 2;
    private Runnable imageDimensionsRunnable = new GetImageDimensions();
    private Runnable setHeightRunnable = new SetScreenHeight();
    private Runnable setWidthRunnable = new SetScreenWidth();
    /**
     * One listener is attached to both label slides, so its onAnimationEnd runs once for each
     * slide.
     */
    private Animation.AnimationListener showDimensionAnimationListener = new DimensionAnimationListener();
    private Animation animationFadeIn;
    private TextView mTextViewApprox;

    public static ScreenSizeFragment getInstance() {
        return new ScreenSizeFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DeviceScreenSize deviceScreenSize = DeviceManager.getDevicePhysicalScreenSize();
        deviceHeight = deviceScreenSize.getScreenHeightInPixels();
        deviceWidth = deviceScreenSize.getScreenWidthInPixels();
        Activity activity = getActivity();
        activity.setTitle(R.string.screen_size);
        // initViews comes after the pixel size is read, because it sizes the picture from that
        // size.
        initViews();

        textViewDeviceHeight.setText(AppUtil.toLocaleBasedNumberConversion(deviceHeight));
        textViewDeviceWidth.setText(AppUtil.toLocaleBasedNumberConversion(deviceWidth));

        // The runnables posted in initViews run only after this callback returns, so the fade is
        // loaded before any slide can end.
        animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the root element of the XML
        // are not applied.
        return inflater.inflate(R.layout.device_size_screen, null);
    }

    private void initViews() {
        View view = getView();
        imageViewScreen = view.findViewById(R.id.imageViewScreen);
        prepareDeviceImageSize(imageViewScreen);
        // Posted first so it runs before the width and height runnables posted below, which read
        // the bounds it records. All three run once the views have been laid out.
        imageViewScreen.post(imageDimensionsRunnable);

        textViewDeviceWidth = view.findViewById(R.id.imageViewScreenTextWidth);
        textViewDeviceWidth.post(setWidthRunnable);

        textViewDeviceHeight = view.findViewById(R.id.imageViewScreenTextHeight);
        textViewDeviceHeight.post(setHeightRunnable);

        textViewScreenDimension = view.findViewById(R.id.textViewScreenDimension);
        textViewScreenSizeInInches = view.findViewById(R.id.textViewScreenSizeInInches);

        mTextViewApprox = view.findViewById(R.id.textSizeApprox);

    }

    /**
     * Slides the view by the given offsets over one second. setFillAfter keeps it drawn at the end
     * point, while its layout position stays where it was. The end of each slide is reported to
     * showDimensionAnimationListener.
     */
    private void moveViewToPosition(View view, int fromX, int toX, int fromY, int toY) {
        TranslateAnimation animate = new TranslateAnimation(fromX, toX, fromY, toY);
        animate.setDuration(1000L);
        animate.setFillAfter(true);
        animate.setAnimationListener(showDimensionAnimationListener);
        view.startAnimation(animate);

    }

    private class SetScreenWidth implements Runnable {
        @Override
        public void run() {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) textViewDeviceWidth.getLayoutParams();
            // The target is the picture's horizontal centre at three quarters of its height. With
            // left 100, width 540, top 50 and height 960, this gives toX 370 and toY 770.
            int toX = imageViewLeft + (imageWidth / 2);
            int toY = imageViewTop + ((imageHeight * 3) / 4);

            int textViewHeight = textViewDeviceWidth.getHeight();
            int textViewWidth = textViewDeviceWidth.getWidth();

            // The top margin puts the label's centre on toY. The slide then moves the label across
            // by toX minus half its width.
            relativeParams.setMargins(0, toY - (textViewHeight / 2), 0, 0);
            textViewDeviceWidth.setLayoutParams(relativeParams);

            moveViewToPosition(textViewDeviceWidth, 0, toX - (textViewWidth / 2), 0, 0);

        }
    }

    private class SetScreenHeight implements Runnable {
        @Override
        public void run() {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) textViewDeviceHeight.getLayoutParams();
            // The target is a quarter of the way across and halfway down. With the same bounds as
            // above, toX is 235 and toY is 530.
            int toX = imageViewLeft + ((imageWidth * 1) / 4);
            int toY = imageViewTop + (imageHeight / 2);
            int textViewWidth = textViewDeviceHeight.getWidth();
            int textViewHeight = textViewDeviceHeight.getHeight();
            // This mirrors the width label: the left margin fixes the label's column, and the
            // slide moves it down until its centre reaches toY.
            relativeParams.setMargins(toX - (textViewWidth / 2), 0, 0, 0);
            textViewDeviceHeight.setLayoutParams(relativeParams);
            moveViewToPosition(textViewDeviceHeight, 0, 0, 0, toY - (textViewHeight / 2));

        }
    }

    private class GetImageDimensions implements Runnable {
        @Override
        public void run() {
            // Read on the main thread after layout, so these are measured values relative to the
            // picture's parent.
            imageWidth = imageViewScreen.getWidth();
            imageHeight = imageViewScreen.getHeight();
            imageViewLeft = imageViewScreen.getLeft();
            imageViewTop = imageViewScreen.getTop();
        }
    }

    private void prepareDeviceImageSize(ImageView imageView) {
        // define the size of the image
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // check if portrait mode
        if (deviceWidth < deviceHeight) {
            // Only one side is set here, and the other keeps its layout value. Equal width and
            // height fall to the else branch, which halves the height.
            imageParams.width = deviceWidth / DEVICE_IMAGE_REDUCTION_FACTOR;
        }
        else {
            imageParams.height = deviceHeight / DEVICE_IMAGE_REDUCTION_FACTOR;
        }
        imageView.setLayoutParams(imageParams);
    }

    class DimensionAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation arg0) {
            // Runs at the end of each of the two slides, so the colours, texts and fades are
            // applied twice with the same values.
            int screenSizeAccentColour = getResources().getColor(R.color.scrren_size);
            textViewDeviceHeight.setBackgroundColor(screenSizeAccentColour);
            textViewDeviceWidth.setBackgroundColor(screenSizeAccentColour);
            mTextViewApprox.setVisibility(View.VISIBLE);
            // Height comes first, then width, then the pixels string, as in 1920 x 1080.
            textViewScreenDimension.setText(AppUtil.toLocaleBasedNumberConversion(deviceHeight) + " x " + AppUtil.toLocaleBasedNumberConversion(deviceWidth)
                    + " " + getString(R.string._pixels));

            textViewScreenSizeInInches.setText(getScreenSizesInInches() + " " + getString(R.string._inches));
            textViewScreenSizeInInches.startAnimation(animationFadeIn);
            textViewScreenDimension.startAnimation(animationFadeIn);
            mTextViewApprox.startAnimation(animationFadeIn);
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationStart(Animation arg0) {
        }

    }

    /**
     * Each side in inches is its pixel count divided by the density on that axis, and the diagonal
     * follows from Pythagoras. With 1080 by 1920 pixels at 420 dpi on both axes, the sides are
     * 2.57 and 4.57 inches and the diagonal is about 5.24.
     */
    public String getScreenSizesInInches() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int currentOrientation = getResources().getConfiguration().orientation;
        int widthDpi;
        int heightDpi;
        // In landscape, xdpi is used for the height and ydpi for the width; in portrait it is the
        // other way round.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The int casts drop the fraction of each density. A density below 1 becomes 0, and
            // the double division below then yields infinity.
            heightDpi = (int) metrics.xdpi;
            widthDpi = (int) metrics.ydpi;
        }
        else {
            widthDpi = (int) metrics.xdpi;
            heightDpi = (int) metrics.ydpi;
        }
        double heightInInches = (double) deviceHeight / heightDpi;
        double widthInInches = (double) deviceWidth / widthDpi;
        double diagonalInInches = Math.sqrt(Math.pow(heightInInches, 2) + Math.pow(widthInInches, 2));
        return AppUtil.toLocaleBasedDecimalFormat(diagonalInInches);
    }
}
