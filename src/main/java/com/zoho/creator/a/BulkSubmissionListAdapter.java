/*
 * Adapts a caller's list of records to swipeable rows. getView wraps each inflated entry layout in
 * a SwipeMenuLayout with a delete menu on each side and keeps the content view as the wrapper's
 * tag. A recycled row then only has its content rebound and its position updated. refreshEntry and
 * refreshListView let the caller replace an edited entry and redraw the list.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCRecord;

import java.util.List;

/**
 * The pending or failed entries of a bulk submission, one row an entry. A row slides either way
 * to show a delete item, whose click goes to the list's menu listeners.
 */
public class BulkSubmissionListAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<ZCRecord> entries;

	public BulkSubmissionListAdapter(Context context, List<ZCRecord> entries) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The list is kept by reference, not copied, so the caller's changes show at the next
		// refresh.
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public ZCRecord getItem(int position) {
		// An out-of-range position gives null instead of throwing.
		return position >= 0 && position < entries.size() ? entries.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The record id serves as the row's stable id.
		return entries.get(position).getRecordId();
	}

	/**
	 * Puts the entry read again (after it was edited) in the place of the one at the position.
	 */
	public void refreshEntry(ZCRecord zcRecord, int position) {
		// A position outside the list is ignored.
		if (position >= 0 && position < entries.size()) {
			entries.set(position, zcRecord);
		}
	}

	/**
	 * Shows the entries as they are now in the list.
	 */
	public void refreshListView(ListView listView) {
		// The adapter is attached if the list is not using it yet. Otherwise only a redraw is
		// requested.
		if (listView.getAdapter() != this) {
			listView.setAdapter(this);
		} else {
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its content view as its tag, set below, so it is rebound in place.
		if (convertView instanceof SwipeMenuLayout) {
			SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
			OfflineFormArrayAdapter.bindEntry((View) layout.getTag(), entries.get(position));
			layout.setPosition(position);
			return layout;
		}
		View contentView = inflater.inflate(R.layout.offline_entry_list_item, parent, false);
		OfflineFormArrayAdapter.bindEntry(contentView, entries.get(position));
		SwipeMenuListView listView = parent instanceof SwipeMenuListView ? (SwipeMenuListView) parent : null;
		// The delete menu is built twice, one instance for each side. listView is null when the
		// parent is not a SwipeMenuListView.
		SwipeMenuLayout layout = new SwipeMenuLayout(null, contentView, new SwipeMenuView(getDeleteMenu()), new SwipeMenuView(getDeleteMenu()), listView, position, context, false, null);
		layout.setTag(contentView);
		return layout;
	}

	private SwipeMenu getDeleteMenu() {
		SwipeMenu menu = new SwipeMenu(context);
		SwipeMenuItem deleteItem = new SwipeMenuItem(context);
		deleteItem.setTitle(context.getString(R.string.ui_label_delete));
		deleteItem.setTitleSize(15);
		deleteItem.setTitleColor(Color.WHITE);
		deleteItem.setGravity(Gravity.CENTER);
		deleteItem.setBackground(new ColorDrawable(Color.parseColor("#E53935")));
		// The item is 90dp wide, converted to pixels for the current screen density.
		deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics()));
		menu.addMenuItem(deleteItem);
		return menu;
	}
}
