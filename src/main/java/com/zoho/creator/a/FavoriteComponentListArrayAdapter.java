/*
 * Lists favourite components in rows that show the component name and the app display name. A row
 * also shows the app owner, after a splitter label, only when that owner differs from the current
 * user's owner name. When a SwipeMenuListView was set before a row is created, the row is wrapped
 * in a SwipeMenuLayout with a right-side remove item and an empty left menu, plus a 1-px grey
 * separator below. A tap on the swipe item is passed to the list's right-menu listener. Label
 * widths are limited to fractions of the screen width minus 60 dp.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;

import java.util.List;

public class FavoriteComponentListArrayAdapter extends ArrayAdapter<ZCComponent> implements SwipeMenuView.OnSwipeItemClickListener{
	
	private LayoutInflater layoutInflater;
	private Context context;
	private List<ZCComponent> favoriteComponentsList = null;
	/**
	 * When this is null, the owner label and splitter are hidden on every row.
	 */
	private String userAppOwnerName = null;
	private float deviceDensity;
	private int minWidthForAppOwnerName = -1;
	private int maxWidth = -1;
	private SwipeMenuListView swipeMenuListView;
	public FavoriteComponentListArrayAdapter(Context context, String ownerName, List<ZCComponent> favoriteComponents) {
		super(context, 0, favoriteComponents);
		this.context = context;
		this.userAppOwnerName = ownerName;
		this.favoriteComponentsList = favoriteComponents;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deviceDensity = context.getResources().getDisplayMetrics().density;
		// For a 1080-px-wide screen at density 3: 1080 - 180 = 900, so the minimum is 225 px and
		// the maximum is 450 px.
		minWidthForAppOwnerName = (int) ((context.getResources().getDisplayMetrics().widthPixels - (deviceDensity * 60)) * 0.25f);
		maxWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - (deviceDensity * 60))* 0.5f);
	}
	
	@Override
	public ZCComponent getItem(int position) {
		return favoriteComponentsList.get(position);
	}
	@Override
	public int getCount() {
		return favoriteComponentsList.size();
	}
	
	/**
	 * Stored in the row's tag so reused rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		ProximaNovaTextView componentNameTextView;
		ProximaNovaTextView appNameTextView;
		ProximaNovaTextView subLabelSplitter;
		ProximaNovaTextView appOwnerTextView;
		SwipeMenuLayout swipeMenuLayout;
	};

	@Override
	public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
		// Clicks are ignored until a list has been set.
		if(swipeMenuListView == null){
			return;
		}
		switch(view.getId()){
		// Only a menu view whose id is 3 passes the click on. With no right-menu listener, the
		// menu stays open.
		case 3:
			SwipeMenuListView.OnRightMenuItemClickListener rightMenuItemClickListener = this.swipeMenuListView.getOnRightMenuItemClickListener();
			if(rightMenuItemClickListener != null){
				rightMenuItemClickListener.onRightMenuItemClick(view.getPosition(), menu, index, view);
				this.swipeMenuListView.smoothCloseMenu(view.getPosition());
			}
			break;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Swipe wrapping happens only here, when a row is first created, so rows created before
		// setSwipeMenuListView stay plain.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.layout_for_favorite_componets_list_item, null, false);
			holder.componentNameTextView = (ProximaNovaTextView) convertView.findViewById(R.id.favorite_Components_List_Item_ComponentName);
			holder.appNameTextView = (ProximaNovaTextView) convertView.findViewById(R.id.favorite_Components_List_Item_AppName);
			holder.subLabelSplitter = (ProximaNovaTextView) convertView.findViewById(R.id.favorite_Components_List_Item_Sub_Label_Splitter);
			holder.appOwnerTextView = (ProximaNovaTextView) convertView.findViewById(R.id.favorite_Components_List_Item_App_Owner);
			holder.appOwnerTextView.setMinWidth(minWidthForAppOwnerName);
			holder.appOwnerTextView.setMaxWidth(maxWidth);
			holder.appNameTextView.setMaxWidth(maxWidth);
			if(swipeMenuListView != null){
				swipeMenuListView.setSwipeMenuListViewWithoutZCView(true);
				SwipeMenu rightMenu = new SwipeMenu(context);
				rightMenu.addMenuItem(getSwipeMenuItem(context, context.getResources().getString(R.string.ui_label_remove)));
		        SwipeMenuView rightSwipeMenuVeiw = new SwipeMenuView(rightMenu);
		        // The menu views get the creating position. The layout's position is updated on
		        // every bind below so reused rows follow their new item.
		        rightSwipeMenuVeiw.setPosition(position);
		        rightSwipeMenuVeiw.setOnSwipeItemClickListener(this);
		        
		        SwipeMenu leftMenu = new SwipeMenu(context);
		        SwipeMenuView leftSwipeMenuVeiw = new SwipeMenuView(leftMenu);
		        leftSwipeMenuVeiw.setPosition(position);
		        LinearLayout parentLL=new LinearLayout(context);
		        parentLL.setOrientation(LinearLayout.VERTICAL);
				parentLL.setId(R.id.lst_item_layout);
		        
		        SwipeMenuLayout listMenuView = new SwipeMenuLayout(null, convertView, rightSwipeMenuVeiw, leftSwipeMenuVeiw,swipeMenuListView,position,context,false,null);
		        listMenuView.setSwipeMenuLayoutWithoutZCView(true);
		        listMenuView.setId(R.id.swipemenu_layout);
		        holder.swipeMenuLayout = listMenuView;
		        
				View separator = new View(context);
				GradientDrawable shape = new GradientDrawable();
				shape.setColor(Color.parseColor("#ababab"));
				separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
				separator.setBackgroundDrawable(shape);
				
				parentLL.addView(listMenuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				parentLL.addView(separator);
				convertView = parentLL;
			}
			// The holder is tagged on the outer view, the wrapper when wrapped, because that is
			// the view the list passes back for reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(holder.swipeMenuLayout != null){
			holder.swipeMenuLayout.setPosition(position);
		}
		
		ZCComponent favoriteComponent = favoriteComponentsList.get(position);
		holder.componentNameTextView.setText(favoriteComponent.getComponentName());
		holder.appNameTextView.setText(favoriteComponent.getAppDisplayName());
		// Owners are hidden when no user owner is known or when the owner matches the user.
		if(userAppOwnerName == null || userAppOwnerName.equals(favoriteComponent.getAppOwner())) {
			// The text is cleared so a reused row does not keep the previous owner's name.
			holder.appOwnerTextView.setText("");
			holder.appOwnerTextView.setVisibility(View.GONE);
			holder.subLabelSplitter.setVisibility(View.GONE);
		}else {
			holder.appOwnerTextView.setText(favoriteComponent.getAppOwner());
			holder.appOwnerTextView.setVisibility(View.VISIBLE);
			holder.subLabelSplitter.setVisibility(View.VISIBLE);
		}
		convertView.setVisibility(View.VISIBLE);
		return convertView;
	}
	
	/**
	 * Builds the red, 80-dp-wide swipe item with a white delete icon at size 18.
	 */
	private SwipeMenuItem getSwipeMenuItem(Context context, String menuName){
		SwipeMenuItem deleteItem = new SwipeMenuItem(context);
		deleteItem.setIcon(new FontIconDrawable(context, context.getResources().getString(R.string.icon_delete), 18, Color.WHITE));
		deleteItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.red)));
		deleteItem.setTextGravity(Gravity.CENTER);
		deleteItem.setWidth(MobileUtil.dp2px(80, context));
		deleteItem.setDividerWidth(0);
		deleteItem.setGravity(Gravity.CENTER);
		return deleteItem;
	}
	
	/**
	 * This must be called before rows are created, or those rows get no swipe menu and item clicks
	 * are dropped.
	 */
	public void setSwipeMenuListView(SwipeMenuListView swipeMenuListView){
		this.swipeMenuListView = swipeMenuListView;
	}
}
