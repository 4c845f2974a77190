/*
 * Offers three orders for one report column and reports the pick to a listener. The column, the
 * helper and the listener come in through the setters before the view is made, and each may be
 * null. onCreateView builds the list, ticks the column's current order and fills the shared title
 * bar. A tap steps the helper back and then hands the listener result code 200 with the picked
 * label and the column.
 */
package com.zoho.creator.a;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders a report column can be sorted or grouped in (the "Options_state" argument 100):
 * ascending, descending, or none. Picking one hands the listener, under this fragment's tag, the
 * label (key 1100) and the column (key 1101), and goes back.
 */
public class OptionsListingFragment extends Fragment implements ReportActionsFragmentHelper.TitleBarListener {

	private ZCColumn zcColumn;
	private ReportActionsFragmentHelper mReportActionsFragmentHelper;
	private ReportActionsFragmentHelper.OnFragmentResultListener fragmentResultListener;

	public void setZcColumn(ZCColumn zcColumn) {
		this.zcColumn = zcColumn;
	}

	public void setReportActionsFragmentHelper(ReportActionsFragmentHelper reportActionsFragmentHelper) {
		mReportActionsFragmentHelper = reportActionsFragmentHelper;
	}

	public void setFragmentResultListener(ReportActionsFragmentHelper.OnFragmentResultListener fragmentResultListener) {
		this.fragmentResultListener = fragmentResultListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The row order matters: row 0 is ascending, row 1 descending and row 2 remove, which is
		// what the sortValue - 1 mapping below relies on.
		final List<String> options = new ArrayList<String>();
		options.add(getString(R.string.recordlisting_label_ascending));
		options.add(getString(R.string.recordlisting_label_descending));
		options.add(getString(R.string.ui_label_remove));
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, options));
		// The column's present order is ticked: 1 ascending, 2 descending.
		if (zcColumn != null && (zcColumn.getSortValue() == 1 || zcColumn.getSortValue() == 2)) {
			// For example, sortValue 2 ticks row 1 (descending); any other value, such as 0,
			// leaves no row ticked.
			listView.setItemChecked(zcColumn.getSortValue() - 1, true);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SparseArray<Object> responseData = new SparseArray<Object>();
				// The result carries the row's shown, localised label, not its position.
				responseData.put(1100, options.get(position));
				responseData.put(1101, zcColumn);
				if (mReportActionsFragmentHelper != null) {
					// The helper steps back before the listener is called, so the listener runs
					// once this page has been left.
					mReportActionsFragmentHelper.navigateToBack();
				}
				if (fragmentResultListener != null) {
					fragmentResultListener.onFragmentResult(getTag(), 200, responseData);
				}
			}
		});
		// The title bar is refilled each time the view is made, since the helper's bar is shared
		// with the other pages.
		updateTitleBar();
		return listView;
	}

	@Override
	public void updateTitleBar() {
		if (mReportActionsFragmentHelper == null) {
			return;
		}
		if (mReportActionsFragmentHelper.getTitleTextView() != null && zcColumn != null) {
			mReportActionsFragmentHelper.getTitleTextView().setText(zcColumn.getDisplayName());
		}
		if (mReportActionsFragmentHelper.getBackOrCancelTextview() != null) {
			// The back slot shows an icon glyph taken from a string resource.
			mReportActionsFragmentHelper.getBackOrCancelTextview().setText(getString(R.string.icon_backarrow));
		}
		if (mReportActionsFragmentHelper.getPositiveBtnTextview() != null) {
			// There is nothing to confirm here, because a tap on a row commits the choice at once.
			mReportActionsFragmentHelper.getPositiveBtnTextview().setVisibility(View.GONE);
		}
	}

	@Override
	public void onNegativeBtnPressed() {
	}

	@Override
	public int onPositiveBtnPressed() {
		return 0;
	}
}
