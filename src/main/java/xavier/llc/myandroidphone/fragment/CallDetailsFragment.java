package xavier.llc.myandroidphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.activity.Helsy_Const;
import xavier.llc.myandroidphone.adapter.KnownCallsDetailsAdapter;
import xavier.llc.myandroidphone.adapter.UnknownCallsDetailsAdapter;
import xavier.llc.myandroidphone.constant.AppConstants;
import xavier.llc.myandroidphone.manager.CallTaskManager;
import xavier.llc.myandroidphone.manager.DeviceManager;
import xavier.llc.myandroidphone.manager.InterApplicationHandler;
import xavier.llc.myandroidphone.manager.PermissionManager;
import xavier.llc.myandroidphone.model.CallContactDetailsData;
import xavier.llc.myandroidphone.model.CallDetailsData;
import xavier.llc.myandroidphone.util.CallTimeWindow;

/**
 * Shows the calls from the device's call log, split into known and unknown
 * contacts.
 */
public class CallDetailsFragment extends MasterFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in onActivityCreated. The fields below stay null until then, and all UI handlers depend
	 * on them.
	 */
	private Activity activity;
	// Holds the root view of the layout.
	private View mainLayoutView;
	// Holds the selected call window from the tabs.
	private CallTimeWindow callTimeWindow = CallTimeWindow.TODAY;
	// Main adapter class that holds the details of the known and the unknown
	// calls.
	private KnownCallsDetailsAdapter callsDetailsGridViewAdapter = null;
	private UnknownCallsDetailsAdapter callsDetailsListViewAdapter = null;
	// Whether this device can make phone calls.
	boolean canMakePhoneCalls = false;
	// Check whether the call log and contacts permission has been granted or
	// not?
	boolean hasCallLogPermission = false;
	boolean hasContactsPermission = false;
	// UI View components.
	private GridView gridViewCallDetails = null;
	private LinearLayout knownCallNoCallSection;
	private LinearLayout unknownCallNoCallSection;
	private ArrayList<CallContactDetailsData> knownContactCallList = null;
	private LinearLayout linearLayoutLastWeekCallTab = null;
	private LinearLayout linearLayoutTodayCallTab = null;
	private LinearLayout linearLayoutYesterdayCallTab = null;
	private ListView listViewCallDetails = null;
	private View linLayoutKnownCallsInProgressSection;
	private View linLayoutUnknownCallsInProgressSection;
	// Task to refresh the data in the background thread.
	private ReadCallLogTask readCallLogTask = null;
	private RelativeLayout relLayoutKnownCalls = null;
	private RelativeLayout relLayoutUnknownCalls = null;
	// Stores the Call details information in memory.
	private ArrayList<CallContactDetailsData> unknownContactCallList = null;
	// Tabs highlighter.
	private View viewLastWeekTabSelect = null;
	private View viewTodayTabSelect = null;
	private View viewYesterdayTabSelect = null;
	// Interstitial ad from google service provider.
	private InterstitialAd mInterstitialAd;

	/**
	 * Cleans the image cache of the known calls adapter.
	 */
	private void cleanKnownCallsAdapter() {
		// The adapter is null until the first non-empty result of known calls arrives, and on
		// devices that cannot call.
		if (callsDetailsGridViewAdapter != null) {
			callsDetailsGridViewAdapter.cleanImageCache();
		}
	}

	/**
	 * Factory method that creates a new instance of this fragment.
	 * 
	 * @return
	 */
	public static CallDetailsFragment getInstance() {
		return new CallDetailsFragment();
	}

	/**
	 * Requests a new interstitial ad from the ad provider.
	 */
	private void requestNewInterstitial() {
		// The placeholder test device id only marks a device as a test device if its id matches.
		// Otherwise this is a normal ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Private method to perform the Async call and to load the call details
	 * information. The task is performed to keep the user from waiting while
	 * the data is being loaded from the device.
	 * 
	 * @param argActivity
	 */
	private void handleAsyncTask(Activity argActivity) {
		// If a load is already running, only the progress UI is shown again instead of starting a
		// second task. Its result will refresh the lists.
		if (readCallLogTask != null
				&& readCallLogTask.getStatus() == AsyncTask.Status.RUNNING) {
			showProgressBarSection();
		} else {
			// An AsyncTask can execute only once, so each load needs a new instance.
			readCallLogTask = new ReadCallLogTask(this);
			readCallLogTask.execute(new CallTimeWindow[] { callTimeWindow });
		}
	}

	/**
	 * Hides the screen that was shown when the call log permission was not
	 * granted for the application.
	 */
	@SuppressLint("WrongConstant")
	private void hideCallLogPermissionRequiredScreen() {
		// Getting the root container.
		LinearLayout linearLayoutPermissionSection = mainLayoutView
				.findViewById(R.id.linearLayoutPermissionSection);
		linearLayoutPermissionSection.setVisibility(View.GONE);
		// Hiding the permission screen must reveal the content again, because
		// showCallLogPermissionRequiredScreen hid it; a device that cannot call keeps it hidden.
		if (canMakePhoneCalls) {
			showMainContentSection();
		}
	}

	/**
	 * Hides the main content section.
	 */
	@SuppressLint("WrongConstant")
	private void hideMainContentSection() {
		LinearLayout linearLayoutCallDataRootContainer = mainLayoutView
				.findViewById(R.id.linearLayoutCallDataRootContainer);
		linearLayoutCallDataRootContainer.setVisibility(View.GONE);
	}

	/**
	 * Hides the tabs section.
	 */
	@SuppressLint("WrongConstant")
	private void hideTabsSection() {
		LinearLayout tabStructureTimePeriodSection = mainLayoutView
				.findViewById(R.id.tabStructureTimePeriodSection);
		tabStructureTimePeriodSection.setVisibility(View.GONE);
	}

	/**
	 * Initialized the content of the fragment.
	 */
	private void initCallDetailsContentView() {
		// Grid that shows the calls made to known contacts.
		gridViewCallDetails = mainLayoutView
				.findViewById(R.id.gridViewCallDetails);
		// Load root section for known call.
		relLayoutKnownCalls = mainLayoutView
				.findViewById(R.id.relLayoutKnownCalls);
		// Progress section for known calls.
		linLayoutKnownCallsInProgressSection = relLayoutKnownCalls
				.findViewById(R.id.linLayoutKnownCallsInProgressSection);
		// Showing message to the users.
		knownCallNoCallSection = relLayoutKnownCalls
				.findViewById(R.id.knownCallNoCallSection);
		// List that shows the calls of unknown numbers.
		listViewCallDetails = mainLayoutView
				.findViewById(R.id.listViewCallDetails);
		listViewCallDetails.setClickable(false);
		// Load root section for unknown call.
		relLayoutUnknownCalls = mainLayoutView
				.findViewById(R.id.relLayoutUnknownCalls);
		// Progress section for unknown calls.
		linLayoutUnknownCallsInProgressSection = relLayoutUnknownCalls
				.findViewById(R.id.linLayoutUnknownCallsInProgressSection);
		// Showing appropriate message.
		unknownCallNoCallSection = relLayoutUnknownCalls
				.findViewById(R.id.unKnownCallNoCallSection);
	}

	/**
	 * Initialises the data on the tabs.
	 */
	@SuppressLint("WrongConstant")
	private void initTabView() {
		// Load the layout for today call tab.
		linearLayoutTodayCallTab = mainLayoutView
				.findViewById(R.id.linearLayoutTodayCallTab);
		// Load the layout for yesterday call tab.
		linearLayoutYesterdayCallTab = mainLayoutView
				.findViewById(R.id.linearLayoutYesterdayCallTab);
		// Load the layout for last week call tab.
		linearLayoutLastWeekCallTab = mainLayoutView
				.findViewById(R.id.linearLayoutLastWeekCallTab);
		// Set onClick listener for all the tabs.
		linearLayoutTodayCallTab.setOnClickListener(this);
		linearLayoutYesterdayCallTab.setOnClickListener(this);
		linearLayoutLastWeekCallTab.setOnClickListener(this);
		// Load the highlighter layout from the tabs.
		viewTodayTabSelect = mainLayoutView
				.findViewById(R.id.viewTodayTabSelect);
		viewYesterdayTabSelect = mainLayoutView
				.findViewById(R.id.viewYesterdayTabSelect);
		viewLastWeekTabSelect = mainLayoutView
				.findViewById(R.id.viewLastWeekTabSelect);
		// Hide all the highlighters.
		viewTodayTabSelect.setVisibility(View.GONE);
		viewYesterdayTabSelect.setVisibility(View.GONE);
		viewLastWeekTabSelect.setVisibility(View.GONE);
		// Make selected one to appear.
		switch (callTimeWindow) {
		case TODAY:
			viewTodayTabSelect.setVisibility(View.VISIBLE);
			break;

		case YESTERDAY:
			viewYesterdayTabSelect.setVisibility(View.VISIBLE);
			break;

		case LAST_WEEK:
			viewLastWeekTabSelect.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Initialises and load the views in the screen.
	 */
	private void initializeView() {
		// Tabs must be set up first: onClick uses the highlighter views that this step looks up.
		initTabView();
		initCallDetailsContentView();
		preparePermissionRequiredSection();
	}

	/**
	 * Load the permission section to show in case if the permission is not
	 * present.
	 */
	private void preparePermissionRequiredSection() {
		LinearLayout linearLayout = mainLayoutView
				.findViewById(R.id.linearLayoutPermissionSection);
		// Root section for permission.
		ImageView permissionRequiredIcon = linearLayout
				.findViewById(R.id.imageViewPermissionRequiredIcon);
		permissionRequiredIcon.setImageResource(R.drawable.call_logs);
		// Load detailed message from the string resource.
		TextView permissionRequiredMessageView = linearLayout
				.findViewById(R.id.textViewPermissionRequiredMessage);
		permissionRequiredMessageView
				.setText(R.string.message_call_logs_permission_required);
	}

	/**
	 * Method to prepare the view appropriately when the outgoing call
	 * capability is not present.
	 */
	private void prepareViewForFeatureNotAvailable() {
		showFeatureNotAvailableSection();
		hideTabsSection();
		hideMainContentSection();
	}

	/**
	 * Method to refresh the view from the data from the call log.
	 * 
	 * @param argCallWindow
	 */
	private void refreshCallDetailView(CallTimeWindow argCallWindow) {
		// Unlike handleAsyncTask, this always starts a new task. Callers must make sure no load is
		// running, as onClick does with its status check.
		readCallLogTask = new ReadCallLogTask(this);
		readCallLogTask.execute(new CallTimeWindow[] { argCallWindow });
	}

	/**
	 * Turns the clicked cell to its other face and the previously open cell back to its front.
	 */
	private void rotateView(View view) {
		int previousIndex = callsDetailsGridViewAdapter.getPreviousFlipIndex();
		if (previousIndex != -1 && getFlippedChild(previousIndex) != null) {
			getFlippedChild(previousIndex).setDisplayedChild(0);
		}
		((ViewFlipper) view.findViewById(R.id.view_flipper)).showNext();
	}

	/**
	 * Method to set the title on the action bar.
	 */
	private void setTitle() {
		// Set the title.
		activity.setTitle(R.string.call_details_title);
	}

	/**
	 * Method to launch the Call Log permission request screen.
	 */
	@SuppressLint("WrongConstant")
	private void showCallLogPermissionRequiredScreen() {
		// Preparing container.
		LinearLayout linearLayoutPermissionSection = mainLayoutView
				.findViewById(R.id.linearLayoutPermissionSection);
		// The button's click goes to onClick, which opens the settings.
		linearLayoutPermissionSection.setVisibility(View.VISIBLE);
		// Load button to navigate to permission.
		Button buttonPermissionSettings = linearLayoutPermissionSection
				.findViewById(R.id.buttonPermissionSettings);
		// Set on click listener for the button.
		buttonPermissionSettings.setOnClickListener(this);
		hideMainContentSection();
	}

	/**
	 * Method to show that the feature is not available in the screen.
	 */
	@SuppressLint("WrongConstant")
	private void showFeatureNotAvailableSection() {
		RelativeLayout relLayCallFeatureNotAvailableSection = mainLayoutView
				.findViewById(R.id.relLayCallFeatureNotAvailableSection);
		relLayCallFeatureNotAvailableSection.setVisibility(View.VISIBLE);
	}

	/**
	 * Method to show known call list.
	 */
	@SuppressLint("WrongConstant")
	private void showKnownCalls() {
		linLayoutKnownCallsInProgressSection.setVisibility(View.GONE);
		knownCallNoCallSection.setVisibility(View.GONE);
		gridViewCallDetails.setVisibility(View.VISIBLE);
	}

	/**
	 * Method to show the main container section.
	 */
	@SuppressLint("WrongConstant")
	private void showMainContentSection() {
		LinearLayout linearLayoutCallDataRootContainer = mainLayoutView
				.findViewById(R.id.linearLayoutCallDataRootContainer);
		linearLayoutCallDataRootContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Method to show that no known call is there.
	 */
	@SuppressLint("WrongConstant")
	private void showNoKnownCallsAvailable() {
		linLayoutKnownCallsInProgressSection.setVisibility(View.GONE);
		gridViewCallDetails.setVisibility(View.GONE);
		knownCallNoCallSection.setVisibility(View.VISIBLE);
	}

	/**
	 * Method to show that no unknown call is in the call log.
	 */
	@SuppressLint("WrongConstant")
	private void showNoUnknownCallsAvailable() {
		linLayoutUnknownCallsInProgressSection.setVisibility(View.GONE);
		listViewCallDetails.setVisibility(View.GONE);
		unknownCallNoCallSection.setVisibility(View.VISIBLE);
	}

	/**
	 * Show the progress bar while the call logs are loaded in the thread.
	 */
	@SuppressLint("WrongConstant")
	private void showProgressBarSection() {
		// Both panes switch to their spinners together, because a single task loads known and
		// unknown calls at once.
		gridViewCallDetails.setVisibility(View.GONE);
		knownCallNoCallSection.setVisibility(View.GONE);
		linLayoutKnownCallsInProgressSection.setVisibility(View.VISIBLE);
		listViewCallDetails.setVisibility(View.GONE);
		unknownCallNoCallSection.setVisibility(View.GONE);
		linLayoutUnknownCallsInProgressSection.setVisibility(View.VISIBLE);
	}

	/**
	 * Show's the unknown call list.
	 */
	@SuppressLint("WrongConstant")
	private void showUnknownCalls() {
		linLayoutUnknownCallsInProgressSection.setVisibility(View.GONE);
		unknownCallNoCallSection.setVisibility(View.GONE);
		listViewCallDetails.setVisibility(View.VISIBLE);
	}

	/**
	 * Updates the call details and separates the unknown from the known calls in
	 * the call log.
	 * 
	 * @param callDetailsData
	 */
	private void updateCallDetailsContentView(CallDetailsData callDetailsData) {
		// On a null result the last loaded lists are kept, so a failed read shows the previous
		// data rather than an empty screen.
		if (callDetailsData != null) {
			knownContactCallList = callDetailsData.getKnownContactCallList();
			unknownContactCallList = callDetailsData
					.getUnknownContactCallList();
		}
		// clean the adapters
		cleanKnownCallsAdapter();
		// Show information for known calls.
		if (knownContactCallList != null && knownContactCallList.size() > 0) {
			showKnownCalls();
			callsDetailsGridViewAdapter = new KnownCallsDetailsAdapter();
			callsDetailsGridViewAdapter.setCallsInList(knownContactCallList);
			// Cell heights must be computed after the list is set and before the grid asks for
			// views.
			callsDetailsGridViewAdapter.calculateHeightOfCells();
			gridViewCallDetails.setAdapter(callsDetailsGridViewAdapter);
			gridViewCallDetails.setOnItemClickListener(this);
		} else {
			showNoKnownCallsAvailable();
		}
		// Show information for unknown calls.
		if (unknownContactCallList != null && unknownContactCallList.size() > 0) {
			showUnknownCalls();
			callsDetailsListViewAdapter = new UnknownCallsDetailsAdapter();
			callsDetailsListViewAdapter.setCallsInList(unknownContactCallList);
			listViewCallDetails.setAdapter(callsDetailsListViewAdapter);
		} else {
			showNoUnknownCallsAvailable();
		}
	}

	public ViewFlipper getFlippedChild(int position) {
		// getChildAt indexes visible children only, so this position matches the adapter position
		// only while the grid is not scrolled.
		return (ViewFlipper) gridViewCallDetails.getChildAt(position);
	}

	/*
	 * Called immediately after onCreateView; the view is available for
	 * further configuration.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Store the href to the activity in memory for further use.
		activity = getActivity();
		// Loading the root view of the UI into memory for further use.
		mainLayoutView = getView();
		setTitle();
		// Checks to see whether the functionality is available or not?
		canMakePhoneCalls = DeviceManager.canDeviceMakePhoneCalls();

		if (canMakePhoneCalls) {
			initializeView();
		} else {
			prepareViewForFeatureNotAvailable();
		}
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onClick(View touchedView) {
		// Stop user from clicking before the data refresh is not done.
		if (readCallLogTask == null
				|| readCallLogTask.getStatus() != AsyncTask.Status.RUNNING) {
			// Find out the view that was clicked by the user.
			int viewId = touchedView.getId();
			// The permission button only opens the settings: the tabs keep their highlighter, and
			// onStart reloads the calls when the user comes back.
			if (viewId == R.id.buttonPermissionSettings) {
				// The value 10 is passed through to InterApplicationHandler; its meaning is
				// defined there.
				InterApplicationHandler.openSettings(getActivity(), 10);
				return;
			}
			// Hide all the tab highlighters.
			viewTodayTabSelect.setVisibility(View.GONE);
			viewYesterdayTabSelect.setVisibility(View.GONE);
			viewLastWeekTabSelect.setVisibility(View.GONE);
			switch (viewId) {
			case R.id.linearLayoutTodayCallTab:
				viewTodayTabSelect.setVisibility(View.VISIBLE);
				callTimeWindow = CallTimeWindow.TODAY;
				break;

				// Show advertisement if it's loaded in the app.
			case R.id.linearLayoutYesterdayCallTab:
				// When an ad is shown, the window is not changed yet. The refresh below reloads
				// the old window, and onAdClosed switches to yesterday afterwards.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					viewYesterdayTabSelect.setVisibility(View.VISIBLE);
					callTimeWindow = CallTimeWindow.YESTERDAY;
				}

				break;

			case R.id.linearLayoutLastWeekCallTab:
				viewLastWeekTabSelect.setVisibility(View.VISIBLE);
				callTimeWindow = CallTimeWindow.LAST_WEEK;
				break;
			}
			// This runs for every tab click and reloads whatever window is currently selected.
			refreshCallDetailView(callTimeWindow);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The ad object is always created, even when ads are off, so that isLoaded() in onClick
		// has a non-null target. It just stays unloaded.
		mInterstitialAd = new InterstitialAd(getContext());
		// The listener and the first request are set up only when this flag is on. Otherwise the
		// yesterday tab always takes the direct path.
		if (Helsy_Const.isActive_adMob) {
			mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdClosed() {
					viewYesterdayTabSelect.setVisibility(View.VISIBLE);
					callTimeWindow = CallTimeWindow.YESTERDAY;
					// Load the yesterday data now that the tab is selected.
					refreshCallDetailView(callTimeWindow);
					// Each interstitial can be shown only once, so a fresh one is requested after
					// every close.
					requestNewInterstitial();
				}
			});

			requestNewInterstitial();
		}
		return inflater.inflate(R.layout.call_details_screen, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the cached images when the fragment goes away. The views themselves are not
		// released here.
		cleanKnownCallsAdapter();
	}

	/**
	 * open the flipper view like flip card
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			int currentIndex = callsDetailsGridViewAdapter
					.getCurrentFlipIndex();

			// if another item already open, then we need to close it.
			if (currentIndex != -1 && currentIndex != position) {
				callsDetailsGridViewAdapter.setPreviousFlipIndex(currentIndex);
			}

			// open the flipper view.
			rotateView(view);
			// Child 0 of the flipper is the front face, so any other displayed child means the
			// card is showing its back.
			boolean isFlipped = ((ViewFlipper) view
					.findViewById(R.id.view_flipper)).getDisplayedChild() != 0;

			if (isFlipped) {
				callsDetailsGridViewAdapter.setCurrentFlipIndex(position);
			} else {
				// Closing resets both indices to -1, the "none open" value checked above.
				callsDetailsGridViewAdapter.setCurrentFlipIndex(-1);
				callsDetailsGridViewAdapter.setPreviousFlipIndex(-1);
			}
			callsDetailsGridViewAdapter.setCurrentFlipActive(isFlipped);
			callsDetailsGridViewAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Check the permission's status.
		hasCallLogPermission = PermissionManager.checkPermissionStatus(
				AppConstants.PERMISSION_READ_CALL_LOG[0], getActivity());
		hasContactsPermission = PermissionManager.checkPermissionStatus(
				AppConstants.PERMISSION_READ_CONTACTS[0], getActivity());
		// Show the call log read permission request screen if the permission is
		// not present.
		if (hasCallLogPermission) {
			hideCallLogPermissionRequiredScreen();
			// When calls are not supported, initializeView never ran, so the task must not start:
			// its progress views would be null.
			if (canMakePhoneCalls) {
				handleAsyncTask(activity);
			}
		} else {
			showCallLogPermissionRequiredScreen();
		}
	}

	/**
	 * Task to load the calls of the selected time window from the device's
	 * call log.
	 *
	 */
	private class ReadCallLogTask extends
			AsyncTask<Object, Void, Object> {

		// Outer class instance for further use.
		final CallDetailsFragment outerFragment;

		/**
		 * Constructor to initialize the outer class instances to further call
		 * the method from the code.
		 */
		private ReadCallLogTask(CallDetailsFragment argOuterFragment) {
			outerFragment = argOuterFragment;
		}

		/**
		 * Method to load the list of calls that was made as per user requests.
		 * 
		 * @param argsCallWindow
		 * @return
		 */
		protected CallDetailsData readCallLogs(CallTimeWindow... argsCallWindow) {
			// Any exception from the analysis becomes a null result, and
			// updateCallDetailsContentView then keeps the previous lists.
			CallDetailsData callDetailsData = null;
			try {
				callDetailsData = CallTaskManager
						.analyzeCallLogs(argsCallWindow[0]);
			} catch (Exception e) {
				// Do nothing
			}
			return callDetailsData;
		}

		/**
		 * Returns the result to the main control.
		 * 
		 * @param argCallDetailsData
		 */
		protected void deliverResult(CallDetailsData argCallDetailsData) {
			// This calls the base onPostExecute directly, not the override, which avoids recursing
			// back into this method.
			super.onPostExecute(argCallDetailsData);
			outerFragment.updateCallDetailsContentView(argCallDetailsData);
		}

		/**
		 * Fetches the data in the background thread.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			// execute() is always called with a CallTimeWindow array, which makes this cast valid.
			// Only the first element is read.
			return readCallLogs((CallTimeWindow[]) params);
		}

		/**
		 * Ends when the data is loaded and the result is returned
		 * to it's called form control.
		 */
		@Override
		protected void onPostExecute(Object result) {
			deliverResult((CallDetailsData) result);
		}

		/*
		 * Hiding the main container and showing the progress bar.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work starts, so the spinners are up
			// before any result arrives.
			outerFragment.showProgressBarSection();
		}
	}
}
