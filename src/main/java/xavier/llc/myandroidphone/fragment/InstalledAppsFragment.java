/*
 * Shows the installed apps in a list. The list is loaded and sorted once when the activity is
 * created, then narrowed through the adapter's filter after each change to the search text.
 * Sorting defaults to name, ascending. setFragmentLaunchedFromAppInstalledNotification changes
 * both fields, so it only has an effect if it runs before onActivityCreated. The adapter gets the
 * sorted list and also a row list that MyAppsTaskManager prepares from it.
 */
package xavier.llc.myandroidphone.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.adapter.InstalledApplicationsAdapter;
import xavier.llc.myandroidphone.manager.MyAppsTaskManager;
import xavier.llc.myandroidphone.model.InstalledApplicationInfo;
import xavier.llc.myandroidphone.util.MyAppsSortFieldEnum;
import xavier.llc.myandroidphone.util.SortDirectionEnum;

/**
 * Lists the launchable installed apps; the search box narrows the list by name.
 */
public class InstalledAppsFragment extends MasterFragment {

	// Sort of the list; newest installs first when opened from the notification.
	private MyAppsSortFieldEnum sortField = MyAppsSortFieldEnum.APPLICATION_NAME;
	/**
	 * These fields are read only in onActivityCreated, so changing them later does not re-sort a
	 * list already on screen.
	 */
	private SortDirectionEnum sortDirection = SortDirectionEnum.ASCENDING;

	private InstalledApplicationsAdapter appsAdapter;

	public static InstalledAppsFragment getInstance() {
		return new InstalledAppsFragment();
	}

	/**
	 * Called before the fragment is shown, so the list opens sorted by installation date, newest
	 * first.
	 */
	public void setFragmentLaunchedFromAppInstalledNotification() {
		sortField = MyAppsSortFieldEnum.INSTALLATION_DATE;
		sortDirection = SortDirectionEnum.DESCENDING;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is not null here, because onCreateView has already returned the inflated layout.
		View parentView = getView();

		List<InstalledApplicationInfo> appsList = MyAppsTaskManager
				.getInstalledApplications(sortField, sortDirection);
		appsAdapter = new InstalledApplicationsAdapter(getActivity()
				.getLayoutInflater(), appsList);
		// Later filter passes keep this sort.
		appsAdapter.setCurrentSortCriteria(sortField, sortDirection);
		// The rows come from a list that MyAppsTaskManager builds from appsList. The raw list went
		// to the constructor.
		appsAdapter.setRowItemList(MyAppsTaskManager
				.prepareInstalledAppsInfoListWithoutNativeAds(appsList));
		ListView listViewApps = parentView
				.findViewById(R.id.listViewInstalledApps);
		listViewApps.setAdapter(appsAdapter);

		EditText editTextSearch = parentView
				.findViewById(R.id.editTextSearchApps);
		editTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs after every edit, deletions included. An emptied box passes "" to the
				// filter.
				appsAdapter.getFilter().filter(s.toString());
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.installed_apps_screen, container,
				false);
	}
}
