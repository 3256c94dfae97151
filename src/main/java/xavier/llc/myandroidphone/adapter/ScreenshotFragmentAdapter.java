/*
 * The page count follows the length of SCREENSHOT_OPTIONS_STACK, which is 4 with the codes shown.
 * getItem builds a fresh fragment from the position, so the pages come in array order.
 * FragmentStatePagerAdapter may drop pages that are off screen and call getItem again for them
 * later.
 */
package xavier.llc.myandroidphone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import xavier.llc.myandroidphone.constant.AppConstants;
import xavier.llc.myandroidphone.fragment.ScreenshotOptionFragment;

/**
 * One ScreenshotOptionFragment page for each code of AppConstants.SCREENSHOT_OPTIONS_STACK.
 */
public class ScreenshotFragmentAdapter extends FragmentStatePagerAdapter {

    public ScreenshotFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return ScreenshotOptionFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return AppConstants.SCREENSHOT_OPTIONS_STACK.length;
    }
}
