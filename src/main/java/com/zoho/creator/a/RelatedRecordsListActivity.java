/*
 * Reads its block from the user object store, lists the block report's records through
 * RelatedRecordsRecyclerAdapter, and loads more when the list is scrolled to its last row. The
 * load is a ZCAsyncTask with this activity as its ZCTaskInvoker: doInBackground fetches into
 * loadedRecords, and onPostExecute appends them to datablockView and announces the inserted rows.
 * The adapter counts datablockView.getRecords() directly, so that one list is both what is shown
 * and where each page is added. An empty or null page sets the report's last-reached flag, which
 * stops the scroll listener for good.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.List;

/**
 * "View more" of a related block in a record's details: all the block's records, the next page
 * of 50 loaded when the list is scrolled to its end. The block comes as the user object
 * "RelatedBlockReport" (a RelatedBlockInstanceHolder).
 */
public class RelatedRecordsListActivity extends ZCBaseActivity implements ZCTaskInvoker {

	private RelatedBlockInstanceHolder holder;
	private ZCReport datablockView;
	private RelatedRecordsRecyclerAdapter adapter;
	private ZCAsyncTask loadMoreTask;
	private List<ZCRecord> loadedRecords;
	private int progressBarId;
	private int reloadPageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object userObject = MobileUtil.getUserObject("RelatedBlockReport");
		// The cast in the third test is reached only after the instanceof test passes, because ||
		// stops at the first true operand.
		if (MobileUtil.startAppFromSplashIfAppKilled(this) || !(userObject instanceof RelatedBlockInstanceHolder)
				|| ((RelatedBlockInstanceHolder) userObject).getDatablockView() == null) {
			finish();
			return;
		}
		holder = (RelatedBlockInstanceHolder) userObject;
		datablockView = holder.getDatablockView();
		// The theme is set only when a current application is known; otherwise the default theme
		// stays.
		if (ZOHOCreator.getCurrentApplication() != null) {
			MobileUtil.setTheme(ZOHOCreator.getCurrentApplication().getThemeColor(), this);
		}
		setContentView(R.layout.activity_related_records_list);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, holder.getDatablock().getTitle());
		toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setProgressBarId(R.id.relativelayout_progressbar);
		setReloadPageId(R.id.networkerrorlayout);

		final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.related_records_recyclerview);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		// Rows are built and filled by the details screen's helper, so they look the same as the
		// block does there.
		adapter = new RelatedRecordsRecyclerAdapter(datablockView, holder.getUIHelper());
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				// onScrolled fires many times per fling, and isLoading keeps these from starting a
				// second task. Example: with 50 rows, the load starts once row 49 (count - 1) is
				// visible.
				if (!datablockView.isLastReached() && !isLoading() && MobileUtil.isNetworkAvailable(RelatedRecordsListActivity.this)
						&& layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
					loadMoreTask = new ZCAsyncTask(RelatedRecordsListActivity.this);
					MobileUtil.executeTask(loadMoreTask);
				}
			}
		});
	}

	private boolean isLoading() {
		// A finished task no longer counts, so the next scroll to the end can start a new one.
		return loadMoreTask != null && loadMoreTask.getStatus() != android.os.AsyncTask.Status.FINISHED;
	}

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
		ZCDatablock datablock = holder.getDatablock();
		// The page is kept in a field, not added here, so the report and the adapter change only
		// in onPostExecute.
		loadedRecords = ZOHOCreator.getReleatedViewRecords(datablockView, holder.getZCReport(), datablock.getViewID(),
				holder.getRecord().getRecordId(), datablock.getIdentifier(), false);
	}

	@Override
	public void onPostExecute() {
		// Null or empty means no more records; once the flag is set, no further load is started.
		if (loadedRecords == null || loadedRecords.isEmpty()) {
			datablockView.setLastReached(true);
			return;
		}
		// The size is read before adding. Example: 50 shown and 50 loaded gives inserted positions
		// 50 to 99.
		int start = datablockView.getRecords().size();
		datablockView.addRecords(loadedRecords);
		adapter.notifyItemRangeInserted(start, loadedRecords.size());
		// Cleared so that a later run starts from no result.
		loadedRecords = null;
	}

	@Override
	protected void onDestroy() {
		// A load still running is asked to cancel when the screen goes away.
		if (loadMoreTask != null) {
			loadMoreTask.cancelAsyncTask();
		}
		super.onDestroy();
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public int getProgressBarId() {
		// Returns the id that onCreate set.
		return progressBarId;
	}

	@Override
	public void setProgressBarId(int progressBarId) {
		this.progressBarId = progressBarId;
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
		// Returning false turns off the crouton for this screen.
		return false;
	}
}
