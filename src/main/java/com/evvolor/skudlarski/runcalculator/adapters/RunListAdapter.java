/*
 * Feeds a list view with run entries, one row per entry, showing the distance with a km or mi
 * suffix and the time formatted by DurationFormat. A row view is inflated once and then reused. On
 * inflation a ViewHolder caching its two text views is stored in the row's tag, so rebinding a
 * recycled row needs no view lookups.
 */
package com.evvolor.skudlarski.runcalculator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvolor.skudlarski.runcalculator.R;
import com.evvolor.skudlarski.runcalculator.data.model.RunEntry;
import com.evvolor.skudlarski.runcalculator.util.DurationFormat;

import java.util.ArrayList;
import java.util.List;

public class RunListAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor with the caller's list itself, so the count and the rows follow
     * that list rather than a copy.
     */
    private List items = new ArrayList();
    private Context context;
    /**
     * 0 selects the km suffix; any other value selects mi.
     */
    private int units;

    public RunListAdapter(Context context, List items, int units) {
        this.context = context;
        this.items = items;
        this.units=units;
    }
    
    public RunEntry getEntry(int position) {
    	return (RunEntry)items.get(position);
    }
        
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;    
        // A null convertView means there is no row to recycle, so one is inflated and its text
        // views are cached; otherwise the holder stored earlier is read back from the tag.
        if (convertView == null) {  
        	holder = new ViewHolder(this);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);              
            convertView=inflater.inflate(R.layout.list_item, null);            
            holder.distanceText = (TextView)convertView.findViewById(R.id.textViewListItemText);
            holder.timeText = (TextView)convertView.findViewById(R.id.textViewListItemTime);
            convertView.setTag( holder);
            
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        RunEntry entry=(RunEntry)items.get(position);
        
        //format distance differently, if it is an int - no need for decimal points
        double dist=entry.getDistance();
        String unit="km";
        if(units==0) {
        	unit="km";
        }
        else {
        	unit="mi";
        }
        // Whole distances drop the decimals, e.g. 10.0 gives "10km", while 13.109 gives
        // "13.109mi"; the default locale decides the decimal separator.
        String distString=(dist==(int)dist) ? String.format("%.0f%s",dist,unit) : String.format("%.3f%s", dist, unit);
        holder.distanceText.setText(distString);
        holder.timeText.setText(DurationFormat.formatMillis(entry.getTime()));

        return convertView;
    }


}
