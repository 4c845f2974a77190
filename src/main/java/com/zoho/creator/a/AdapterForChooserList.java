/*
 * Shows a list of strings with radio buttons and tracks the checked entry by index. At
 * construction every index is marked unchecked, and any entry equal to the current string is then
 * checked. toggleChecked later checks one index and clears all the others. getSelectedPosition and
 * getSelectedString read the result, and getView sets each button from the same index map.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.manageengine.creator.a.R;

import java.util.HashMap;
import java.util.List;

public class AdapterForChooserList extends ArrayAdapter<String> {
    private Context context;
    private List<String> chooserList;
    String currentString;
    /**
     * Last known checked index; it stays -1 until a match or a checked entry is found.
     */
    private int selPos = -1;
    /**
     * Maps each index to its checked flag; it is filled for every position at construction.
     */
    private HashMap<Integer, Boolean> checked = new HashMap<Integer, Boolean>();
    private LayoutInflater vi;

    public AdapterForChooserList(Context context, List<String> chooserList,
            String curString) {

        super(context, 0, chooserList);
        this.context = context;
        this.chooserList = chooserList;
        this.currentString = curString;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setInitialValue();
    }

    
    /**
     * currentString must be non-null. If several entries equal it, all of them are checked and
     * selPos ends at the last one.
     */
    public void setInitialValue()
    {
        int size = chooserList.size();
        for (int i = 0; i < size; i++) 
        {
            checked.put(i, false);
        }
        for (int i = 0; i < size; i++) 
        {     
            String tmp = chooserList.get(i);
            if(currentString.equals(tmp))
            {
                checked.put(i, true);
                selPos = i;
            }
            
        }
    }
    
    /**
     * Scans every index and keeps the last checked one. If none is checked, it returns the earlier
     * selPos, which is -1 if it was never set.
     */
    public int getSelectedPosition()
    {
        for (int i = 0; i < checked.size(); i++) 
        {
            if(checked.get(i))
            {
                selPos = i;
            }
        }
        return selPos;
    }
    
    /**
     * Rewrites every flag so that only the given position is true. A position outside the list
     * leaves all flags false.
     */
    public void toggleChecked(int position) {
        for (int i = 0; i < chooserList.size(); i++) 
        {
            if(i != position)
            {
                checked.put(i, false);    
            }
            else
            {
                checked.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        return checked.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            v = vi.inflate(R.layout.chooser_list_view, null);
        }

        TextView choiceNameMultiSelect = (TextView) v
                .findViewById(R.id.chooserNameFormProp);
        String tempString = chooserList.get(position);
        choiceNameMultiSelect.setText(tempString);

        RadioButton tickIcon = (RadioButton) v.findViewById(R.id.chooserRadioButton);
        // Clears the background and resets the check first, because recycled rows keep their old
        // state.
        tickIcon.setBackground(null);
        tickIcon.setChecked(false);
        if (checked.get(position)) 
        {
            tickIcon.setChecked(true);
        }
        
        return v;
    }

    /**
     * Goes through getSelectedPosition, so it follows the latest toggle.
     */
    public String getSelectedString()
    {
        return chooserList.get(getSelectedPosition());
    }

}
