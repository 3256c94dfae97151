package xavier.llc.myandroidphone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.util.AppUtil;

/**
 * This fragment displays total RAM of device on screen.
 */
public class RAMSizeFragment extends MasterFragment
{
	/** The ramSizeUnit instance holding the instance of size unit. */
	private String ramSizeUnit;

	/** The value instance holding the last RAM size formatted in GB. */
	private String value;

	/**
	 * Gets the ram size and unit.
	 *
	 * @param ramSize the ram size
	 * @return the ram size along with its unit
	 */
	private String getExactSize(final float ramSize)
	{
		String size;

		// ramSize is in MB; below 1024 it is shown as a whole number of MB, otherwise divided by
		// 1024 and shown in GB, so 3072 MB becomes 3 GB.
		if (ramSize < 1024) // Measure it in MB.
		{
			size = AppUtil.toLocaleBasedNumberConversion((int) ramSize);
			// Sets the unit as a side effect; callers must read ramSizeUnit only after this
			// returns.
			ramSizeUnit = getString(R.string.mb);
		}
		else // Measure it in GB.
		{
			value = AppUtil.toLocaleBasedDecimalFormat((ramSize / 1024));
			ramSizeUnit = getString(R.string.gb);
			size = value;
		}

		return size;
	}

	/**
	 * Static method that returns a new instance of this fragment.
	 *
	 * @return the RAMSizeFragment instance
	 */
	public static RAMSizeFragment getInstance()
	{
		return new RAMSizeFragment();
	}

	/**
	 * Gets the size of RAM.
	 *
	 * @return the string holding the RAM size along its unit
	 */
	private String getRAMSize()
	{
		int totalRam = 0;
		RandomAccessFile reader = null;
		String memTotalLine = null;

		try
		{
			// The first line of /proc/meminfo holds the total memory in kB, for example "MemTotal:
			// 2048000 kB".
			reader = new RandomAccessFile("/proc/meminfo", "r");

			if (reader != null)
			{
				try
				{
					memTotalLine = reader.readLine();
					// Get the numbers only.
					memTotalLine = memTotalLine.replaceAll("[\\D]", "");
					// Any read or parse failure leaves totalRam at 0, which is then shown as 0 MB.
					totalRam = Integer.parseInt(memTotalLine);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Streams must be closed.
					try
					{
						reader.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if (reader != null)
					reader.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}

		// totalRam contains the metric KB, so we have to convert it to MB.
		totalRam = totalRam / 1024;
		//Display RAM size along with unit on screen.
		return getExactSize(totalRam);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		getActivity().setTitle(R.string.title_ram);
		View v = getView();

		TextView textViewRAMSizeValue = v.findViewById(R.id.textViewRAMSizeValue);
		TextView textViewRAMSizeUnit = v.findViewById(R.id.textViewRAMSizeUnit);
		// Only the language part before the first underscore is compared, so en_US counts as
		// English.
		String language = AppUtil.getApplicationLocale().toString();
		String[] arrLanguage = language.split("_");
		String languageCode = arrLanguage[0];

		//Check if user's selected language is English.
		if (languageCode.equals(Locale.ENGLISH.toString()))
		{
			//Display ram size and its unit horizontally on screen.
			textViewRAMSizeValue.setText(getRAMSize() + " " + ramSizeUnit);
		}
		else
		{
			// Called first on its own so ramSizeUnit is set before the next line reads it.
			textViewRAMSizeValue.setText(getRAMSize());
			textViewRAMSizeUnit.setText(ramSizeUnit);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.device_ram_size_screen, null);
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
	}
}
