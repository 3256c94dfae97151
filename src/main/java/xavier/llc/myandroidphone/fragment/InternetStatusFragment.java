package xavier.llc.myandroidphone.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.util.AppUtil;

/**
 * This fragment displays the internet connection status on screen.
 */
public class InternetStatusFragment extends MasterFragment
{
	/** The Activity instance. */
	private Activity activity;

	/** The ImageView instance holding internet status image. */
	private ImageView imageViewInternetStatus;

	/** The TextView instance holding the name of wifi connected to. */
	private TextView textViewWiFiName;

	/** The TextView instance holding the mobile network type connected to. */
	private TextView textViewMobileNetworkText;

	/** The TextView instance holding text "WiFi". */
	private TextView textViewWiFiText;

	/** The TextView instance holding the "connected to" label. */
	private TextView textViewConnectedTo;

	/**
	 * Checks the mobile network type
	 *
	 * @param networkInfo the network info instance
	 */
	private void checkMobileTypeConnection(final NetworkInfo networkInfo)
	{
		// Only called with a non-null, non-Wi-Fi NetworkInfo. Subtypes listed map to 2G, 3G or 4G
		// labels; UNKNOWN gets its own message, and any subtype not listed shows the no-connection
		// state.
		switch (networkInfo.getSubtype())
		{
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				internetConnectionMobile(R.string._2g);
				break;

			case TelephonyManager.NETWORK_TYPE_CDMA:
				internetConnectionMobile(R.string._2g);
				break;

			case TelephonyManager.NETWORK_TYPE_EDGE:
				internetConnectionMobile(R.string._2g);
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				internetConnectionMobile(R.string._3g);
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				internetConnectionMobile(R.string._3g);
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				internetConnectionMobile(R.string._3g);
				break;

			case TelephonyManager.NETWORK_TYPE_GPRS:
				internetConnectionMobile(R.string._2g);
				break;

			case TelephonyManager.NETWORK_TYPE_HSDPA:
				internetConnectionMobile(R.string._3g);
				break;

			case TelephonyManager.NETWORK_TYPE_HSPA:
				internetConnectionMobile(R.string._3g);
				break;

			case TelephonyManager.NETWORK_TYPE_HSUPA:
				internetConnectionMobile(R.string._3g);
				break;

			case TelephonyManager.NETWORK_TYPE_IDEN:
				internetConnectionMobile(R.string._2g);
				break;

			case TelephonyManager.NETWORK_TYPE_LTE:
				internetConnectionMobile(R.string._4g);
				break;

			case TelephonyManager.NETWORK_TYPE_UMTS:
				internetConnectionMobile(R.string._3g);
				break;

			case TelephonyManager.NETWORK_TYPE_EHRPD:
				internetConnectionMobile(R.string._3g);
				break;

			case TelephonyManager.NETWORK_TYPE_HSPAP:
				internetConnectionMobile(R.string._3g);
				break;

			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				// Uses a separate method because the unknown text is longer and needs a different
				// text size.
				internetConnectionMobileNetworkUnknown(R.string.mobile_network_type_unknown);
				break;

			default:
				noInternetConnection();
				break;
		}
	}

	/**
	 * Gets a new instance of this fragment.
	 *
	 * @return the InternetStatusFragment instance.
	 */
	public static InternetStatusFragment getInstance()
	{
		return new InternetStatusFragment();
	}

	/**
	 * Displays the internet connection status of mobile network.
	 *
	 * @param id the string ID
	 */
	private void internetConnectionMobile(final int id)
	{
		textViewMobileNetworkText.setText(getString(id));
		// Mobile state hides the status image and both Wi-Fi views, leaving only the network type
		// and the "connected to" label.
		imageViewInternetStatus.setVisibility(View.GONE);
		textViewWiFiName.setVisibility(View.GONE);
		textViewWiFiText.setVisibility(View.GONE);
	}

	/**
	 * Displays the internet connection status of unknown mobile network.
	 *
	 * @param id the string ID
	 */
	private void internetConnectionMobileNetworkUnknown(final int id)
	{
		// getDimension returns pixels, so the value is applied in pixel units.
		textViewMobileNetworkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_mobile_network_unknown));
		textViewMobileNetworkText.setText(getString(id));
		imageViewInternetStatus.setVisibility(View.GONE);
		textViewWiFiName.setVisibility(View.GONE);
		textViewWiFiText.setVisibility(View.GONE);
	}

	/**
	 * Displays the internet connection status of wifi.
	 *
	 * @param context the Context
	 */
	private void internetConnectionWiFi(final Context context)
	{
		// Relies on the active network being Wi-Fi; getNetworkClass only calls this for TYPE_WIFI.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// getSSID returns the name wrapped in double quotes, so the quote characters are stripped
		// before display.
		String netName = AppUtil.removePrefixSuffix(wifiInfo.getSSID(), "\"");
		// Mobile text is hidden; the Wi-Fi name and label stay visible as set by resetVisibility.
		textViewMobileNetworkText.setVisibility(View.GONE);
		textViewWiFiName.setText(netName);
		imageViewInternetStatus.setImageResource(R.drawable.internet_wifi);
	}

	/**
	 * Displays no internet connection status on screen.
	 */
	private void noInternetConnection()
	{
		imageViewInternetStatus.setImageResource(R.drawable.not_available);
		textViewWiFiName.setText(R.string.no_internet);
		textViewMobileNetworkText.setVisibility(View.GONE);
		// Hides the "connected to" label too, so resetVisibility must run before the next check to
		// bring it back.
		textViewConnectedTo.setVisibility(View.GONE);
		textViewWiFiText.setVisibility(View.GONE);
	}

	/**
	 * Resets the visibility of views.
	 */
	private void resetVisibility()
	{
		// Each display method only hides views, so this restores them first.
		imageViewInternetStatus.setVisibility(View.VISIBLE);
		textViewMobileNetworkText.setVisibility(View.VISIBLE);
		textViewConnectedTo.setVisibility(View.VISIBLE);
		textViewWiFiName.setVisibility(View.VISIBLE);
		textViewWiFiText.setVisibility(View.VISIBLE);
	}

	/**
	 * Gets the Network Class of the connected network i.e. WiFi or mobile 3G etc. And then accordingly display appropriate message on screen.
	 *
	 * @param context the Context
	 */
	public void getNetworkClass(final Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no active network, which is shown as no internet.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo != null)
		{
			int networkType = networkInfo.getType();

			if (networkType == ConnectivityManager.TYPE_WIFI)
				internetConnectionWiFi(context);
			else
				checkMobileTypeConnection(networkInfo);
		}
		else
			noInternetConnection();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Cached so onResume and the unknown-network text size can use it later.
		activity = getActivity();
		// Views must be looked up after onCreateView has returned, which is why this is done here.
		activity.setTitle(R.string.internet_status);

		View view = getView();
		imageViewInternetStatus = view.findViewById(R.id.imageViewInternetStatus);
		textViewWiFiName = view.findViewById(R.id.textViewWiFiName);
		textViewMobileNetworkText = view.findViewById(R.id.textViewMobileNetworkText);
		textViewWiFiText = view.findViewById(R.id.textViewWiFiText);
		textViewConnectedTo = view.findViewById(R.id.textViewConnectedTo);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.internet_status_screen, null);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Visibility is reset and the status rechecked on every resume, so returning to the screen
		// reflects the current connection.
		resetVisibility();
		getNetworkClass(activity);
	}
}
