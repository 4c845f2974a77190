/*
 * Shows each setting label as one text row. Recycled rows are reused, and their text view is found
 * through a holder kept in the row's tag.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.manageengine.creator.a.R;

import java.util.ArrayList;
import java.util.List;

public class AppSettingsAdapter extends ArrayAdapter<String>{
    private List<String> settingsList = new ArrayList<String>();
    private Context context = null;
    private LayoutInflater lInflater = null;

    /**
     * Constructor for the AppSettingsAdapter
     * @param context context
     * @param settingsItems String list
     */
    public AppSettingsAdapter(Context context,List<String> settingsItems) {
        super(context, 0, settingsItems);
        this.settingsList = settingsItems;
        this.context = context;
        lInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * 
     * get the view for the user in the Settings
     */
    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A holder is created only when a row is inflated, so the view lookup happens once per
            // row rather than on every bind.
            convertView = lInflater.inflate(R.layout.app_settings_layout_list_item, null);
            holder = new ViewHolder();
            holder.tView = (ProximaNovaTextView) convertView.findViewById(R.id.settings_item);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, because a recycled row still shows the label from its
        // previous position.
        holder.tView.setText(settingsList.get(position));
        return convertView;
    }
    
    /**
     * 
     * This is used for the application settings
     *
     */
    private class ViewHolder {
        ProximaNovaTextView tView;
       
    }
}
