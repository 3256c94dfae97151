package xavier.llc.myandroidphone.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.application.MyAndroidApplication;
import xavier.llc.myandroidphone.listeners.RowItemInterface;
import xavier.llc.myandroidphone.manager.MyAppsTaskManager;
import xavier.llc.myandroidphone.model.InstalledApplicationInfo;
import xavier.llc.myandroidphone.util.AppUtil;
import xavier.llc.myandroidphone.util.MyAppsSortFieldEnum;
import xavier.llc.myandroidphone.util.SortDirectionEnum;

/**
 * This class is the Adapter for the Application list screen.
 */
public class InstalledApplicationsAdapter extends BaseAdapter implements Filterable {

   /** Holds the current applications list. */
   private List<InstalledApplicationInfo> currentApplicationList;

   /** The list of Application information items. */
   private List<InstalledApplicationInfo> originalApplicationList;
   
   /* Types of rows */
   private final int AD_VIEW = 0;

   /**
    * View type codes returned by getItemViewType; they must stay within 0..getViewTypeCount()-1,
    * so with two types only 0 and 1 are valid.
    */
   private final int APP_INFO_VIEW = 1;
   
   /** Holds the current sort direction. */
   private SortDirectionEnum currentSortDirection = SortDirectionEnum.ASCENDING;
   
   /** Holds the current sort field. */
   private MyAppsSortFieldEnum currentSortField = MyAppsSortFieldEnum.APPLICATION_NAME;
   
   /** Our Package Manager. */
   PackageManager packageManager = null;

   /** The Layout inflator, used to inflate each row. */
   private LayoutInflater layoutInflater = null;

   /**
    * Package name of this app, used by isOtherApp so the list never offers launch or uninstall for
    * this app itself.
    */
   private String myAndroidAppPackageName = null;

   /**
    * Rows actually displayed; getCount, getItem and getItemViewType read this list, not
    * currentApplicationList, so nothing shows until it is set by setRowItemList or by the filter.
    */
   private List<RowItemInterface> rowItemList = null;

   /**
    * Constructs a new InstalledApplicationsAdapter.
    * 
    * @param layoutInflater
    *          The layout inflater associated with the APK list screen.
    * @param applicationList
    *          The list of Application information items
    */
   public InstalledApplicationsAdapter(LayoutInflater layoutInflater,
      List<InstalledApplicationInfo> applicationList) {
      // The application context is used so the adapter does not hold an Activity; activities
      // started from it therefore need FLAG_ACTIVITY_NEW_TASK.
      final Context context = MyAndroidApplication.getAppContext();
      packageManager = context.getPackageManager();
      this.layoutInflater = layoutInflater;
      currentApplicationList = applicationList;
      // Both fields start out as the same list object, so sorting one in place also reorders the
      // other.
      originalApplicationList = applicationList;
      myAndroidAppPackageName = context.getPackageName();
   }

   /**
    * Handles the uninstall application event for the application against the
    * row View Holder.
    * 
    * @param rowView
    *          View associated with the application that is to be un-installed
    */
   private void handleUninstallApp(final View rowView) {
      // The tag is set by the click listener just before this call; without it the cast would see
      // whatever tag the view held before.
      final InstalledApplicationInfo selectedApplicationInfo = (InstalledApplicationInfo)rowView.getTag();
      if (selectedApplicationInfo.isSystemApp()) {
         showUninstallAppMessage();
      }
      else {
         startUninstallApp(selectedApplicationInfo.getAppPackageName());
      }
   }

   /**
    * Checks whether the currently selected application in the list is external
    * application or MyAndroid Application
    * 
    * @param applicationPackage
    * @return if external app, returns true otherwise returns false.
    */
   private boolean isOtherApp(final String applicationPackage) {
      // A null package name counts as another app, so such rows stay clickable.
      return applicationPackage == null ||
         !applicationPackage.equals(myAndroidAppPackageName);
   }

   /**
    * Launches the application agains the View.
    * 
    * @param rowView
    *          View associated to the application which is to be launched.
    */
   private void launchApplication(final View rowView) {
      final InstalledApplicationInfo selectedApplicationInfo = (InstalledApplicationInfo)rowView.getTag();
      final String applicationPackage = selectedApplicationInfo.getAppPackageName();
      final String mainActivityName = selectedApplicationInfo.getAppMainActivityClassName();

      final Intent intent = new Intent();
      intent.setClassName(applicationPackage, mainActivityName);
      // NEW_TASK is required because startActivity is called on the application context rather
      // than an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
         | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
      // The activity may be missing or not exported; any failure is printed and the tap does
      // nothing.
      try {
         final Context context = MyAndroidApplication.getAppContext();
         context.startActivity(intent);
      }
      catch (final Exception e) {
         e.printStackTrace();
      }
   }

   private View prepareAdViewRow(
      final View rowView, final int position, final LinearLayout rowContainer) {
      // Ad rows are returned as given; this method adds no content to them.
      MyAndroidApplication.getAppContext();
      return rowView;
   }

   /**
    * Prepares the multi row View.
    * 
    * @param rowView
    *          The indexed view over the list
    * @param position
    *          Index of the view in the list.
    */
   private View prepareAppInfoViewRow(final View rowView,
      final int position) {
      // Rows that are not InstalledApplicationInfo make this cast throw, so it is only called for
      // APP_INFO_VIEW rows.
      final InstalledApplicationInfo selectedApplicationInfo = (InstalledApplicationInfo)getItem(position);
      if (selectedApplicationInfo != null) {

         final ImageView imageViewAPKIcon = rowView
            .findViewById(R.id.imageViewAPKIcon);

         final Drawable drawableApplicationIcon = selectedApplicationInfo
            .getResolveInfo()
            .loadIcon(packageManager);
         // A null icon leaves the previous icon in a recycled row.
         if (drawableApplicationIcon != null) {
            if (drawableApplicationIcon instanceof BitmapDrawable) {
               imageViewAPKIcon
                  .setImageBitmap(((BitmapDrawable)drawableApplicationIcon)
                     .getBitmap());
            }
            else {
               imageViewAPKIcon.setImageDrawable(drawableApplicationIcon);
            }
         }
         final RelativeLayout relativeLayoutAppListItemContainer = rowView
            .findViewById(R.id.relativeLayoutAppListItemContainer);

         final boolean isEnabledForUserInteraction = isOtherApp(selectedApplicationInfo
            .getAppPackageName());
         // Listeners are set or cleared on every bind because rows are recycled; a stale listener
         // would launch the app that was shown in the row before.
         if (isEnabledForUserInteraction) {
            relativeLayoutAppListItemContainer.setOnClickListener(
               new View.OnClickListener() {

                  /*
                   * (non-Javadoc)
                   * 
                   * @see android.view.View.OnClickListener#onClick(android.view
                   * .View)
                   */
                  @Override
                  public void onClick(final View clickedView) {
                     // The tag carries the row's application into launchApplication.
                     clickedView.setTag(selectedApplicationInfo);
                     launchApplication(clickedView);
                  }
               });
         }
         else {
            relativeLayoutAppListItemContainer.setOnClickListener(null);
         }

         final TextView textViewAppTitle = rowView
            .findViewById(R.id.appname);
         final String appTitle = selectedApplicationInfo.getApplicationName();
         // A null title leaves the text from the recycled row in place.
         if (appTitle != null) {
            textViewAppTitle.setText(appTitle.trim());
         }

         final TextView textViewInstallationDate = rowView
            .findViewById(R.id.textViewInstallationDate);
         // Pattern "d MMM yy" gives, for example, "5 Mar 24".
         textViewInstallationDate.setText(AppUtil.getFormattedDate(
            selectedApplicationInfo.getInstallationDate(),
            "d MMM yy"));

         final ImageView imageViewDeleteApp = rowView
            .findViewById(R.id.imageViewDelete);
         if (isEnabledForUserInteraction) {
            imageViewDeleteApp.setVisibility(View.VISIBLE);
            imageViewDeleteApp.setOnClickListener(new View.OnClickListener() {

               /*
                * (non-Javadoc)
                * 
                * @see android.view.View.OnClickListener#onClick(android.view
                * .View)
                */
               @Override
               public void onClick(final View view) {
                  view.setTag(selectedApplicationInfo);
                  handleUninstallApp(view);
               }
            });
         }
         else {
            // INVISIBLE rather than GONE keeps the layout the same width as rows that show the
            // delete icon.
            imageViewDeleteApp.setVisibility(View.INVISIBLE);
         }

      }
      return rowView;
   }

   private void showUninstallAppMessage() {
      // not possible to un-install the system application through this app
      Toast.makeText(
         MyAndroidApplication.getAppContext(),
         R.string.popup_message_cannot_uninstall,
         Toast.LENGTH_LONG).show();
   }

   /**
    * Initiates the un-installation of the Application associated with the
    * supplied applicationPackage.
    * 
    * @param applicationPackage
    *          The package name associated with the application.
    */
   private void startUninstallApp(final String applicationPackage) {
      final Context context = MyAndroidApplication.getAppContext();
      // The "package:" URI names the app that the system uninstall screen offers to remove.
      final Intent intent = new Intent(Intent.ACTION_DELETE, Uri
         .parse("package:" + applicationPackage));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
         | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      if (intent != null) {
         try {
            context.startActivity(intent);
         }
         catch (final Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Clears the adapter parameter.
    */
   public void cleanAdapter() {
      // After this call getView throws on any row that still has to be inflated, until
      // setLayoutInflater is called again.
      layoutInflater = null;
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.widget.Adapter#getCount()
    */
   @Override
   public int getCount() {
      // Zero until a row list is set, so the list starts empty.
      return rowItemList != null ? rowItemList.size() : 0;
   }

   /**
    * @return the currentApplicationList
    */
   public List<InstalledApplicationInfo> getCurrentApplicationList() {
      return currentApplicationList;
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.widget.Filterable#getFilter()
    */
   @Override
   public Filter getFilter() {
      // A new filter is returned on every call; each one reads the adapter's fields when it runs.
      return new AppsFilter(this);
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.widget.Adapter#getItem(int)
    */
   @Override
   public Object getItem(final int position) {
      return rowItemList != null ? rowItemList.get(position) : null;

   }

   /*
    * (non-Javadoc)
    * 
    * @see android.widget.Adapter#getItemId(int)
    */
   @Override
   public long getItemId(final int position) {
      return position;
   }

   /**
    * Must agree with getView: non-application rows get AD_VIEW, which getView passes through
    * unchanged.
    */
   @Override
   public int getItemViewType(final int position) {
      return rowItemList.get(position) instanceof InstalledApplicationInfo ?

         APP_INFO_VIEW :

         AD_VIEW;
   }

   /**
    * @return the originalApplicationList
    */
   public List<InstalledApplicationInfo> getOriginalApplicationList() {
      return originalApplicationList;
   }

   /**
    * @return the rowItemList
    */
   public List<RowItemInterface> getRowItemList() {
      return rowItemList;
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.widget.Adapter#getView(int, android.view.View,
    * android.view.ViewGroup)
    */
   @Override
   public View getView(final int index, final View view,
      final ViewGroup viewGroup) {
      View resultView = view;
      switch (getItemViewType(index)) {
         case APP_INFO_VIEW :
            if (resultView == null) {
               // Inflating with a null parent drops the root layout parameters from the XML.
               resultView = layoutInflater.inflate(
                  R.layout.my_apps_list_item,
                  null);
            }
            prepareAppInfoViewRow(resultView, index);
            break;
         // Ad rows are returned as they were passed in; a null convertView therefore yields null.
         default :
            break;
      }
      return resultView;
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.widget.BaseAdapter#getViewTypeCount()
    */
   @Override
   public int getViewTypeCount() {
      // One type for ads and one for application rows.
      return 2;
   }

   /**
    * Inform the Adapter about changes to its data.
    */
   public void notifyAdapter() {
      notifyDataSetChanged();
   }

   /**
    * Updates the list portion of the adapter with the supplied list of items
    * for display.
    * 
    * @param applicationList
    */
   public void setApplicationList(
      final List<InstalledApplicationInfo> applicationList) {
      // Only the source list for later filtering is replaced; the rows on screen change only after
      // the next filter pass.
      originalApplicationList = applicationList;
   }

   /**
    * @param currentApplicationList
    *          the currentApplicationList to set
    */
   public void setCurrentApplicationList(
      final List<InstalledApplicationInfo> currentApplicationList) {
      this.currentApplicationList = currentApplicationList;
   }

   /**
    * @param sortField
    * @param sortDirection
    */
   public void setCurrentSortCriteria(
      final MyAppsSortFieldEnum sortField,
      final SortDirectionEnum sortDirection) {
      // Used by the next filter pass; the current rows are not re-sorted here.
      currentSortField = sortField;
      currentSortDirection = sortDirection;
   }

   /**
    * Defines the "active" Layout Inflater associated with the application list
    * screen.
    * Note: the layout inflater must ALWAYS be associated with the
    * Applications list screen.
    * 
    * @param layoutInflater
    *          The layout inflater associated with the APK list screen.
    */
   public void setLayoutInflater(final LayoutInflater layoutInflater) {
      this.layoutInflater = layoutInflater;
   }

   /**
    * @param rowItemList
    * the rowItemList to set
    */
   public void setRowItemList(final List<RowItemInterface> rowItemList) {
      this.rowItemList = rowItemList;
   }

   /**
    * Filter to implement the Search Functionality for the Applications.
    * 
    */
   private class AppsFilter extends Filter {
      final InstalledApplicationsAdapter adapter;

      private AppsFilter(final InstalledApplicationsAdapter adapter) {
         super();
         this.adapter = adapter;
      }

      /*
       * Filter the string typed by the user to filter application name. (non-Javadoc)
       * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
       */
      @Override
      protected FilterResults performFiltering(
         final CharSequence constraint) {
         final FilterResults filterResults = new FilterResults();
         // With no source list the results stay empty, and publishResults leaves the rows
         // unchanged.
         if (adapter.originalApplicationList != null) {
            List<InstalledApplicationInfo> list = null;
            // An empty or null query keeps every application.
            if (constraint != null && !constraint.toString().equals("")) {
               list = MyAppsTaskManager.filterAppList(
                  adapter.originalApplicationList,
                  constraint.toString());
            }
            else {
               // This is the source list itself, so the sort below reorders
               // originalApplicationList in place.
               list = adapter.originalApplicationList;
            }
            // Sorting runs on the filtering thread, before the results are published.
            MyAppsTaskManager.sortAppList(
               adapter.currentSortField, adapter.currentSortDirection,
               list);

            filterResults.values = list;
            filterResults.count = list.size();
         }
         return filterResults;
      }

      /*
       * (non-Javadoc)
       * 
       * @see android.widget.Filter#publishResults(java.lang.CharSequence,
       * android.widget.Filter.FilterResults)
       */
      @SuppressWarnings("unchecked")
      @Override
      protected void publishResults(final CharSequence constraint,
         final FilterResults results) {
         // Called on the UI thread; rows are replaced only here, and then the list view is
         // refreshed.
         if (results != null && results.values != null && results.values instanceof List<?>) {
            final List<InstalledApplicationInfo> appsInfoList = (List<InstalledApplicationInfo>)results.values;
            final List<RowItemInterface> rowItemList = MyAppsTaskManager
               .prepareInstalledAppsInfoListWithoutNativeAds(appsInfoList);
            adapter.rowItemList = rowItemList;
            adapter.notifyDataSetChanged();
         }
      }
   }
}
