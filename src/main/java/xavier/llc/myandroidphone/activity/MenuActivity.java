/*
 * Shows a menu of device-info entries as a list and, when an entry is tapped, opens HomeActivity
 * with that entry's type, sometimes after an interstitial ad and runtime permission requests. A
 * tap stores the tapped view and its item in fields. checkForUserPermission then sends types 4 and
 * 5 through a chain of permission checks, while other types go straight to HomeActivity. Each
 * permission request has its own request code, and onRequestPermissionsResult maps the code back
 * to a result handler that either re-enters the chain or opens HomeActivity. When an interstitial
 * closes, the ad listener resumes the same chain by reading the item back from the stored view.
 */
package xavier.llc.myandroidphone.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.adapter.MenuScreenListAdapter;
import xavier.llc.myandroidphone.constant.AppConstants;
import xavier.llc.myandroidphone.manager.PermissionManager;
import xavier.llc.myandroidphone.model.DeviceSpecsItem;

public class MenuActivity extends AppCompatActivity {

	/**
	 * View of the last tapped list row; its tag holds the DeviceSpecsItem, which onAdClosed reads
	 * again after an interstitial.
	 */
	View clickedItemView;

	/**
	 * Assigned by the OnItemClick constructor rather than directly in onCreate; the click handler
	 * and the ad listener reach item and checkForUserPermission through it.
	 */
	MenuActivity activity;

	/**
	 * Result of the latest camera check, refreshed each time handleCameraFeaturePermission runs.
	 */
	private boolean hasCameraPermission = false;

	private boolean hasReadCallLogPermission = false;

	private boolean hasReadContactsPermission = false;

	private boolean hasReadExternalStoragePermission = false;

	/**
	 * Menu entry currently being acted on; every permission result handler does nothing while it
	 * is null, as it is before any tap.
	 */
	private DeviceSpecsItem item;

	ImageView drawerButton;
	/* AdMob */
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;

	/**
	 * Loads the next interstitial into mInterstitialAd; it is called in onCreate and after each ad
	 * closes, so a shown ad is replaced for a later tap.
	 */
	private void  requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onBackPressed() {
		// Clears the task and restarts HTapToStartActivity instead of calling super, so back never
		// returns to an earlier screen of this task.
		final Intent intent = new Intent(this,
				HTapToStartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	private void changeTitleBarAppearance() {
		int currentapiVersion = Build.VERSION.SDK_INT;

		Drawable draw = getResources().getDrawable(R.drawable.blue_color_action_bar);

		// From Honeycomb onward the compat action bar is tinted; older versions colour the
		// parent of the window's title view instead.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {

			android.support.v7.app.ActionBar bar = getSupportActionBar();
			if (bar != null) {
				bar.setBackgroundDrawable(draw);
			}

		} else {

			// Reaches the title view through the window; its parent is the bar that gets coloured,
			// and the instanceof check guards the cast.
			TextView titleTextView = getWindow().findViewById(
					android.R.id.title);
			if (titleTextView != null) {

				ViewParent vp = titleTextView.getParent();
				if (vp != null && vp instanceof View) {
					View v = (View) vp;
					v.setBackgroundResource(R.drawable.blue_color_action_bar);
				}
			}

		}

	}

	/**
	 * Routes by item type: 4 needs call log then contacts, 5 needs camera then external storage,
	 * and any other type opens HomeActivity at once. It is re-entered after a grant so the next
	 * permission in the chain is checked.
	 */
	private void checkForUserPermission() {
		switch (item.getItemType()) {
			case 4: {
				handleCallHistoryFeaturePermission();
				break;
			}
			case 5: {
				handleCameraFeaturePermission();
				break;
			}
			default: {
				startHomeActivity(item);
				break;
			}
		}
	}

	/**
	 * Checks call log first and contacts only once call log is granted, requesting whichever is
	 * missing first; the answer arrives later through onRequestPermissionsResult.
	 */
	private void handleCallHistoryFeaturePermission() {
		hasReadCallLogPermission = PermissionManager
				.checkPermissionStatus(AppConstants.PERMISSION_READ_CALL_LOG[0],
						this);
		if (hasReadCallLogPermission) {
			hasReadContactsPermission = PermissionManager
					.checkPermissionStatus(AppConstants.PERMISSION_READ_CONTACTS[0],
							this);
			if (hasReadContactsPermission) {
				startHomeActivity(item);
			} else {
				handleReadContactsPermission();
			}
		} else {
			handleReadCallLogPermission();
		}
	}

	/**
	 * Same pattern as the call history chain: camera must be granted before external storage is
	 * checked or requested.
	 */
	private void handleCameraFeaturePermission() {
		hasCameraPermission = PermissionManager
				.checkPermissionStatus(AppConstants.PERMISSION_CAMERA[0],
						this);
		if (hasCameraPermission) {
			hasReadExternalStoragePermission = PermissionManager
					.checkPermissionStatus(AppConstants.PERMISSION_READ_EXTERNAL_STORAGE[0],
							this);
			if (hasReadExternalStoragePermission) {
				startHomeActivity(item);
			} else {
				handleReadExternalStoragePermission();
			}
		} else {
			handleCameraPermission();
		}
	}

	/**
	 * Request code 1003 ties the user's answer to handleCameraPermissionResult.
	 */
	private void handleCameraPermission() {
		PermissionManager
				.handleRequestForPermission(this,
						AppConstants.PERMISSION_CAMERA,
						1003);
	}

	/**
	 * On denial the feature opens anyway; on a grant checkForUserPermission runs again, which
	 * re-checks camera and then requests external storage if it is still missing.
	 */
	private void handleCameraPermissionResult(String permission, int grantResult) {
		if (item != null) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				startHomeActivity(item);
			} else {
				checkForUserPermission();
			}
		}
	}

	private void handleReadCallLogPermission() {
		PermissionManager
				.handleRequestForPermission(this,
						AppConstants.PERMISSION_READ_CALL_LOG,
						1001);
	}

	/**
	 * Denial still opens HomeActivity; a grant re-enters the chain so that contacts are checked
	 * next.
	 */
	private void handleReadCallLogPermissionResult(String permission,
												   int grantResult) {
		if (item != null) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				startHomeActivity(item);
			} else {
				hasReadCallLogPermission = true;
				checkForUserPermission();
			}
		}
	}

	private void handleReadContactsPermission() {

		PermissionManager
				.handleRequestForPermission(this,
						AppConstants.PERMISSION_READ_CONTACTS,
						1002);

	}

	/**
	 * A denial shows the rationale dialog only when the platform reports that a rationale should
	 * be shown; otherwise, and after a grant, HomeActivity opens with the current item.
	 */
	private void handleReadContactsPermissionResult(String permission,
													int grantResult) {
		if (item != null) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						permission)) {
					showReadContactsPermissionRationaleDialog();
				} else {
					startHomeActivity(item);
				}
			} else {
				hasReadContactsPermission = true;
				startHomeActivity(item);
			}
		}
	}

	private void handleReadExternalStoragePermission() {
		PermissionManager
				.handleRequestForPermission(
						this,
						AppConstants.PERMISSION_READ_EXTERNAL_STORAGE,
						1004);
	}

	/**
	 * Opens HomeActivity whatever the grant result, because storage is the last step of the camera
	 * chain.
	 */
	private void handleReadExternalStoragePermissionResult(String permission,
														   int grantResult) {
		if (item != null) {
			startHomeActivity(item);
		}
	}

	private static DeviceSpecsItem prepareMenuObject(String title,
													 int drawableId, int itemType) {

		DeviceSpecsItem item = new DeviceSpecsItem();
		item.setDisplayText(title);
		item.setDrawableId(drawableId);
		item.setItemType(itemType);
		return item;

	}

	/**
	 * Builds the eleven entries in display order; item types 1 to 11 are the values that
	 * checkForUserPermission switches on and that HomeActivity receives as KEY_POSITION.
	 */
	private ArrayList<DeviceSpecsItem> prepareMenuScreenList() {
		ArrayList<DeviceSpecsItem> menuSpecsList = new ArrayList<>();

		menuSpecsList.add(prepareMenuObject(getString(R.string.search), R.drawable.icon_app_search, 1));
		menuSpecsList.add(prepareMenuObject(getString(R.string.memory),
				R.drawable.icon_memory, 2));
		menuSpecsList.add(prepareMenuObject(getString(R.string.screen_shot),
				R.drawable.icon_screenshot, 3));
		menuSpecsList.add(prepareMenuObject(getString(R.string.call_details_title),
				R.drawable.icon_call_log, 4));
		menuSpecsList.add(prepareMenuObject(getString(R.string.camera_info),
				R.drawable.icon_camera, 5));
		menuSpecsList
				.add(prepareMenuObject(getString(R.string.internet_status),
						R.drawable.icon_network, 6));
		menuSpecsList.add(prepareMenuObject(getString(R.string.screen_size),
				R.drawable.icon_screen_size, 7));
		menuSpecsList.add(prepareMenuObject(getString(R.string.screen_density),
				R.drawable.icon_density, 8));
		menuSpecsList.add(prepareMenuObject(getString(R.string.ram),
				R.drawable.icon_ram, 9));
		menuSpecsList.add(prepareMenuObject(getString(R.string.os_version),
				R.drawable.icon_android_version, 10));
		menuSpecsList
				.add(prepareMenuObject(getString(R.string.manufacturer_title),
						R.drawable.icon_manufacturer_model, 11));
		return menuSpecsList;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void showReadContactsPermissionRationaleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.message_contacts_permission_required));
		builder.setPositiveButton(getString(R.string.okgohead),
				new ContactsRationalePositiveListener(this));
		builder.setNegativeButton(getString(R.string.notnow),
				new ContactsRationaleNegativeListener(this));
		builder.show();
	}

	/**
	 * Passes only the item type to HomeActivity, under the KEY_POSITION extra.
	 */
	private void startHomeActivity(DeviceSpecsItem item) {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("KEY_POSITION", item.getItemType());
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.menu_screen);

		// Created even when ads are off, so it is never null when OnItemClick calls isLoaded on
		// it.
		mInterstitialAd = new InterstitialAd(this);

		// Banner and interstitial are set up and loaded only when Helsy_Const.isActive_adMob is
		// true.
		if (Helsy_Const.isActive_adMob) {
			mAdView = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();


			// Start loading the ad in the background.
			mAdView.loadAd(adRequest);

			// InterstitialAd

			mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdClosed() {
					// Recovers the clicked item from the view stored in clickedItemView by
					// onItemClick, so the menu action resumes after the interstitial is dismissed;
					// clickedItemView is only set once an item has been clicked.
					activity.item = (DeviceSpecsItem) clickedItemView.getTag();
					activity.checkForUserPermission();
					requestNewInterstitial();
				}
			});

			requestNewInterstitial();
		}
		changeTitleBarAppearance();
		drawerButton = findViewById(R.id.ivdrawermenu);
		drawerButton.setOnClickListener(new DrawerButtonClickListener(this));
		ListView lvMenu = findViewById(R.id.listViewMenu);
		MenuScreenListAdapter adapter = new MenuScreenListAdapter(this,
				prepareMenuScreenList());
		lvMenu.setAdapter(adapter);
		// Constructing OnItemClick also sets the activity field that the click handler and the ad
		// listener use.
		lvMenu.setOnItemClickListener(new OnItemClick(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * The dialog's "not now" choice opens HomeActivity for the current item without the contacts
	 * permission.
	 */
	class ContactsRationaleNegativeListener implements
			DialogInterface.OnClickListener {

		final MenuActivity activity;

		ContactsRationaleNegativeListener(MenuActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (activity.item != null) {
				activity.startHomeActivity(activity.item);
			}
		}

	}

	/**
	 * The dialog's "go ahead" choice issues the contacts request again.
	 */
	class ContactsRationalePositiveListener implements
			DialogInterface.OnClickListener {

		final MenuActivity activity;

		ContactsRationalePositiveListener(MenuActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.handleReadContactsPermission();
		}
	}

	// Permission results are handled only on API 23 and above
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			// Only the first permission and result are read, because each request here asks for a
			// single permission; empty arrays, which an interrupted request returns, are ignored.
			if (permissions != null && permissions.length != 0
					&& grantResults != null && grantResults.length != 0) {
				String permission = permissions[0];
				int grantResult = grantResults[0];
				// Codes 1001 to 1004 match the ones passed by the handle...Permission request
				// methods.
				switch (requestCode) {
					case 1001:
						handleReadCallLogPermissionResult(permission, grantResult);
						break;
					case 1002:
						handleReadContactsPermissionResult(permission, grantResult);
						break;
					case 1003:
						handleCameraPermissionResult(permission, grantResult);
						break;
					case 1004:
						handleReadExternalStoragePermissionResult(permission, grantResult);
					default:
						break;
				}
			}

		}
	}

	/**
	 * Click handler for the menu list; its constructor stores the activity in the outer class's
	 * activity field, not in a field of its own.
	 */
	private class OnItemClick implements AdapterView.OnItemClickListener {

		private OnItemClick(MenuActivity activity) {
			MenuActivity.this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			clickedItemView = view;

			// Randomly decide whether to try showing an interstitial before opening the item
			Random r = new Random();
			// nextInt(2) yields 0 or 1, so admobInterval is 1 or 2. For example, 0 + 1 = 1 takes
			// case 1, which shows a loaded ad and leaves the item to onAdClosed; 1 + 1 = 2 goes to
			// default and opens the item directly.
			int admobInterval = r.nextInt(2) + 1;
			switch (admobInterval) {


				case 1: {
					// If no ad is loaded the tap is not lost; the item is handled straight away.
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					} else {
						activity.item = (DeviceSpecsItem) view.getTag();
						activity.checkForUserPermission();
					}
					break;
				}

				default: {
					activity.item = (DeviceSpecsItem) view.getTag();
					activity.checkForUserPermission();
					break;
				}
			}

		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// KEY_IS_ANIMATION_DONE is written as true before super so that it is part of the saved
		// state.
		outState.putBoolean("KEY_IS_ANIMATION_DONE", true);
		super.onSaveInstanceState(outState);
	}

	class DrawerButtonClickListener implements View.OnClickListener {

		final MenuActivity activity;

		DrawerButtonClickListener(MenuActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The drawer button acts like back: it returns to HTapToStartActivity in a cleared
			// task.
			onBackPressed();

		}

	}

}
