package xavier.llc.myandroidphone.fragment;

import android.support.v4.app.Fragment;

/**
 * Base class of the feature fragments shown by HomeActivity.
 */
public class MasterFragment extends Fragment {
}
