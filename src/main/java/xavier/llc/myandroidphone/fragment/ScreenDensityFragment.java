package xavier.llc.myandroidphone.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.util.AppUtil;

/**
 * This fragment displays device screen density on screen.
 */
public class ScreenDensityFragment extends MasterFragment
{
	/** The ImageView instance displaying arrow. */
	private ImageView imageViewArrow;

	/** The LinearLayout instances holding different densities. */
	private LinearLayout linearLayoutLowDensity, linearLayoutMediumDensity, linearLayoutHighDensity, linearLayoutXHighDensity, linearLayoutXXHighDensity;

	/** The TextView instances holding name of different density of screen. */
	private TextView textViewLowDensity, textViewMediumDensity, textViewHighDensity, textViewXHighDensity, textViewXXHighDensity;

	/** The TextView instances holding value of different density of screen. */
	private TextView textViewLowDensityValue, textViewMediumDensityValue, textViewHighDensityValue, textViewXHighDensityValue, textViewXXHighDensityValue;

	/** The Animation Listener instance. */
	private Animation.AnimationListener setDensityAnimationListener;

	/** The AnimationRunnable instance. */
	private AnimationRunnable animationRunnable;

	/** The variable holding device's screen density. */
	private int deviceDensity;

	/**
	 * The AnimationRunnable class used to move the arrow according to device's density.
	 */
	private class AnimationRunnable implements Runnable
	{
		/** The variable holding duration of animation. */
		int duration;

		/** The ScreenDensityFragment instance. */
		final ScreenDensityFragment fragment;

		/**
		 * Instantiates a new animation runnable.
		 */
		private AnimationRunnable(ScreenDensityFragment screenDensityFragment)
		{
			// Duration of the arrow movement in milliseconds.
			duration = 1000;
			fragment = screenDensityFragment;
		}

		@Override
		public void run()
		{
			int centerYPoint = 0;
			// Thresholds 120, 160, 240 and 320 dpi pick the row; anything above 320 uses the last
			// row. These must match setDensitySelection so the arrow stops on the highlighted row.
			int deviceDensity = getDeviceDensity();

			if (deviceDensity <= DisplayMetrics.DENSITY_LOW)
			{
				// Row centre in its parent's coordinates; needs layout to have run, otherwise
				// getTop and getBottom are 0.
				centerYPoint = (fragment.linearLayoutLowDensity.getTop() + fragment.linearLayoutLowDensity.getBottom()) / 2;
			}
			else if (deviceDensity <= DisplayMetrics.DENSITY_MEDIUM)
			{
				centerYPoint = (fragment.linearLayoutMediumDensity.getTop() + fragment.linearLayoutMediumDensity.getBottom()) / 2;
			}
			else if (deviceDensity <= DisplayMetrics.DENSITY_HIGH)
			{
				centerYPoint = (fragment.linearLayoutHighDensity.getTop() + fragment.linearLayoutHighDensity.getBottom()) / 2;
			}
			else if (deviceDensity <= DisplayMetrics.DENSITY_XHIGH)
			{
				centerYPoint = (fragment.linearLayoutXHighDensity.getTop() + fragment.linearLayoutXHighDensity.getBottom()) / 2;
			}
			else
			{
				centerYPoint = (fragment.linearLayoutXXHighDensity.getTop() + fragment.linearLayoutXXHighDensity.getBottom()) / 2;
			}

			// Subtracting half the arrow height centres the arrow on the row; for a row from 100
			// to 200 and an arrow 40 high, the target is 150 - 20 = 130.
			fragment.moveViewToPosition(fragment.imageViewArrow, centerYPoint - (fragment.imageViewArrow.getHeight() / 2), duration);
		}
	}

	/**
	 * The SetDensityAnimationListener class used to listen to different animation events.
	 */
	class SetDensityAnimationListener implements Animation.AnimationListener
	{
		/** The ScreenDensityFragment instance. */
		final ScreenDensityFragment fragment;

		/**
		 * Instantiates a new SetDensityAnimationListener instance.
		 */
		SetDensityAnimationListener(ScreenDensityFragment screenDensityFragment)
		{
			fragment = screenDensityFragment;
		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			// Called to set density selection
			fragment.setDensitySelection();
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
		}
	}

	/**
	 * Constructor to instantiate a new instance of AnimationRunnable and SetDensityAnimationListener class.
	 */
	public ScreenDensityFragment()
	{
		// Both helpers are built in the constructor so they hold this fragment before any
		// lifecycle callback runs.
		setDensityAnimationListener = new SetDensityAnimationListener(this);
		animationRunnable = new AnimationRunnable(this);
		// 0 marks the density as not yet cached; getDeviceDensity then queries the display.
		deviceDensity = 0;
	}

	/**
	 * Gets the device's screen density in pixels per inch.
	 *
	 * @return the device density
	 */
	private int getDeviceDensity()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		int deviceDensity;

		// The value is never stored back into the field here, so unless it is set elsewhere the
		// display is queried on each call.
		if (this.deviceDensity != 0)
			deviceDensity = this.deviceDensity;
		else
		{
			// Needs an attached activity; calling this after detach would fail.
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			deviceDensity = metrics.densityDpi;
		}

		return deviceDensity;
	}

	/**
	 * Gets a new instance of this fragment.
	 *
	 * @return the ScreenDensityFragment instance.
	 */
	public static ScreenDensityFragment getInstance()
	{
		return new ScreenDensityFragment();
	}

	/**
	 * Initializes the views.
	 */
	private void initView()
	{
		View view = getView();
		imageViewArrow = view.findViewById(R.id.imageViewArrow);

		linearLayoutLowDensity = view.findViewById(R.id.llLowDensity);
		linearLayoutMediumDensity = view.findViewById(R.id.llMediumDensity);
		linearLayoutHighDensity = view.findViewById(R.id.llHighDensity);
		linearLayoutXHighDensity = view.findViewById(R.id.llXHighDensity);
		linearLayoutXXHighDensity = view.findViewById(R.id.llXXHighDensity);

		textViewLowDensityValue = view.findViewById(R.id.textViewLowDensityValue);
		textViewMediumDensityValue = view.findViewById(R.id.textViewMediumDensityValue);
		textViewHighDensityValue = view.findViewById(R.id.textViewHighDensityValue);
		textViewXHighDensityValue = view.findViewById(R.id.textViewXHighDensityValue);
		textViewXXHighDensityValue = view.findViewById(R.id.textViewXXHighDensityValue);

		textViewLowDensity = view.findViewById(R.id.textViewLowDensity);
		textViewMediumDensity = view.findViewById(R.id.textViewMediumDensity);
		textViewHighDensity = view.findViewById(R.id.textViewHighDensity);
		textViewXHighDensity = view.findViewById(R.id.textViewXHighDensity);
		textViewXXHighDensity = view.findViewById(R.id.textViewXXHighDensity);

		animationRunnable.duration = 1000;
	}

	/**
	 * Moves the view yDirection step to diff. Direction along Y axis.
	 *
	 * @param view the view to move
	 * @param yDirection the y towards the view should move
	 * @param duration the duration of animation
	 */
	private void moveViewToPosition(final View view, final int yDirection, final int duration)
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0.0f, yDirection);
		translateAnimation.setDuration(duration);
		// Keeps the arrow at its end position after the animation instead of snapping back.
		translateAnimation.setFillAfter(true);
		// The shared listener triggers the density highlight when the move finishes.
		translateAnimation.setAnimationListener(setDensityAnimationListener);
		view.startAnimation(translateAnimation);
	}

	/**
	 * Highlights the density selection matching the device, shows its value in pixels per inch and greys out the other density titles.
	 *
	 * @param linearLayout the instance of LinearLayout holding that density
	 * @param textViewDensityTitle the instance of TextView density title
	 * @param textViewDensityValue the instance of TextView holding density value
	 */
	private void onDensitySelectionChanges(final LinearLayout linearLayout, final TextView textViewDensityTitle, final TextView textViewDensityValue)
	{
		int deviceDensity = getDeviceDensity();
		linearLayout.setBackgroundResource(R.drawable.rounded_corners_yellow_color_background);
		textViewDensityTitle.setTypeface(null, Typeface.BOLD);
		textViewDensityValue.setVisibility(View.VISIBLE);
		textViewDensityValue.setText("(" + AppUtil.toLocaleBasedNumberConversion(deviceDensity) + " " + getString(R.string._pixels_per_inch) + ")");

		// Titles are compared by reference; every title except the selected one is greyed.
		if (textViewDensityTitle != textViewLowDensity)
		{
			textViewLowDensity.setTextColor(getResources().getColor(R.color.scrren_des));
		}

		if (textViewDensityTitle != textViewMediumDensity)
		{
			textViewMediumDensity.setTextColor(getResources().getColor(R.color.scrren_des));
		}

		if (textViewDensityTitle != textViewHighDensity)
		{
			textViewHighDensity.setTextColor(getResources().getColor(R.color.scrren_des));
		}

		if (textViewDensityTitle != textViewXHighDensity)
		{
			textViewXHighDensity.setTextColor(getResources().getColor(R.color.scrren_des));
		}

		if (textViewDensityTitle != textViewXXHighDensity)
		{
			textViewXXHighDensity.setTextColor(getResources().getColor(R.color.scrren_des));
		}
	}

	/**
	 * Selects the density bucket matching the device's screen density.
	 */
	private void setDensitySelection()
	{
		int deviceDensity = getDeviceDensity();

		if (deviceDensity <= DisplayMetrics.DENSITY_LOW)
		{
			onDensitySelectionChanges(linearLayoutLowDensity, textViewLowDensity, textViewLowDensityValue);
		}
		else if (deviceDensity <= DisplayMetrics.DENSITY_MEDIUM)
		{
			onDensitySelectionChanges(linearLayoutMediumDensity, textViewMediumDensity, textViewMediumDensityValue);
		}
		else if (deviceDensity <= DisplayMetrics.DENSITY_HIGH)
		{
			onDensitySelectionChanges(linearLayoutHighDensity, textViewHighDensity, textViewHighDensityValue);
		}
		else if (deviceDensity <= DisplayMetrics.DENSITY_XHIGH)
		{
			onDensitySelectionChanges(linearLayoutXHighDensity, textViewXHighDensity, textViewXHighDensityValue);
		}
		else
		{
			onDensitySelectionChanges(linearLayoutXXHighDensity, textViewXXHighDensity, textViewXXHighDensityValue);
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		getActivity().setTitle(R.string.screen_density);
		// Retaining the instance keeps the fragment, with its runnable and listener, across
		// configuration changes.
		setRetainInstance(true);
		initView();
		// Posting to a view runs the runnable after layout, when row positions are known.
		linearLayoutXXHighDensity.post(animationRunnable); // Posts the Runnable that moves the arrow once laid out.
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.device_density_screen, null);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
