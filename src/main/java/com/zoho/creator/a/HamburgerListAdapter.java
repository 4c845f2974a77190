/*
 * Feeds a pinned-header list with one header per section and one row per component inside it,
 * reading straight from the given section list. A row is highlighted when its component link name
 * matches the stored selection. setCurrentSelection only updates that field, so rows show the new
 * selection once they are bound again.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class HamburgerListAdapter extends SectionedBaseAdapter {
    private LayoutInflater headerInflater;
    private Context context;
    private LayoutInflater itemInflater;
    private String selectedComponentLinkName;
    private List<ZCSection> sections;

    public HamburgerListAdapter(Context context, List<ZCSection> sections, String selectedComponentLinkName) {
        this.context = context;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so both inflater
        // fields come from the same service lookup.
        this.itemInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.selectedComponentLinkName = selectedComponentLinkName;
        this.sections = sections;
        this.headerInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCurrentSelection(String selectedComponentLinkName) {
        this.selectedComponentLinkName = selectedComponentLinkName;
    }

    public ZCComponent getItem(int section, int position) {
        return (ZCComponent) ((ZCSection) this.sections.get(section)).getComponents().get(position);
    }

    /**
     * Returns 0 for every item, so item ids can't tell rows apart.
     */
    public long getItemId(int section, int position) {
        return 0;
    }

    public int getSectionCount() {
        return this.sections.size();
    }

    /**
     * Row counts come from getComponentsCount, while getItem and getItemView index getComponents,
     * so the two must agree for each section.
     */
    public int getCountForSection(int section) {
        return ((ZCSection) this.sections.get(section)).getComponentsCount();
    }

    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every view below is reset on each bind.
        if (convertView == null) {
            convertView = this.itemInflater.inflate(R.layout.list_item_left_pane_actions, null);
        }
        ProximaNovaTextView listItemTitle = (ProximaNovaTextView) convertView.findViewById(R.id.listItemLeftPaneActionTitle);
        LinearLayout bgView = (LinearLayout) convertView.findViewById(R.id.selectedItemInLeftHamburger);
        ProximaNovaTextView iconView = (ProximaNovaTextView) convertView.findViewById(R.id.list_item_left_pane_action_icon);
        ZCComponent component = (ZCComponent) ((ZCSection) this.sections.get(section)).getComponents().get(position);
        listItemTitle.setText(component.getComponentName());
        ApplicationDashBoardActivity.setSectionOrComponentIconInTextView(this.context, component, iconView);
        // Both branches set all three colours, so a recycled row never keeps the highlight from a
        // different component. A null selection matches no row.
        if (component.getComponentLinkName().equals(this.selectedComponentLinkName)) {
            bgView.setBackgroundColor(this.context.getResources().getColor(R.color.hamburger_selected_component_bg));
            listItemTitle.setTextColor(this.context.getResources().getColor(R.color.hamburger_comp_selected_text_color));
            iconView.setTextColor(this.context.getResources().getColor(R.color.hamburger_comp_selected_icon_color));
        } else {
            bgView.setBackgroundColor(this.context.getResources().getColor(R.color.hamburger_component_bg));
            listItemTitle.setTextColor(this.context.getResources().getColor(R.color.hamburger_comp_text_color));
            iconView.setTextColor(this.context.getResources().getColor(R.color.hamburger_comp_icon_color));
        }
        return convertView;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the header the parent's layout
            // params. The list attaches it itself.
            convertView = this.headerInflater.inflate(R.layout.hamburger_section_header, parent, false);
        }
        // The first section hides its divider and the others show it.
        // This is set on every bind because headers are recycled.
        if (section == 0) {
            convertView.findViewById(R.id.sectionHeaderDividerView).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.sectionHeaderDividerView).setVisibility(View.VISIBLE);
        }
        ((ProximaNovaTextView) convertView.findViewById(R.id.hamburgerHeaderTextview)).setText(((ZCSection) this.sections.get(section)).getSectionName());
        return convertView;
    }

    public String getSelectedComponentLinkName() {
        return this.selectedComponentLinkName;
    }
}
