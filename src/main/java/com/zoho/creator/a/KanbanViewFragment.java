package com.zoho.creator.a;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.tabs.TabLayout;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A kanban report: one page a column of the report (its title and record count in the tabs
 * above), each a KanbanColumnFragment that loads its records when shown. A long press on a record
 * drags it; held at the left or right edge the board turns to the column before or after, and a
 * drop on another column that takes records moves the record there (its group field set to that
 * column) and loads both columns again, or puts it back when the server refuses.
 */
public class KanbanViewFragment extends KanbanViewBaseFragment implements KanbanTabViewHoverRunnable.TabViewHoverListener {

	private View fragmentView;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private KanbanColumnsPagerAdapter pagerAdapter;
	private final SparseArray<KanbanColumnFragment> columnFragments = new SparseArray<KanbanColumnFragment>();
	private int progressBarId;
	private int reloadPageId;
	private boolean isShowCrouton;

	private KanbanColumnFragment dragSourceFragment;
	private KanbanColumnFragment dropTargetFragment;
	private ZCRecord draggedRecord;
	private View draggedRow;
	private boolean isDropHandled;
	private int hoveredTabPosition = -1;
	private KanbanTabViewHoverRunnable hoverRunnable;

	@Override
	public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.kanban_view_fragment_layout, container, false);
		setProgressBarId(R.id.relativelayout_progressbar);
		setReloadPageId(R.id.networkerrorlayout);
		tabLayout = (TabLayout) fragmentView.findViewById(R.id.kanban_tab_layout);
		viewPager = (ViewPager) fragmentView.findViewById(R.id.kanban_view_pager);
		tabLayout.setSelectedTabIndicatorColor(MobileUtil.getThemeColor(mActivity));
		hoverRunnable = new KanbanTabViewHoverRunnable(mActivity, this);
		viewPager.setOnDragListener(dragListener);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (zcReport != null && position < zcReport.getKanbanColumns().size()) {
					zcReport.setCurrentKanbanColumn(zcReport.getKanbanColumns().get(position));
				}
			}
		});
		if (isInlineView) {
			showInlineLoading(fragmentView);
		} else if (mToolbar != null && mToolbar.findViewById(R.id.actionBarTitle) != null) {
			((ProximaNovaTextView) mToolbar.findViewById(R.id.actionBarTitle)).setText(zcComponent.getComponentName());
		}
		setStateAndStartAsyncTask(1, this);
		return fragmentView;
	}

	@Override
	public void onPostExecute() {
		int state = viewState;
		super.onPostExecute();
		if (!isAdded()) {
			return;
		}
		if (state == 1) {
			if (isInlineView) {
				finishInlineLoading(fragmentView);
				setInlineViewTitle(fragmentView, zcComponent);
			}
			buildColumns();
		} else if (state == 7001 || state == 10) {
			reloadColumns();
		} else if (state == 7002) {
			finishDrop();
		}
		// Column loads run beside the other tasks, so every finished task looks for loaded columns.
		markFetchedColumns();
	}

	private List<ZCKanbanColumn> getColumns() {
		return zcReport == null ? new ArrayList<ZCKanbanColumn>() : zcReport.getKanbanColumns();
	}

	private void buildColumns() {
		if (zcReport == null) {
			return;
		}
		pagerAdapter = new KanbanColumnsPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		if (!getColumns().isEmpty()) {
			zcReport.setCurrentKanbanColumn(getColumns().get(viewPager.getCurrentItem()));
		}
	}

	/**
	 * A column waiting for its first records (7010 or 7011) whose records came (its total is
	 * known) is fetched (7012): its page shows them and pages on from there.
	 */
	private void markFetchedColumns() {
		boolean isChanged = false;
		List<ZCKanbanColumn> columns = getColumns();
		for (int i = 0; i < columns.size(); i++) {
			ZCKanbanColumn column = columns.get(i);
			if ((column.getColumnFetchState() == 7010 || column.getColumnFetchState() == 7011) && column.getKanbanColumnTotalRecordsCount() != -1) {
				column.setColumnFetchState(7012);
				KanbanColumnFragment columnFragment = columnFragments.get(i);
				if (columnFragment != null && columnFragment.getView() != null) {
					columnFragment.onInitialRecordsFetchFinished();
				}
				isChanged = true;
			}
		}
		if (isChanged && pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * After the report was loaded again (a search, a filter, a change elsewhere) every column
	 * starts over: the shown ones load their first records again.
	 */
	private void reloadColumns() {
		for (ZCKanbanColumn column : getColumns()) {
			column.getRecords().clear();
			column.setLastReached(false);
			column.setKanbanColumnTotalRecordsCount(-1);
			column.setColumnFetchState(7010);
		}
		if (pagerAdapter == null) {
			buildColumns();
			return;
		}
		pagerAdapter.notifyDataSetChanged();
		refreshContentOnReload();
	}

	@Override
	public void refreshContentOnReload() {
		for (int i = 0; i < columnFragments.size(); i++) {
			KanbanColumnFragment columnFragment = columnFragments.valueAt(i);
			if (columnFragment.getView() != null) {
				columnFragment.updateFragmentStateOnReload();
			}
		}
	}

	@Override
	public void updateFragmentStateOnSuccessActivityResult(int requestCode, Intent data) {
		setStateAndStartAsyncTask(7001, this);
	}

	/**
	 * The record at the position in the column shown is the one the next record action is on.
	 */
	@Override
	public void setSelectedRecordForRecordAction(int position) {
		if (zcReport != null && zcReport.getCurrentKanbanColumn() != null) {
			zcReport.getCurrentKanbanColumn().setSelectedRecordForUpdate(position);
		}
	}

	@Override
	public List<Long> getRecordIdsForActions() {
		List<Long> recordIds = new ArrayList<Long>();
		if (zcReport != null && zcReport.getCurrentKanbanColumn() != null && zcReport.getCurrentKanbanColumn().getSelectedRecordForUpdate() != null) {
			recordIds.add(zcReport.getCurrentKanbanColumn().getSelectedRecordForUpdate().getRecordId());
		}
		return recordIds;
	}

	// ------------------------------------------------------------------ the columns' listener

	@Override
	public SwipeMenuListView.TouchEventIntercepter getTouchEventIntercepter() {
		return new SwipeMenuListView.TouchEventIntercepter() {
			@Override
			public boolean isTouchEventIntercepted(MotionEvent event) {
				return draggedRow != null;
			}
		};
	}

	@Override
	public ZCComponent getZCComponent() {
		return zcComponent;
	}

	/**
	 * Records are moved one at a time, online, and not while the board is loading or saving.
	 */
	@Override
	public boolean canStartDrag() {
		return zcReport != null && draggedRow == null && MobileUtil.isNetworkAvailable(mActivity)
				&& (viewState == 7000 || kanbanViewTask == null || kanbanViewTask.getStatus() != AsyncTask.Status.RUNNING);
	}

	@Override
	public void loadMoreKanbanColumns(ZCKanbanColumn zcKanbanColumn) {
		loadMoreKanbanColumns(zcKanbanColumn, this);
	}

	@Override
	public void onStartDrag(View dragView, KanbanColumnFragment fragment) {
		dragSourceFragment = fragment;
		dropTargetFragment = null;
		draggedRecord = fragment.getSelectedRecordForDrag();
		isDropHandled = false;
		draggedRow = getRowOfList(dragView, fragment.getListView());
		if (draggedRow != null) {
			draggedRow.setVisibility(View.INVISIBLE);
		}
		showDragLayers();
		ViewCompat.startDragAndDrop(dragView, null, new View.DragShadowBuilder(dragView), fragment, 0);
	}

	private static View getRowOfList(View view, ViewGroup listView) {
		View row = view;
		ViewParent parent = row.getParent();
		while (parent instanceof View && parent != listView) {
			row = (View) parent;
			parent = row.getParent();
		}
		return parent == listView ? row : null;
	}

	/**
	 * The other columns show where a record may be dropped.
	 */
	private void showDragLayers() {
		for (int i = 0; i < columnFragments.size(); i++) {
			KanbanColumnFragment columnFragment = columnFragments.valueAt(i);
			if (columnFragment != dragSourceFragment && columnFragment.getView() != null) {
				columnFragment.getDragLayerChild().setVisibility(View.VISIBLE);
				columnFragment.getDragLayerChild().setAlpha(1);
			}
		}
	}

	private final View.OnDragListener dragListener = new View.OnDragListener() {
		@Override
		public boolean onDrag(View view, DragEvent event) {
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					return dragSourceFragment != null;
				case DragEvent.ACTION_DRAG_LOCATION:
					updateHoveredTab(event.getX(), view.getWidth());
					return true;
				case DragEvent.ACTION_DROP:
					hoverRunnable.stopRunnable();
					return dropOnCurrentColumn();
				case DragEvent.ACTION_DRAG_ENDED:
					finishDrag();
					return true;
				default:
					return true;
			}
		}
	};

	/**
	 * Held within an eighth of the width from the left or right edge, the drag points at the
	 * column before or after; the board turns there when it is held long enough.
	 */
	private void updateHoveredTab(float x, int width) {
		int edge = width / 8;
		int position = -1;
		if (x < edge) {
			position = viewPager.getCurrentItem() - 1;
		} else if (x > width - edge) {
			position = viewPager.getCurrentItem() + 1;
		}
		if (pagerAdapter == null || position < 0 || position >= pagerAdapter.getCount()) {
			position = -1;
		}
		if (position != hoveredTabPosition) {
			hoveredTabPosition = position;
			hoverRunnable.stopRunnable();
			if (position != -1) {
				hoverRunnable.startRunnable(position);
			}
		}
	}

	@Override
	public int getCurrentHoveredTabPosition() {
		return hoveredTabPosition;
	}

	@Override
	public void onLongHoverOnTab() {
		if (hoveredTabPosition != -1) {
			viewPager.setCurrentItem(hoveredTabPosition, true);
			hoveredTabPosition = -1;
			showDragLayers();
		}
	}

	private boolean dropOnCurrentColumn() {
		KanbanColumnFragment target = columnFragments.get(viewPager.getCurrentItem());
		if (dragSourceFragment == null || draggedRecord == null || target == null || target == dragSourceFragment || !target.getZCKanbanColumn().isDropAllowed()) {
			return false;
		}
		isDropHandled = true;
		dropTargetFragment = target;
		ZCKanbanColumn fromColumn = dragSourceFragment.getZCKanbanColumn();
		fromColumn.setSelectedRecordForUpdate(draggedRecord);
		zcReport.setKanbanColumnsForUpdate(fromColumn, target.getZCKanbanColumn());
		dragSourceFragment.updateRecordOnDrop(true, false, draggedRecord, -1);
		target.updateRecordOnDrop(false, false, draggedRecord, 0);
		setStateAndStartAsyncTask(7002, this);
		return true;
	}

	private void finishDrag() {
		hoverRunnable.stopRunnable();
		hoveredTabPosition = -1;
		for (int i = 0; i < columnFragments.size(); i++) {
			KanbanColumnFragment columnFragment = columnFragments.valueAt(i);
			if (columnFragment.getView() != null) {
				columnFragment.resetToOldState();
			}
		}
		if (!isDropHandled && dragSourceFragment != null) {
			dragSourceFragment.updateRecordOnDrop(false, true, draggedRecord, -1);
			dragSourceFragment = null;
			draggedRecord = null;
		}
		if (draggedRow != null) {
			draggedRow.setVisibility(View.VISIBLE);
			draggedRow = null;
		}
	}

	/**
	 * The server's answer to a drop: both columns were loaded again, or the record goes back to
	 * where it came from and the error is shown.
	 */
	private void finishDrop() {
		if (dragSourceFragment == null || dropTargetFragment == null) {
			return;
		}
		if (updateResponse != null && !updateResponse.isError()) {
			dragSourceFragment.updateFragmentStateOnReload();
			dropTargetFragment.updateFragmentStateOnReload();
		} else {
			dragSourceFragment.updateStateOnDropFailed(false, draggedRecord);
			dropTargetFragment.updateStateOnDropFailed(true, draggedRecord);
			String message = updateResponse != null ? updateResponse.getMainErrorMessage() : null;
			MobileUtil.showAlertDialog(mActivity, TextUtils.isEmpty(message) ? getString(R.string.commonerror_erroroccured) : message, "");
		}
		zcReport.setKanbanColumnsForUpdate(null, null);
		dragSourceFragment = null;
		dropTargetFragment = null;
		draggedRecord = null;
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	// ------------------------------------------------------------------ the screen

	/**
	 * The toolbar follows the online or offline mode.
	 */
	public void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
		if (!isInlineView && mToolbar != null) {
			MobileUtil.changeToolbarDrawable(mActivity, mToolbar, false, false);
		}
		if (tabLayout != null) {
			tabLayout.setSelectedTabIndicatorColor(MobileUtil.getThemeColor(mActivity));
		}
	}

	@Override
	public View getFragmentView() {
		return fragmentView;
	}

	@Override
	public void setProgressBarId(int progressBarId) {
		this.progressBarId = progressBarId;
	}

	@Override
	public int getProgressBarId() {
		return progressBarId;
	}

	public void setReloadPageId(int reloadPageId) {
		this.reloadPageId = reloadPageId;
	}

	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}

	@Override
	public boolean getShowCrouton() {
		return isShowCrouton;
	}

	@Override
	public void setShowCrouton(boolean isShowCrouton) {
		this.isShowCrouton = isShowCrouton;
	}

	/**
	 * One page a column; each page's fragment is told its column and this board when the pager
	 * makes or restores it.
	 */
	private class KanbanColumnsPagerAdapter extends FragmentStatePagerAdapter {

		KanbanColumnsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return new KanbanColumnFragment();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			KanbanColumnFragment columnFragment = (KanbanColumnFragment) super.instantiateItem(container, position);
			columnFragment.setZCKanbanColumn(getColumns().get(position), KanbanViewFragment.this, position);
			columnFragments.put(position, columnFragment);
			return columnFragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			columnFragments.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return getColumns().size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			ZCKanbanColumn column = getColumns().get(position);
			int total = column.getKanbanColumnTotalRecordsCount();
			return total >= 0 ? column.getKanbanColumntitle() + " (" + total + ")" : column.getKanbanColumntitle();
		}
	}
}
