/*
 * Hosts the device-information screens behind a side drawer of eleven entries. Each entry is a
 * DeviceSpecsItem whose item type (1 to 11) showFragment maps to a title and a fragment placed
 * into R.id.container. The launch intent's KEY_POSITION and KEY_IS_NOTIFICATION_SCHEDULED extras
 * pick the first screen only on a fresh start. The menu icon and the back key both open
 * MenuActivity. The options menu offers sharing and rating, and a drawer-click counter is carried
 * across recreation through saved state.
 */
package xavier.llc.myandroidphone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.adapter.ListMenuItemsAdapter;
import xavier.llc.myandroidphone.fragment.APILevelFragment;
import xavier.llc.myandroidphone.fragment.CallDetailsFragment;
import xavier.llc.myandroidphone.fragment.CameraInfoFragment;
import xavier.llc.myandroidphone.fragment.InstalledAppsFragment;
import xavier.llc.myandroidphone.fragment.InternetStatusFragment;
import xavier.llc.myandroidphone.fragment.ManufacturerFragment;
import xavier.llc.myandroidphone.fragment.MemoryFragment;
import xavier.llc.myandroidphone.fragment.RAMSizeFragment;
import xavier.llc.myandroidphone.fragment.ScreenDensityFragment;
import xavier.llc.myandroidphone.fragment.ScreenSizeFragment;
import xavier.llc.myandroidphone.fragment.ScreenshotAllOptionsFragment;
import xavier.llc.myandroidphone.fragment.ScreenshotMyOptionFragment;
import xavier.llc.myandroidphone.manager.PersistenceManager;
import xavier.llc.myandroidphone.model.DeviceSpecsItem;
import xavier.llc.myandroidphone.util.AppUtil;

public class HomeActivity extends FragmentActivity {

	TextView titleText;
	ImageView drawerMenuIcon;
	/**
	 * Counts drawer item clicks; onSaveInstanceState and onRestoreInstanceState keep it under the
	 * key "interstitialAdCounter".
	 */
	private int interstitialAdCounter = 0;
	/**
	 * One-shot flag set in onCreate from the launch intent; showInstalledAppsFragment clears it
	 * the first time it passes it on.
	 */
	private boolean isActivityLaunchedFromAppInstalledNotification = false;

	/**
	 * Opens MenuActivity when the title bar's menu icon is tapped; the handler uses the outer
	 * activity for the intent.
	 */
	class DrawerMenuClickListener implements View.OnClickListener {

		final HomeActivity activity;

		DrawerMenuClickListener(HomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(HomeActivity.this, MenuActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * On Honeycomb and later it colours the action bar. On older versions it finds the window's
	 * title TextView and paints that view's parent, and the null checks let windows without a
	 * title pass through unchanged.
	 */
	@SuppressLint("NewApi")
	private void changeTitleBarAppearance() {

		int sdkVersion = Build.VERSION.SDK_INT;
		Drawable drawable = getResources().getDrawable(
				R.drawable.blue_color_action_bar);
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
			android.app.ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.setBackgroundDrawable(drawable);
			}

		} else {
			TextView titleTextView = getWindow().findViewById(
					android.R.id.title);
			if (titleTextView != null) {
				ViewParent parent = titleTextView.getParent();
				if (parent != null && parent instanceof View) {
					View view = (View) parent;
					view.setBackgroundResource(R.drawable.blue_color_action_bar);
				}
			}
		}
	}

	/**
	 * Returns the default display's width in physical pixels, read through DisplayMetrics.
	 */
	private int getDeviceWidth() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	/**
	 * When AppUtil.isCurrentVersionICSAndAbove() is true, sets the menu icon as the action bar
	 * logo and makes it tappable; the title bar colour is applied in every case.
	 */
	@SuppressLint("NewApi")
	private void handleActionBar() {
		// The manifest gives this screen a theme with an action bar, so getActionBar is not null.
		if (AppUtil.isCurrentVersionICSAndAbove()) {
			android.app.ActionBar actionBar = getActionBar();
			actionBar.setLogo(R.drawable.menu_icon);
			actionBar.setHomeButtonEnabled(true);

		}
		changeTitleBarAppearance();
	}

	/**
	 * Swaps whatever is in R.id.container for the given fragment without adding to the back stack.
	 * commit must happen before the activity saves its state, or the support library throws
	 * IllegalStateException.
	 */
	private void launchFragment(Fragment fragment) {

		FragmentTransaction fTransaction = getSupportFragmentManager()
				.beginTransaction();
		fTransaction.replace(R.id.container, fragment);
		fTransaction.commit();

	}

	/**
	 * The item type set here is the number showFragment switches on when the entry is tapped.
	 */
	private DeviceSpecsItem prepareMenuObject(String displayText,
			int drawableId, int itemType) {
		DeviceSpecsItem spec = new DeviceSpecsItem();
		spec.setDisplayText(displayText);
		spec.setDrawableId(drawableId);
		spec.setItemType(itemType);
		return spec;
	}

	private void rateApplication() {
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + getPackageName()));
			startActivity(marketIntent);
		} catch (Throwable th) {
			Log.e("MyAndroid",
					"Error occured while launching play store for rating app",
					th);
		}
	}

	/**
	 * Builds a text/plain ACTION_SEND with subject and body from resources. It wraps that intent
	 * in a chooser only when some activity resolves ACTION_CHOOSER, and otherwise sends it bare.
	 * Any exception, for example when nothing can handle the send, is swallowed.
	 */
	private void shareMessage() {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			String appLink = getString(R.string.share_text);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.share_subject));
			shareIntent.putExtra(Intent.EXTRA_TEXT, appLink);

			PackageManager packageManager = getPackageManager();
			Intent testIntent = new Intent(Intent.ACTION_CHOOSER);
			List<ResolveInfo> list = packageManager
					.queryIntentActivities(testIntent, 0);
			if (list != null && list.size() > 0) {
				shareIntent = Intent.createChooser(shareIntent,
						getString(R.string.share_heading));
			}
			startActivity(shareIntent);
		} catch (Exception ex) {
		}

	}

	private void showCallDetailsFragment() {
		launchFragment(CallDetailsFragment.getInstance());
	}

	private void showCameraInfoFragment() {
		launchFragment(CameraInfoFragment.getInstance());

	}

	private void showDensityFragment() {
		launchFragment(ScreenDensityFragment.getInstance());

	}

	/**
	 * Cases 1 to 11 match the item types from prepareLeftMenuOptionsList. For example, tapping
	 * Memory (type 2) sets the title "Memory" and shows MemoryFragment. Any other value, including
	 * the default 0 from KEY_POSITION, only sets the title "My Android Phone" and leaves the
	 * container unchanged.
	 */
	private void showFragment(int position) {
		switch (position) {

		case 1:
			titleText.setText("Installed Apps");

			showInstalledAppsFragment();
			break;
		case 2:
			titleText.setText("Memory");
			showMemoryFragment();
			break;
		case 3:
			titleText.setText("Screenshot");
			showScreenshotFragment();

			break;
		case 4:
			titleText.setText("Call History");
			showCallDetailsFragment();
			break;
		case 5:
			titleText.setText("Camera Information");
			showCameraInfoFragment();
			break;
		case 6:
			titleText.setText("Internet");
			showInternetStatusFragment();
			break;
		case 7:
			titleText.setText("Screen Size");
			showScreenSizeFragment();
			break;
		case 8:
			titleText.setText("Screen Density");
			showDensityFragment();
			break;
		case 9:
			titleText.setText("RAM");
			showRAMSizeFragment();
			break;
		case 10:
			titleText.setText("Android Version");
			showAPILevelFragment();
			break;
		case 11:
			titleText.setText("Model Info");
			showManufacturerFragment();
			break;
		default:
			titleText.setText("My Android Phone");
			break;
		}

	}

	/**
	 * Maps a drawer tap to a screen using the DeviceSpecsItem stored as the row view's tag, not
	 * the row position, so rows work in any order. The cast at the end requires the ListView's
	 * direct parent to be the DrawerLayout.
	 */
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

		final HomeActivity activity;

		private DrawerItemClickListener(HomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			DeviceSpecsItem menuItem = (DeviceSpecsItem) view.getTag();
			interstitialAdCounter++;
			showFragment(menuItem.getItemType());
			((DrawerLayout) parent.getParent()).closeDrawer(parent);

		}
	}

	/**
	 * Clears the notification flag before marking the fragment, so only the first Installed Apps
	 * display after a notification launch gets the mark.
	 */
	private void showInstalledAppsFragment() {
		InstalledAppsFragment appsFragment = InstalledAppsFragment.getInstance();
		if (isActivityLaunchedFromAppInstalledNotification) {
			isActivityLaunchedFromAppInstalledNotification = false;
			appsFragment.setFragmentLaunchedFromAppInstalledNotification();
		}
		launchFragment(appsFragment);

	}

	private void showInternetStatusFragment() {
		launchFragment(InternetStatusFragment.getInstance());

	}

	private void showManufacturerFragment() {
		launchFragment(ManufacturerFragment.getInstance());

	}

	private void showMemoryFragment() {
		launchFragment(MemoryFragment.getInstance());

	}

	private void showRAMSizeFragment() {
		launchFragment(RAMSizeFragment.getInstance());

	}

	private void showScreenSizeFragment() {
		launchFragment(ScreenSizeFragment.getInstance());

	}

	/**
	 * Shows the single-option screenshot screen when saved screenshot info exists, and the screen
	 * listing all options otherwise.
	 */
	private void showScreenshotFragment() {
		if (AppUtil.containsData(PersistenceManager.getDeviceScreenShotInfo()))
			launchFragment(ScreenshotMyOptionFragment.getInstance());
		else
			launchFragment(ScreenshotAllOptionsFragment.getInstance());
	}

	/**
	 * Does not call super, so back never closes this activity; it opens MenuActivity on top
	 * instead.
	 */
	@Override
	public void onBackPressed() {
		Intent menuIntent = new Intent(HomeActivity.this, MenuActivity.class);
		startActivity(menuIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("MyAndroid", "HomeActivity.onCreate() - Started");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		handleActionBar();

		ListMenuItemsAdapter adapter = new ListMenuItemsAdapter(this,
				prepareLeftMenuOptionsList());
		ListView leftMenuList = findViewById(R.id.listViewLeftMenu);
		leftMenuList.setAdapter(adapter);
		leftMenuList.setOnItemClickListener(new DrawerItemClickListener(this));

		// Must be assigned before showFragment below, which writes the title into it.
		titleText = findViewById(R.id.tvtitle);
		drawerMenuIcon = findViewById(R.id.ivdrawermenu);
		drawerMenuIcon.setOnClickListener(new DrawerMenuClickListener(this));

		Intent intent = getIntent();
		// On recreation the fragment manager restores the previous fragment, so the intent is read
		// only on a fresh start.
		if (savedInstanceState == null) {
			int position = intent.getIntExtra("KEY_POSITION", 0);
			boolean isFragmentLaunchedFromNotification = intent.getBooleanExtra(
					"KEY_IS_NOTIFICATION_SCHEDULED", false);
			if (isFragmentLaunchedFromNotification) {
				isActivityLaunchedFromAppInstalledNotification = true;
			}
			showFragment(position);
		}

		Log.i("MyAndroid", "HomeActivity.onCreate() - Ended");
		AppUtil.updateConfigurationWithLocale();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_home_screen, menu);
		return true;
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Share and rate are handled here, but every item still goes to the superclass, whose result
	 * is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_share:
			shareMessage();
			break;
		case R.id.menu_item_rate:
			rateApplication();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		interstitialAdCounter = savedInstanceState
				.getInt("interstitialAdCounter");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored before the superclass call, under the same key that onRestoreInstanceState reads.
		outState.putInt("interstitialAdCounter",
				interstitialAdCounter);
		super.onSaveInstanceState(outState);
	}

	/**
	 * List order is the drawer's display order, while each item's third argument is the type
	 * showFragment handles, so new entries need a matching case there.
	 */
	public ArrayList<DeviceSpecsItem> prepareLeftMenuOptionsList() {
		ArrayList<DeviceSpecsItem> list = new ArrayList<DeviceSpecsItem>();
		list.add(prepareMenuObject(getString(R.string.search),
				R.drawable.icon_app_search, 1));
		list.add(prepareMenuObject(getString(R.string.memory),
				R.drawable.icon_memory, 2));
		list.add(prepareMenuObject(getString(R.string.screen_shot),
				R.drawable.icon_screenshot, 3));
		list.add(prepareMenuObject(getString(R.string.call_details_title),
				R.drawable.icon_call_log, 4));
		list.add(prepareMenuObject(getString(R.string.camera_info),
				R.drawable.icon_camera, 5));
		list.add(prepareMenuObject(getString(R.string.internet_status),
				R.drawable.icon_network, 6));
		list.add(prepareMenuObject(getString(R.string.screen_size),
				R.drawable.icon_screen_size, 7));
		list.add(prepareMenuObject(getString(R.string.screen_density),
				R.drawable.icon_density, 8));
		list.add(prepareMenuObject(getString(R.string.ram),
				R.drawable.icon_ram, 9));
		list.add(prepareMenuObject(getString(R.string.os_version),
				R.drawable.icon_android_version, 10));
		list.add(prepareMenuObject(getString(R.string.manufacturer_title),
				R.drawable.icon_manufacturer_model, 11));

		return list;

	}

	public void showAPILevelFragment() {
		launchFragment(APILevelFragment.getInstance());
	}

}
