/*
 * Renders each component as a left-pane action row with its icon and name, reusing recycled rows.
 * Each row is highlighted by comparing its link name with ZOHOCreator's current component at draw
 * time. setBottomBarWithPopup turns highlighting off and makes the row background transparent.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.List;

/**
 * The components of one section, one row each (icon and name). In the bottom bar's popup the rows
 * sit on the popup's own background; elsewhere the component that is open is highlighted.
 */
public class ComponentsListAdapter extends ArrayAdapter<ZCComponent> {

	private final LayoutInflater inflater;
	private final List<ZCComponent> componentList;
	/**
	 * False by default, which gives highlight mode.
	 */
	private boolean isBottomBarWithPopup = false;

	public ComponentsListAdapter(Context context, List<ZCComponent> componentList) {
		// The resource id is 0 because getView inflates its own layout.
		super(context, 0, componentList);
		this.componentList = componentList;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setBottomBarWithPopup(boolean isBottomBarWithPopup) {
		this.isBottomBarWithPopup = isBottomBarWithPopup;
	}

	@Override
	public ZCComponent getItem(int position) {
		return componentList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every color below is set on each call, so a recycled row does not keep another row's
		// highlight.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_left_pane_actions, parent, false);
		}
		ProximaNovaTextView titleView = (ProximaNovaTextView) convertView.findViewById(R.id.listItemLeftPaneActionTitle);
		ProximaNovaTextView iconView = (ProximaNovaTextView) convertView.findViewById(R.id.list_item_left_pane_action_icon);
		LinearLayout rowLayout = (LinearLayout) convertView.findViewById(R.id.selectedItemInLeftHamburger);
		ZCComponent component = getItem(position);
		titleView.setText(component.getComponentName());
		ApplicationDashBoardActivity.setSectionOrComponentIconInTextView(getContext(), component, iconView);
		ZCComponent currentComponent = ZOHOCreator.getCurrentComponent();
		// When there is no current component, no row is selected.
		boolean isSelected = !isBottomBarWithPopup && currentComponent != null
				&& component.getComponentLinkName().equals(currentComponent.getComponentLinkName());
		if (isBottomBarWithPopup) {
			rowLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		} else {
			rowLayout.setBackgroundColor(getContext().getResources().getColor(isSelected ? R.color.hamburger_selected_component_bg : R.color.hamburger_component_bg));
		}
		// In popup mode isSelected is always false, so text and icons use the normal colors.
		titleView.setTextColor(getContext().getResources().getColor(isSelected ? R.color.hamburger_comp_selected_text_color : R.color.hamburger_comp_text_color));
		iconView.setTextColor(getContext().getResources().getColor(isSelected ? R.color.hamburger_comp_selected_icon_color : R.color.hamburger_comp_icon_color));
		return convertView;
	}
}
