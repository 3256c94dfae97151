package xavier.llc.myandroidphone.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.util.AppUtil;

/**
 * This fragment displays device manufacturer name and model number on screen.
 */
public class ManufacturerFragment extends MasterFragment
{
	/**
	 * Gets the device manufacturer name.
	 *
	 * @return the device manufacturer name
	 */
	private String getDeviceManufacturerName()
	{
		// Build fields are read directly; the caller still guards against null.
		return Build.MANUFACTURER;
	}

	/**
	 * Gets the device model number.
	 *
	 * @return the device model number
	 */
	private String getDeviceModelNumber()
	{
		return Build.MODEL;
	}

	/**
	 * Gets a new instance of this fragment.
	 *
	 * @return the ManufacturerFragment instance.
	 */
	public static ManufacturerFragment getInstance()
	{
		return new ManufacturerFragment();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		getActivity().setTitle(R.string.manufacturer_model);
		View view = getView();
		TextView textViewManufacturerName = view.findViewById(R.id.textViewManufacturerName);
		TextView textViewModelNo = view.findViewById(R.id.textViewModelNo);
		String manufacturerName = getDeviceManufacturerName();

		// A null manufacturer is shown as empty text rather than passed to the capitalising
		// helper.
		if (manufacturerName == null)
		{
			manufacturerName = "";
		}
		else
		{
			//Convert first character of each word in string to upper case.
			manufacturerName = AppUtil.convertFirstCharOfWordsToUpperCase(manufacturerName);
		}

		String modelNo = getDeviceModelNumber();

		if (modelNo == null)
			modelNo = "";

		textViewManufacturerName.setText(manufacturerName);
		textViewModelNo.setText(modelNo);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.manufacturer_screen, null);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
