/*
 * Shows a list of components, each row holding the component name and a radio button, and tracks
 * one selected component. The constructor takes the first choice, and toggle replaces it by
 * position and redraws the list. getView checks the button on each row whose component equals the
 * selection.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;

import java.util.List;

public class AdapterForChooseComponentForAppShortcuts extends ArrayAdapter<ZCComponent> {
	private Context context;
	private LayoutInflater inflater;
	private List<ZCComponent> zcComponentList;
	/**
	 * Null means no row is checked.
	 */
	private ZCComponent selectedComponent;

	public AdapterForChooseComponentForAppShortcuts(Context context, List<ZCComponent> zcComponents,ZCComponent selectedZCComponent) {
		super(context, 0, zcComponents);
		this.context = context;
		this.zcComponentList = zcComponents;
		this.selectedComponent = selectedZCComponent;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * The position must be a valid index into the list. The previous choice is dropped, which
	 * gives single selection.
	 */
	public void toggle(int position) {
		selectedComponent = zcComponentList.get(position);
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;

		// Views are inflated and cached in a ViewHolder only for a new row; a recycled row reads
		// them back from its tag.
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.layout_for_choose_component_for_app_shortcut_list_item, null, false);
			holder.textView = (ProximaNovaTextView) v.findViewById(R.id.choose_component_list_item_TextView);
			holder.radioButton = (RadioButton) v.findViewById(R.id.choose_component_list_item_RadioButton);


			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
        ZCComponent zcComponent = zcComponentList.get(position);
		holder.textView.setText(zcComponent.getComponentName());
        // Both branches set the button, because a recycled row may still show the check from its
        // previous item.
        if(selectedComponent != null && selectedComponent.equals(zcComponent)){
            holder.radioButton.setChecked(true);
        }
        else {
            holder.radioButton.setChecked(false);
        }
		return v;
	}


	public ZCComponent getSelectedComponent() {
		return selectedComponent;
	}

	private class ViewHolder {
		ProximaNovaTextView textView;
		RadioButton radioButton;
	}
}
