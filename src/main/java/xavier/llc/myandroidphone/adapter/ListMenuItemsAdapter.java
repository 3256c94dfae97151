/*
 * Supplies list rows for a fixed set of DeviceSpecsItem entries, each showing the item's icon and
 * display text. The constructor stores the item list and the activity's inflater. getView reuses
 * or inflates a menu_list_item row, fills it for the position and tags it with its item.
 */
package xavier.llc.myandroidphone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.model.DeviceSpecsItem;

/*
* This class will be used list adapter which shows list of values.
*/
public class ListMenuItemsAdapter extends BaseAdapter {
 
    private List<DeviceSpecsItem> listMenuItems;
    private LayoutInflater inflater;
    
    //This is class Constructor
    public ListMenuItemsAdapter(Activity context,  ArrayList<DeviceSpecsItem> listMenus){
        super();
        this.listMenuItems = listMenus;
        // The inflater comes from the activity passed in, so rows are inflated against that
        // activity's context.
        inflater = context.getLayoutInflater();
    }
    
    @Override
    public int getCount() {    
        return listMenuItems.size();
    }
 
    @Override
    public Object getItem(int position) {
        return listMenuItems.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a slot in the list rather than a particular item.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_list_item, null); 
        }
    	
        final TextView textViewName = convertView.findViewById(R.id.textViewName);
        final DeviceSpecsItem menuItem = listMenuItems.get(position);
        final ImageView imageViewIcon = convertView.findViewById(R.id.imageViewIcon);
        imageViewIcon.setImageResource(menuItem.getDrawableId());
        textViewName.setText(menuItem.getDisplayText());
        // Storing the item as the tag lets code holding only the row view get its DeviceSpecsItem
        // back through getTag.
        convertView.setTag(menuItem);
        return convertView;
    }
}
