package xavier.llc.myandroidphone.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.manager.DeviceManager;
import xavier.llc.myandroidphone.manager.PersistenceManager;
import xavier.llc.myandroidphone.util.AppUtil;

/**
 * This fragment displays total and available internal and external storage of device on screen.
 */
public class MemoryFragment extends MasterFragment
{
	/**
	 * Gets the memory size along with its unit, in MB below 1024 MB and in GB otherwise, as RAMSizeFragment does.
	 *
	 * @param sizeInBytes the memory size in bytes
	 * @return the memory size along with its unit
	 */
	private String getExactSize(final long sizeInBytes)
	{
		// 1024-based units: 536,870,912 bytes is 512 MB and shows as "512 MB".
		float sizeInMB = sizeInBytes / (1024f * 1024f);

		// The cast drops the fraction, so 1023.9 MB shows as 1023 MB; from exactly 1024 MB on it
		// switches to GB, e.g. 3072 MB shows as 3 in the locale's decimal format.
		if (sizeInMB < 1024) // Measure it in MB.
			return AppUtil.toLocaleBasedNumberConversion((int) sizeInMB) + " " + getString(R.string.mb);
		else // Measure it in GB.
			return AppUtil.toLocaleBasedDecimalFormat(sizeInMB / 1024) + " " + getString(R.string.gb);
	}

	/**
	 * Gets a new instance of this fragment.
	 *
	 * @return the MemoryFragment instance.
	 */
	public static MemoryFragment getInstance()
	{
		return new MemoryFragment();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		getActivity().setTitle(R.string.memory);
		View view = getView();

		// Internal figures are read from the user data directory.
		String internalPath = Environment.getDataDirectory().getPath();
		((TextView) view.findViewById(R.id.textViewInternalTotal)).setText(getString(R.string.memory_internal_total,
				getExactSize(PersistenceManager.getTotalMemorySize(internalPath))));
		((TextView) view.findViewById(R.id.textViewInternalAvailable)).setText(getString(R.string.memory_internal_available,
				getExactSize(PersistenceManager.getAvailableMemorySize(internalPath))));

		//External section is shown only when real external media is mounted.
		if (DeviceManager.isExternalMemoryAvailable())
		{
			String externalPath = Environment.getExternalStorageDirectory().getPath();
			((TextView) view.findViewById(R.id.textViewExternalTotal)).setText(getString(R.string.memory_external_total,
					getExactSize(PersistenceManager.getTotalMemorySize(externalPath))));
			((TextView) view.findViewById(R.id.textViewExternalAvailable)).setText(getString(R.string.memory_external_available,
					getExactSize(PersistenceManager.getAvailableMemorySize(externalPath))));
			((TextView) view.findViewById(R.id.textViewExternalRemovable)).setText(getString(R.string.memory_external_removable,
					getString(DeviceManager.isPrimaryExternalStorageRemovable() ? R.string.yes : R.string.no)));
		}
		else
			view.findViewById(R.id.llExternalMemory).setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.memory_screen, null);
	}
}
