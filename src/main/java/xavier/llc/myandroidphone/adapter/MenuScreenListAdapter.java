/*
 * Feeds the menu screen's list with one row per DeviceSpecsItem, showing its icon and display
 * text. The list and a MenuActivity inflater are fixed at construction. getView reuses a recycled
 * row when the list view offers one, otherwise inflates menu_screen_list_item, then fills it for
 * the position and tags it with the item.
 */
package xavier.llc.myandroidphone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.activity.MenuActivity;
import xavier.llc.myandroidphone.model.DeviceSpecsItem;

/*
* This class will be used list adapter which shows list of values.
*/
public class MenuScreenListAdapter extends BaseAdapter {
    private List<DeviceSpecsItem> listMenuItems;
    private LayoutInflater inflater;
 
    public MenuScreenListAdapter(MenuActivity context, ArrayList<DeviceSpecsItem>listMenuItems){       
        // The caller's list is kept by reference, so later changes to it show up once the adapter
        // is told its data changed.
        this.listMenuItems = listMenuItems;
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
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	// A recycled row already has this layout, so only its icon, text and tag are rewritten
    	// below. All three must be set every time, or values from an earlier position would
    	// remain.
    	if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_screen_list_item, null); 
        }
    	
        final TextView textViewName = convertView.findViewById(R.id.textViewName);
        
        final DeviceSpecsItem menuItem = listMenuItems.get(position);       
        final ImageView imageViewIcon = convertView.findViewById(R.id.imageViewIcon);
        imageViewIcon.setImageResource(menuItem.getDrawableId());
        textViewName.setText(menuItem.getDisplayText());
        convertView.setTag(menuItem);
        
        return convertView;
    }

}
