/*
 * The constructor flattens the map of forms into a single row list, orders the applications by map
 * key, and records where each form's row sits. That position map is handed to the dashboard
 * fragment. getView draws from the same row list with two view types: plain headers and form rows
 * that show the entry count.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The forms that hold entries made offline (or that failed to sync, when the network is there),
 * grouped by application: a header row with the application's name, then a row per form with its
 * entries count. The form of each row is handed to the showing DashboardOptionsFragment
 * (setPositionHashMap), which opens the tapped one.
 */
public class OfflineCompListAdapter extends BaseAdapter {

	private final Activity activity;
	private final LayoutInflater inflater;
	/**
	 * Chooses the wording: "failed entries" when the network is there, "offline entries"
	 * otherwise.
	 */
	private final boolean isNetworkAvailable;
	/** The rows in order: a String is an application header, a ZCComponent a form. */
	private final List<Object> rows = new ArrayList<Object>();

	public OfflineCompListAdapter(HashMap<String, List<ZCComponent>> compHashMap, Activity activity, boolean isNetworkAvailable) {
		this.activity = activity;
		this.isNetworkAvailable = isNetworkAvailable;
		this.inflater = LayoutInflater.from(activity);
		HashMap<Integer, ZCComponent> positionHashMap = new HashMap<Integer, ZCComponent>();
		// The TreeMap orders applications by map key. Null or empty lists are skipped, so no
		// header appears without forms below it.
		for (List<ZCComponent> components : new TreeMap<String, List<ZCComponent>>(compHashMap).values()) {
			if (components == null || components.isEmpty()) {
				continue;
			}
			String appName = components.get(0).getAppDisplayName();
			// The header falls back to the application's link name when it has no display name.
			rows.add(appName != null ? appName : components.get(0).getAppLinkName());
			for (ZCComponent component : components) {
				// The key is the position the form is about to take. For example, the first
				// application's header is at 0 with its forms at 1 and 2; the next header is at 3
				// and its first form at 4.
				positionHashMap.put(rows.size(), component);
				rows.add(component);
			}
		}
		// The positions reach DashboardOptionsFragment only when it is the fragment in
		// main_Content_Layout of an AppCompatActivity.
		if (activity instanceof AppCompatActivity) {
			Fragment fragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_Content_Layout);
			if (fragment instanceof DashboardOptionsFragment) {
				((DashboardOptionsFragment) fragment).setPositionHashMap(positionHashMap);
			}
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers are type 0 and forms type 1, matching the two view types above, so a recycled
		// view always matches its row kind.
		return rows.get(position) instanceof ZCComponent ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers cannot be tapped.
		return rows.get(position) instanceof ZCComponent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = rows.get(position);
		if (!(row instanceof ZCComponent)) {
			// Header setup runs only when the view is inflated; a recycled header already has its
			// icon hidden.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_header_sectionlist, parent, false);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				convertView.findViewById(R.id.section_HeaderIcon_TextView).setVisibility(View.GONE);
			}
			((ProximaNovaTextView) convertView.findViewById(R.id.list_header_title_sectionlist)).setText((String) row);
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recently_accessed_list_item, parent, false);
		}
		ZCComponent component = (ZCComponent) row;
		((ProximaNovaTextView) convertView.findViewById(R.id.component_item)).setText(component.getComponentName());
		int count = component.getOfflineEntriesCount();
		String countText;
		if (isNetworkAvailable) {
			// A count of 1 uses the singular string; any other count is prefixed to the plural
			// label, e.g. "3 " plus the failed entries label.
			countText = count == 1 ? activity.getString(R.string.one_failed_entry) : count + " " + activity.getString(R.string.ui_label_failedentries);
		} else {
			countText = count == 1 ? activity.getString(R.string.one_offline_entry) : count + " " + activity.getString(R.string.applicationlist_label_offlineentries);
		}
		((ProximaNovaTextView) convertView.findViewById(R.id.recent_components_secondary)).setText(countText);
		((ProximaNovaTextView) convertView.findViewById(R.id.recent_components_time)).setText("");
		ProximaNovaTextView iconView = (ProximaNovaTextView) convertView.findViewById(R.id.component_icon);
		// The icon text is cleared before the helper sets this form's icon, since the view may be
		// a recycled row.
		iconView.setText("");
		ApplicationDashBoardActivity.setSectionOrComponentIconInTextView(activity, component, iconView);
		return convertView;
	}
}
