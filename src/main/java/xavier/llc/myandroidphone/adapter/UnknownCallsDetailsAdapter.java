package xavier.llc.myandroidphone.adapter;

import android.provider.CallLog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.application.MyAndroidApplication;
import xavier.llc.myandroidphone.model.CallContactDetailsData;
import xavier.llc.myandroidphone.model.CallDetailsInfo;
import xavier.llc.myandroidphone.util.AppUtil;

/*
 * This is the adapter for the calls of numbers without a contact name. Each entry holds one
 * call and is shown as one row: number, call type, date and time, duration.
 */

public class UnknownCallsDetailsAdapter extends BaseAdapter {

   /** Object to hold the unknown calls list. */
   private ArrayList<CallContactDetailsData> calls;

   private LayoutInflater inflater;

   /**
    * The Constructor for the class
    */
   public UnknownCallsDetailsAdapter() {
      // Uses the application context, so MyAndroidApplication must have been created before this
      // adapter.
      inflater = LayoutInflater.from(MyAndroidApplication.getAppContext());
   }

   @Override
   public int getCount() {
      // A null list is shown as empty.
      return calls != null ? calls.size() : 0;
   }

   @Override
   public CallContactDetailsData getItem(final int position) {
      return calls != null ? calls.get(position) : null;
   }

   @Override
   public long getItemId(final int position) {
      return position;
   }

   @Override
   public View getView(final int index, final View convertView, final ViewGroup parent) {
      View rowView = convertView;
      if (rowView == null) {
         // A row is inflated only when there is no recycled one; a recycled row gets every field
         // set again below.
         rowView = inflater.inflate(R.layout.call_details_unknown_detail_item, parent, false);
      }
      final CallContactDetailsData data = getItem(index);
      // Every entry must hold at least one call; the first, most recent one supplies date, type
      // and duration (in seconds, so 125 shows as "02:05").
      final CallDetailsInfo call = data.getCallsMultipleDatas().get(0);

      ((TextView)rowView.findViewById(R.id.textViewUnknownCallNumber))
         .setText(data.getNumber() != null ? data.getNumber() : "");
      ((TextView)rowView.findViewById(R.id.textViewUnknownCallDate))
         .setText(AppUtil.getFormattedDate(call.getCallDate(), "dd MMM yyyy, hh:mm a"));
      ((TextView)rowView.findViewById(R.id.textViewUnknownCallDuration))
         .setText(DateUtils.formatElapsedTime(call.getCallDuration()));

      final ImageView callTypeView = rowView.findViewById(R.id.imageViewUnknownCallType);
      switch (call.getCallType()) {
      case CallLog.Calls.INCOMING_TYPE:
         callTypeView.setImageResource(R.drawable.received_call);
         break;
      case CallLog.Calls.OUTGOING_TYPE:
         callTypeView.setImageResource(R.drawable.dialled_call);
         break;
      default:
         // Every other call type is shown as missed, as on the known calls cards.
         callTypeView.setImageResource(R.drawable.missed_call);
         break;
      }
      return rowView;
   }

   /**
    * Setter method for the unknown calls list
    */
   public void setCallsInList(final ArrayList<CallContactDetailsData> calls) {
      // The list is kept, not copied, so later changes to it show on the next redraw.
      this.calls = calls;
   }
}
