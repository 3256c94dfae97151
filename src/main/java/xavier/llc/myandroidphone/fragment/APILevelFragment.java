/*
 * Screen showing the device's Android release string and, for a fixed set of SDK levels, a
 * matching version icon. onCreateView inflates the layout, and onActivityCreated then looks up and
 * fills its views, so it needs that view to exist first.
 */
package xavier.llc.myandroidphone.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import xavier.llc.myandroidphone.R;

public class APILevelFragment extends MasterFragment {

	int apiLevel;

	ImageView iconView;

	private String getBuildVersion() {

		// The user-visible release string, unlike the integer SDK level that picks the icon.
		return Build.VERSION.RELEASE;

	}

	public static APILevelFragment getInstance() {
		return new APILevelFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.os_version);
		View parentView = getView();
		TextView apiLevelValue = parentView
				.findViewById(R.id.textViewAPILevelValue);
		apiLevelValue.setText(getBuildVersion());
		iconView = parentView.findViewById(R.id.imageViewIcon);

		apiLevel = Build.VERSION.SDK_INT;
		// Each case matches one exact SDK level, and minor releases share their family's icon.
		switch (apiLevel) {

		case Build.VERSION_CODES.M:
			iconView.setImageResource(R.drawable.marshmallow);
			break;

		case Build.VERSION_CODES.LOLLIPOP:
			iconView.setImageResource(R.drawable.lolipop);
			break;
		case Build.VERSION_CODES.LOLLIPOP_MR1:
			iconView.setImageResource(R.drawable.lolipop);
			break;
		case Build.VERSION_CODES.N:
			iconView.setImageResource(R.drawable.naugat);
			break;
		case Build.VERSION_CODES.N_MR1:
			iconView.setImageResource(R.drawable.naugat);
			break;
		case Build.VERSION_CODES.JELLY_BEAN:
			iconView.setImageResource(R.drawable.jellybean);
			break;
		case Build.VERSION_CODES.JELLY_BEAN_MR1:
			iconView.setImageResource(R.drawable.jellybean);
			break;
		case Build.VERSION_CODES.JELLY_BEAN_MR2:
			iconView.setImageResource(R.drawable.jellybean);
			break;
		case Build.VERSION_CODES.KITKAT:
			iconView.setImageResource(R.drawable.kitkat);
			break;

		// Any level not listed leaves the icon unchanged and only shows the toast.
		default:
			Toast.makeText(getActivity(), "Not Found", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null root means no parent's layout params are applied to the inflated view.
		return inflater.inflate(R.layout.device_api_level_screen, null);
	}
}
