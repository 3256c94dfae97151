/*
 * Keeps the icon and name views of one grid item. They are looked up once when the holder is
 * built, so each bind can fill them without searching the item layout again.
 */
package xavier.llc.myandroidphone.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import xavier.llc.myandroidphone.R;

/**
 * One promoted app in the exit screen's grid (adview_listitem_exit).
 */
public class HAdViewHolderView extends RecyclerView.ViewHolder {

    ImageView appicon;
    TextView appname;

    public HAdViewHolderView(View itemView) {
        super(itemView);
        appicon = itemView.findViewById(R.id.appicon);
        appname = itemView.findViewById(R.id.appname);
    }
}
