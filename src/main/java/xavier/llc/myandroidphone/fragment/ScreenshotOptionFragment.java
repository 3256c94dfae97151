/*
 * Builds one page that shows a screenshot option image with its number, for a given zero-based
 * position. getInstance stores the position in the arguments. onActivityCreated reads it back and
 * fills the image and the label in the layout inflated by onCreateView.
 */
package xavier.llc.myandroidphone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.constant.AppConstants;
import xavier.llc.myandroidphone.util.AppUtil;

public class ScreenshotOptionFragment extends Fragment {
    private Activity activity;
    private ImageView imageViewScreenshotImage;
    private TextView textViewOption;

    public static Fragment getInstance(int position) {
        ScreenshotOptionFragment screenshotOptionFragment = new ScreenshotOptionFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("SCREENSHOT_FRAGMENT_POSITION", position);
        screenshotOptionFragment.setArguments(bundle);

        return screenshotOptionFragment;
    }

    private void initializeView() {
        // Needs onCreateView to have returned the layout and getInstance to have set the
        // arguments, since neither getView() nor getArguments() is checked for null.
        View rootView = getView();

        imageViewScreenshotImage = rootView.findViewById(R.id.imageViewScreenshotImage);
        textViewOption = rootView.findViewById(R.id.textViewOption);

        Bundle bundle = getArguments();
        int position = bundle.getInt("SCREENSHOT_FRAGMENT_POSITION");

        prepareScreenshotOptionView(position);
    }

    private void prepareScreenshotOptionView(int position) {
        // The position is zero-based and the label one-based: position 0 shows the image for
        // SCREENSHOT_OPTIONS_STACK[0] under the label 1, so position must stay below the array
        // length.
        int optionNo = position + 1;

        imageViewScreenshotImage.setImageResource(AppUtil.getImageResourceId("screenshot_option_"+AppConstants.SCREENSHOT_OPTIONS_STACK[optionNo-1]));

        // For a supported default locale AppUtil converts the number; otherwise plain digits are
        // shown.
        String optionLabel = AppUtil.isSupportedLanguage(Locale.getDefault()) ? AppUtil.toLocaleBasedNumberConversion(optionNo) : String.valueOf(optionNo);
        textViewOption.setText(optionLabel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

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
        return inflater.inflate(R.layout.screenshot_option_screen_section, null);
    }
}
