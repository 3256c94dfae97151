package xavier.llc.myandroidphone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.application.MyAndroidApplication;
import xavier.llc.myandroidphone.manager.DeviceManager;
import xavier.llc.myandroidphone.model.CallContactDetailsData;
import xavier.llc.myandroidphone.model.CallDetailsInfo;
import xavier.llc.myandroidphone.model.DeviceScreenSize;
import xavier.llc.myandroidphone.util.AppUtil;
import xavier.llc.myandroidphone.util.ImageLoader;

/*
 * This is the adapter for call details. It is made to show the
 * call details information of the known contacts to the user.
 */

public class KnownCallsDetailsAdapter extends BaseAdapter {

   /** Object to hold the known calls details list. */
   private ArrayList<CallContactDetailsData> calls;
   
   /** The index of the current flipped layout in the ListView. */
   private int currentFlipIndex = -1;
   
   /**
    * Side length in pixels of each square cell, set by calculateHeightOfCells.
    */
   private int height;
   
   /**
    * Stores a flag indicating the current status of the current flip indicted at {@link #currentFlipIndex}.
    * If it is true then its is displayed otherwise folded back.
    */
   private boolean isCurrentFlipActive = false;

   // Loads the contact images
   private ImageLoader imageLoader = null;
   
   /** The index of the previous flipped layout in the ListView. */
   private int previousFlipIndex = -1;
   
   private LayoutInflater inflater;
   /**
    * The Constructor for the class
    */
   public KnownCallsDetailsAdapter() {
      final Context context = MyAndroidApplication.getAppContext();
      inflater = LayoutInflater.from(context);
      imageLoader = new ImageLoader(
         context,
         context.getResources().getDrawable(R.drawable.profile_pic));
      // Must run before the first getView, which uses height for new cells.
      calculateHeightOfCells();
   }

   /**
    * The class for the ViewHolder Class to optimize scrolling
    */
   static class ViewHolder {
      public ImageView contactImage, numberType;
      public TextView contactName, contactNumber, totalCalls;
      public TextView contactNameFlip, contactNumberFlip;
      public ViewFlipper viewFlipper;
      public TextView textViewMissedCallCount, textViewIncomingCallCount,
         textViewOutgoingCallCount;
      public TextView textViewShortName;
   }

   /**
    * Looks up every child view once per inflated cell, so recycled cells do not search the layout
    * again.
    */
   private ViewHolder getViewHolderInstance(final View convertView) {
      final ViewHolder holder = new ViewHolder();
      holder.viewFlipper = convertView
         .findViewById(R.id.view_flipper);

      holder.contactImage = convertView
         .findViewById(R.id.contact_image);
      holder.textViewShortName = convertView
         .findViewById(R.id.textViewContactShortName);

      holder.contactName = convertView
         .findViewById(R.id.contact_name_known);
      holder.contactNumber = convertView
         .findViewById(R.id.contact_number_known);
      holder.numberType = convertView
         .findViewById(R.id.call_type_known);
      holder.totalCalls = convertView
         .findViewById(R.id.total_call_count);
      holder.textViewMissedCallCount = convertView
         .findViewById(R.id.textViewMissedCallCount);

      holder.textViewIncomingCallCount = convertView
         .findViewById(R.id.textViewIncomingCallCount);
      holder.textViewOutgoingCallCount = convertView
         .findViewById(R.id.textViewOutgoingCallCount);

      holder.contactNameFlip = convertView
         .findViewById(R.id.contact_name_known_flip);
      holder.contactNumberFlip = convertView
         .findViewById(R.id.contact_number_known_flip);
      return holder;
   }

   /*
    * Utility to prepare the call counts associated with the corresponding call types(viz Missed, Incoming, Outgoing). 
    */
   private void prepareCallCountSection(final int count,
      final TextView countTextView,
      final int callTypeImageEnabled,
      final int callTypeImageDisabled) {
      // A zero count shows the grey icon with no number, so recycled cells never keep an old
      // count.
      if (count == 0) {
         //Do not show anything.
         countTextView.setText("");
         countTextView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            callTypeImageDisabled,
            0);
      } else {
         countTextView.setText(AppUtil.numberFormatting(count) + " ");
         countTextView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            callTypeImageEnabled,
            0);
      }
   }

   /**
    * Prepare the flip view with details of user
    * 
    * @param viewHolder
    * Pattern to avoid unnecessary inflate
    * 
    * @param user
    * Current instance against which row view to be prepared.
    * 
    * @param index
    * Index of current user in the list.
    */
   private void prepareCallsHistoryView(final ViewHolder viewHolder, final CallContactDetailsData user,
      final int index) {
      /**
       * Row List item based on user's index in list
       * Setting calls and contact details to view details
       */
      String name = user.getName();
      String number = user.getNumber();
      if (name == null) {
         name = "";
      }
      if (number == null) {
         number = "";
      }
      viewHolder.contactNumberFlip.setText(number);
      viewHolder.contactNameFlip.setText(name);
      int indicatorMissedCount = 0;
      int indicatorIncomingCount = 0;
      int indicatorOutgoingCount = 0;
      ArrayList<CallDetailsInfo> callsMultipleDatas = user
         .getCallsMultipleDatas();
      CallDetailsInfo callDetailsInfo;
      // Null entries are skipped, so the total can be smaller than the list size.
      for (int count = 0, size = callsMultipleDatas.size(); count < size; count++) {
         callDetailsInfo = callsMultipleDatas.get(count);
         if (callDetailsInfo != null) {
            final int callType = callDetailsInfo.getCallType();
            if (callType == CallLog.Calls.INCOMING_TYPE) {
               indicatorIncomingCount++;
            }
            else if (callType == CallLog.Calls.OUTGOING_TYPE) {
               indicatorOutgoingCount++;
            }
            else {
               // Every other call type is counted as missed
               indicatorMissedCount++;
            }
         }
      }
      viewHolder.totalCalls.setText(AppUtil.numberFormatting(indicatorMissedCount
         + indicatorIncomingCount
         + indicatorOutgoingCount));
      
      // The first entry is taken as the most recent call. An empty list throws here, so each
      // contact must have at least one call.
      final CallDetailsInfo recentCallDetails = callsMultipleDatas.get(0);
      final int callType = recentCallDetails != null ?
         recentCallDetails.getCallType()
         : 0;

      /* Prepare the call counts */
      prepareCallCountSection(
         indicatorMissedCount,
         viewHolder.textViewMissedCallCount,
         R.drawable.missed_call,
         R.drawable.missed_call_grey);
      prepareCallCountSection(
         indicatorIncomingCount,
         viewHolder.textViewIncomingCallCount,
         R.drawable.received_call,
         R.drawable.received_call_grey);
      prepareCallCountSection(
         indicatorOutgoingCount,
         viewHolder.textViewOutgoingCallCount,
         R.drawable.dialled_call,
         R.drawable.dialled_call_grey);

      /*
       * Indication is check to identify what call type of the recent calls made
       * Based on that showing the respective image in right to the number in
       * Detail View
       */
      switch (callType) {

      case CallLog.Calls.INCOMING_TYPE:
         viewHolder.numberType.setImageResource(R.drawable.received_call);
         break;
      case CallLog.Calls.OUTGOING_TYPE:
         viewHolder.numberType.setImageResource(R.drawable.dialled_call);
         break;
      case CallLog.Calls.MISSED_TYPE:
      // Type 0, from a null latest entry, falls through to the missed icon.
      default:
         viewHolder.numberType.setImageResource(R.drawable.missed_call);
         break;
      }
   }
   
   /**
    * Prepare Contact details To show on call details
    */
   private void prepareContactDetailView(ViewHolder viewHolder, CallContactDetailsData data, int index){
      String name = data.getName();
      if (name == null) {
         name = "";
      }
      String number = data.getNumber();
      if (number == null) {
         number = "";
      }
      viewHolder.contactNumber.setText(number);
      viewHolder.contactName.setText(name);
      
      // Only the first word of the contact name is passed to the image loader
      String firstName = null;
      // After the defaults above, name is never null here, so this branch does not run.
      if (name == null) {
         firstName = null;
      } else if (name.contains(" ")) {
         // For example, "Ann Lee" gives "Ann".
         firstName = name.substring(0, name.indexOf(" "));
      } else {
         firstName = name;
      }
      imageLoader.displayImage(number, viewHolder.contactImage, firstName, viewHolder.textViewShortName);
   }
   
   
   /**
    * Based on Index Checking current View is to be shown or not
    * 
    * @param viewHolder
    * Pattern to avoid unnecessary inflate
    * 
    * @param index
    * Index of current user in the list.
    */
   private void setTileView(ViewHolder viewHolder, int index) {
      // A cell without animations is set straight to the required face, because a recycled cell
      // may be showing the other face.
      if (getCurrentFlipIndex() == -1 || index == getCurrentFlipIndex()) {
         // Its first view or Call history being flipped
         if (isCurrentFlipActive()) {
            // Flip View
            if (viewHolder.viewFlipper.getDisplayedChild() == 0) {
               viewHolder.viewFlipper.setInAnimation(null);
               viewHolder.viewFlipper.setOutAnimation(null);
               viewHolder.viewFlipper.setDisplayedChild(1);
            }
         }
         else {
            // UnFlip View
            if (viewHolder.viewFlipper.getDisplayedChild() == 1) {
               viewHolder.viewFlipper.setInAnimation(null);
               viewHolder.viewFlipper.setOutAnimation(null);
               viewHolder.viewFlipper.setDisplayedChild(0);
            }
         }
      }
      else if (getPreviousFlipIndex() != -1 && index == getPreviousFlipIndex()) {
         // Flip View is already handled
      }
      else {
         // By default UnFlip View
         if (viewHolder.viewFlipper.getDisplayedChild() == 1) {
            viewHolder.viewFlipper.setInAnimation(null);
            viewHolder.viewFlipper.setOutAnimation(null);
            viewHolder.viewFlipper.setDisplayedChild(0);
         }
      }
   }
   /**
    * calculating height of cells as per screen orientation.
    */

   public void calculateHeightOfCells() {
      try {
         int listMarginValue, width, widthForTablet, addValue;
         int spacingValue;
         Resources resources = MyAndroidApplication.getAppContext().getResources();
         spacingValue = (int)resources
            .getDimension(R.dimen.call_details_grid_cell_spacing);
         listMarginValue = (int)resources
            .getDimension(R.dimen.call_details_list_view_margin);

         final DeviceScreenSize deviceMetrics = DeviceManager.getDeviceAvailableScreenSize();
         final int screenHeightInPixels = deviceMetrics.getScreenHeightInPixels();
         final int screenWidthInPixels = deviceMetrics.getScreenWidthInPixels();
         // If the width is no greater than the height, the screen is treated as portrait.
         width = screenHeightInPixels;
         // For example, margin 8 and spacing 4 give 40, and a 1080-wide portrait screen gives
         // (1080-40)/3 = 346.
         addValue = listMarginValue * 4
            + spacingValue * 2;
         if (screenWidthInPixels <= width) {
            width = screenWidthInPixels - addValue;
            width = width / 3; // showing 3 contact info per row
            height = width;
         } else {
            // In landscape, 55% of 1920 is 1056; minus 40 that is 1016, so cells are 338.
            widthForTablet = (screenWidthInPixels * 55) / 100; // use 55% of the screen width in landscape
            widthForTablet = widthForTablet - addValue;
            height = widthForTablet / 3; // showing 3 contact info per row
         }
      } catch (Exception e) {

      }
   }
   
   /**
    * Clean Cache of Images
    */

   public void cleanImageCache() {
      if (imageLoader != null) {
         imageLoader.cleanImageCache();
      }
   }

   /**
    * Getter and Setter method for the call details list of the adapter
    */
   public ArrayList<CallContactDetailsData> getCallsInList() {
      return calls;
   }

   @Override
   public int getCount() { 
      return calls != null ? calls.size() : 0;
   }

   /**
    * Getter and Setter methods for the position of the current flipped view in the
    * list that indicates the current call structure.
    */
   public int getCurrentFlipIndex() {
      return currentFlipIndex;
   }

   @Override
   public CallContactDetailsData getItem(final int position) {
      return calls != null ? calls.get(position) : null;
   }

   @Override
   public long getItemId(final int position) {
      return position;
   }

   /**
    * Getter and Setter methods for the position of the previous flipped view in the
    * list that indicates the previous call structure.
    */
   public int getPreviousFlipIndex() {
      return previousFlipIndex;
   }

   @Override
   public View getView(final int index, final View convertView, final ViewGroup parent) {
      View rowView;
      ViewHolder viewHolder;
      if (convertView == null) {
         rowView = inflater.inflate(
            R.layout.call_details_known_detail_summary_item,
            null);
         // Cells are square; the size is applied only when a cell is first inflated, so a changed
         // height reaches recycled cells only if they are inflated again.
         rowView.setLayoutParams(new AbsListView.LayoutParams(height, height));
         viewHolder = getViewHolderInstance(rowView);
         rowView.setTag(viewHolder);
      }
      else {
         rowView = convertView;
         viewHolder = (ViewHolder)rowView.getTag();
      }

      final CallContactDetailsData user = getItem(index);
      if (user != null) {
         prepareContactDetailView(viewHolder, user, index);
         prepareCallsHistoryView(viewHolder, user, index);
         setTileView(viewHolder, index);
      }
      return rowView;
   }
   
   /**
    * Getter and Setter methods for the current status of the flipped view in the
    * list that indicates current opened call structure is open or close.
    */
   public boolean isCurrentFlipActive() {
      return isCurrentFlipActive;
   }

   /**
    * Setter method for Call details list
    */
   public void setCallsInList(final ArrayList<CallContactDetailsData> calls) {
      this.calls = calls;
   }

   /**
    * Setter method to indicate when user folded call structure in call history
    */
   public void setCurrentFlipActive(final boolean isCurrentFlipActive) {
      this.isCurrentFlipActive = isCurrentFlipActive;
   }

   /**
    * Setter method for call details
    */
   public void setCurrentFlipIndex(final int currentFlipIndex) {
      this.currentFlipIndex = currentFlipIndex;
   }

   /**
    * Setter method for previous call details
    */
   public void setPreviousFlipIndex(final int previousFlipIndex) {
      this.previousFlipIndex = previousFlipIndex;
   }
}
