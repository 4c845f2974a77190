/*
 * Feeds a pinned-header sectioned list with recently accessed components, grouped by the integer
 * keys of sectionMap. keySet holds those keys in ascending order and maps each section index to
 * its key, so every lookup goes section to keySet to sectionMap list, and keySet must be rebuilt
 * whenever sectionMap changes. Each item row wraps its inflated content in a SwipeMenuLayout that
 * carries one "open in app" action, and clicks on that action go to the list view's right-menu
 * listener. Headers read their date from accessedComponentsDate, indexed by the section's key
 * value rather than by section index. setSwipeMenuListView must be called before any item row is
 * built, because building the swipe menu reads the list view's width.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.ZCComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class RecentlyVisitedComponentsAdapter extends SectionedBaseAdapter implements SwipeMenuView.OnSwipeItemClickListener{

	/**
	 * The constructor and setSectionMap store the given map itself, so clear() empties the
	 * caller's map too.
	 */
	private HashMap<Integer, List<AccessedComponents>> sectionMap=new HashMap<Integer, List<AccessedComponents>>();
	/**
	 * Sorted section keys, where index i is section i. Only createKeySet fills it, and it appends,
	 * so the list is cleared before each rebuild.
	 */
	private List<Integer> keySet=new ArrayList<Integer>();
	private LayoutInflater inflator;
	/**
	 * getSectionHeaderView indexes this list by section key values, so each key must be a valid
	 * index into it.
	 */
	private List<AccessedComponents> accessedComponentsDate;
	private Context context;
	/**
	 * Null until setSwipeMenuListView is called; both the item menu width and click forwarding
	 * depend on it.
	 */
	private SwipeMenuListView swipeMenuListView;
	private final List<ZCApplication> zcAppsList;
	
	public RecentlyVisitedComponentsAdapter(Context context,List<AccessedComponents> list,HashMap<Integer, List<AccessedComponents>> sectionMap,List<ZCApplication> zcAppsList)
	{
		accessedComponentsDate=list;
		this.sectionMap=sectionMap;
		this.context=context;
		this.zcAppsList = zcAppsList;
		inflator=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// keySet starts empty here, so no clear is needed before the first build.
		createKeySet();
	}
	
	public void setAccessedComponentsDate(List<AccessedComponents> accessedComponentsDate){
		this.accessedComponentsDate = accessedComponentsDate;
		// keySet is rebuilt from sectionMap even though only the date list changed, so it stays in
		// step before the list redraws.
		keySet.clear();
		createKeySet();
		this.notifyDataSetChanged();
	}
	
	public void setSectionMap(HashMap<Integer, List<AccessedComponents>> sectionMap){
		this.sectionMap = sectionMap;
		keySet.clear();
		createKeySet();
		this.notifyDataSetChanged();
	}
	
	public void clear(){
		// These are the list and map passed in, so any caller holding them sees them emptied.
		accessedComponentsDate.clear();	
		sectionMap.clear();
		keySet.clear();
        this.notifyDataSetChanged();
	}

	@Override
	public AccessedComponents getItem(int section, int position) {
		return sectionMap.get(keySet.get(section)).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Returns the row's flat position when every section is preceded by one header row. For
		// section sizes 3 and 2, item 0 of section 1 gets 3+1 from section 0 plus 0+1, giving 5,
		// with header at 0, items at 1 to 3, header at 4 and this item at 5.
		long itemId=0;
		
		// Each section contributes its items plus one header row
		for (int i = 0; i <= section; i++) {
			List<AccessedComponents> accessedComponentsList=sectionMap.get(keySet.get(i));
			if (section==i) {
				itemId=itemId+position+1;
			}else{
				itemId=itemId+ accessedComponentsList.size()+1;
			}
		}
		
		return itemId;
	}

	@Override
	public int getSectionCount() {
		// The count comes from the map, which matches keySet only if keySet was rebuilt after the
		// map last changed.
		return sectionMap.size();
	}

	@Override
	public int getCountForSection(int section) {
		return sectionMap.get(keySet.get(section)).size();
	}

	private void createKeySet(){
		// TreeSet sorts the keys in ascending order, so sections appear in key order whatever the
		// HashMap's iteration order is.
		TreeSet<Integer> keys=new TreeSet<Integer>(sectionMap.keySet());
		for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
			Integer integer = (Integer) iterator.next();
			keySet.add(integer);
		}
	}
	@Override
	public View getItemView(int section, int position, View view, ViewGroup parent) {
		ItemViewHolder holder = null;

		// Only new rows build the swipe wrapper and holder. Recycled rows come back as the
		// container, whose tag is the holder.
		if(view == null){
			holder = new ItemViewHolder();
			holder.contentView = inflator.inflate(R.layout.recently_accessed_list_item, null);
			SwipeMenu newAppMenu = new SwipeMenu(context);
			// Reads swipeMenuListView's width, so the list view must be set here, and it must be
			// laid out for the action to span the row.
			SwipeMenuItem appItem = getSwipeMenuItemForOpenInApp(context);
			newAppMenu.addMenuItem(appItem);
			SwipeMenuView newAppMenuView = new SwipeMenuView(newAppMenu);
			newAppMenuView.setOnSwipeItemClickListener(this);
			// An empty menu fills the layout's second menu slot; only newAppMenuView carries an
			// action.
			SwipeMenu fakeSwipeMenu = new SwipeMenu(context);
			SwipeMenuView fakeSwipeMenuView = new SwipeMenuView(fakeSwipeMenu);
			// The position passed here is replaced on every bind further down.
			SwipeMenuLayout swipeMenuLayout = new SwipeMenuLayout(null, holder.contentView, newAppMenuView, fakeSwipeMenuView, swipeMenuListView, position,context,false,null);
			swipeMenuLayout.setSwipeMenuLayoutWithoutZCView(true);
			LinearLayout containerLayout = new LinearLayout(context);
			containerLayout.addView(swipeMenuLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			swipeMenuLayout.setId(R.id.swipemenu_layout);
			holder.containerLayout = containerLayout;
			holder.swipeMenuLayout = swipeMenuLayout;
			holder.componentItemTextView = (ProximaNovaTextView)holder.contentView.findViewById(R.id.component_item);
			holder.appNametextView = (ProximaNovaTextView) holder.contentView.findViewById(R.id.recent_components_secondary);
			holder.accessedTimeTextView = (ProximaNovaTextView) holder.contentView.findViewById(R.id.recent_components_time);
			holder.componentIconTextView = (ProximaNovaTextView) holder.contentView.findViewById(R.id.component_icon);
			// The tag goes on the container because the container is the view the list receives
			// and later hands back for reuse.
			containerLayout.setTag(holder);
		}else{
			holder = (ItemViewHolder) view.getTag();
		}
		// Set on every bind, because a recycled row still holds the flat position of the item it
		// showed before.
		holder.swipeMenuLayout.setPosition((int) getItemId(section, position));
		AccessedComponents component=sectionMap.get(keySet.get(section)).get(position);
		
		holder.componentItemTextView.setText(component.getComponentName());
		holder.appNametextView.setText(component.getAppName());
		holder.accessedTimeTextView.setText(component.getTime());
		ZCComponent zcComponent = new ZCComponent(component.getAppOwner(), component.getAppLinkName(),component.getComponentType(), component.getComponentName(), component.getComponentLinkName(), -1);
		component.setComponentSpecificPropertiesInZCComponent(zcComponent);
		// Cleared first so a recycled row's old icon text does not survive and block the
		// first-letter fallback.
		holder.componentIconTextView.setText("");
		ApplicationDashBoardActivity.setSectionOrComponentIconInTextView(context, zcComponent, holder.componentIconTextView);
		
		// Fall back to the first letter of the component name when no icon was set
		if(holder.componentIconTextView.getText().equals("")) {
			holder.componentIconTextView.setText(Character.toString(zcComponent.getComponentName().charAt(0)));
		}
        // -1 means no matching app. The loop has no break, so the last app whose link name matches
        // sets the color.
        int colorID = -1;
        if(zcAppsList != null && !zcAppsList.isEmpty() ) {
            for (ZCApplication zcApp : zcAppsList) {
                if (zcApp != null && zcApp.getAppLinkName() != null && zcApp.getAppLinkName().equals(component.getAppLinkName())) {
                    colorID = MobileUtil.getThemeColorId(zcApp.getThemeColorFromResponse());
                }
            }
        }
        if(colorID != -1){
            holder.componentIconTextView.getBackground().setColorFilter(context.getResources().getColor(colorID), PorterDuff.Mode.SRC_IN);
        }else{
            // Components with no matching app, or whose app has no theme color id, get a fixed
            // gray tint.
            holder.componentIconTextView.getBackground().setColorFilter(Color.parseColor("#858585"), PorterDuff.Mode.SRC_IN);
        }

		return holder.containerLayout;
	}
	/**
	 * Builds the single action at the full width of the list, with white centered text on black
	 * and no divider.
	 */
	private SwipeMenuItem getSwipeMenuItemForOpenInApp(Context context) {
		SwipeMenuItem newAppItem = new SwipeMenuItem(context);
        newAppItem.setTitle(R.string.creatordashboard_recents_openinapp);
        newAppItem.setTitleSize(14);
        newAppItem.setTitleColor(Color.WHITE);
        newAppItem.setBackground(new ColorDrawable(Color.parseColor("#000000")));
        newAppItem.setTextGravity(Gravity.CENTER);
        newAppItem.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
        newAppItem.setWidth(swipeMenuListView.getWidth()); 
        newAppItem.setDividerWidth(0);
        newAppItem.setGravity(Gravity.CENTER);
        return newAppItem;
	}
	
	private static class ItemViewHolder{
		private View contentView;
		private ProximaNovaTextView componentItemTextView,appNametextView,accessedTimeTextView,componentIconTextView;
		private LinearLayout containerLayout;
		private SwipeMenuLayout swipeMenuLayout;
	}

	@Override
	public View getSectionHeaderView(int section, View view, ViewGroup parent) {

		// Header styling runs only for new views. Recycled headers keep that styling and only get
		// their title text reset below.
		if (view == null) {

			view = (View)inflator.inflate(R.layout.list_header_sectionlist, null);
			
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(layoutParams);
			
			// Sizes are given in dp and multiplied by screen density; at a density of 2, the 6dp
			// padding becomes 12 pixels.
			float density = context.getResources().getDisplayMetrics().density;
			int headerVerPadding = (int) (6*density);
			
			RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.sectionlist_header_parent_layout);
			parentLayout.setPadding(0, headerVerPadding, 0, headerVerPadding);
			LinearLayout headerTitleLayout = (LinearLayout) view.findViewById(R.id.sectionlist_header_title_layout);
			RelativeLayout.LayoutParams headerTitleLayoutParams = (RelativeLayout.LayoutParams) headerTitleLayout.getLayoutParams();
			headerTitleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			ProximaNovaTextView headerIconTV = (ProximaNovaTextView) view.findViewById(R.id.section_HeaderIcon_TextView);
			
			ViewGroup.MarginLayoutParams iconTVParams = (ViewGroup.MarginLayoutParams) headerIconTV.getLayoutParams();
			int margin = (int) (15*density);
			iconTVParams.leftMargin = margin;
			iconTVParams.topMargin = 0;
			
			ProximaNovaTextView headerTitleTextView = (ProximaNovaTextView) view.findViewById(R.id.list_header_title_sectionlist);			
			headerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			headerTitleTextView.setTextColor(0xA31A1A1A);
			
			int topPadding = (int) (16*density);
			int bottomPadding = (int) (1*density);
			// The 16dp value named topPadding is used for both left and top padding, with 1dp at
			// the bottom.
			headerTitleTextView.setPadding(topPadding, topPadding, 0, bottomPadding);
			headerTitleTextView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
		}
		// Today's date shows the today label, yesterday's date shows the yesterday label, and any
		// other date shows its formatted value. The comparison ignores case.
		if (MobileUtil.getCurentDate().equalsIgnoreCase(accessedComponentsDate.get(keySet.get(section)).getDateValue())){
			((ProximaNovaTextView) view.findViewById(R.id.list_header_title_sectionlist)).setText(context.getResources().getString(R.string.recordlisting_customsearch_label_today));
		}else if (MobileUtil.getYesterdayDate().equalsIgnoreCase(accessedComponentsDate.get(keySet.get(section)).getDateValue())){
			((ProximaNovaTextView) view.findViewById(R.id.list_header_title_sectionlist)).setText(context.getResources().getString(R.string.recordlisting_customsearch_label_yesterday));
		}else{
			((ProximaNovaTextView) view.findViewById(R.id.list_header_title_sectionlist)).setText(accessedComponentsDate.get(keySet.get(section)).getDateValueInNormalDateFormat());
		}
		return view;

	}

	@Override
	public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
		// The click is dropped when no list view or no right-menu listener is set. Otherwise it is
		// passed on as a right-menu click, using the position stored at bind time.
		if (swipeMenuListView != null) {
			SwipeMenuListView.OnRightMenuItemClickListener onRightMenuItemClickListener = swipeMenuListView
					.getOnRightMenuItemClickListener();
			
			if (onRightMenuItemClickListener != null) {
				onRightMenuItemClickListener.onRightMenuItemClick(
						view.getPosition(),
						menu, index, view);
			}
		}

	}

	public void setSwipeMenuListView(SwipeMenuListView swipeMenuListView) {
		this.swipeMenuListView = swipeMenuListView;
	}

    void peekFirstItem() {
        // Acts only when the adapter has rows, then peeks the swipe layout inside the list's
        // second child, so the list must already show at least two children.
        if (getCount() > 0) {
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) swipeMenuListView.getChildAt(1).findViewById(R.id.swipemenu_layout);
            if (swipeMenuLayout != null) {
                swipeMenuLayout.peekMenu();
            }
        }
    }
}
