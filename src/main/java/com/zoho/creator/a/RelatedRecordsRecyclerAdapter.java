package com.zoho.creator.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.creator.framework.model.components.report.ZCReport;

/**
 * All the records of a related block, one row each, built and filled by the block's helper.
 */
public class RelatedRecordsRecyclerAdapter extends RecyclerView.Adapter<RelatedRecordsRecyclerAdapter.RelatedRecordViewHolder> {

	/**
	 * Builds a row of the related block and fills it with the block's record at a position.
	 */
	public interface RelatedDatablockUIHelper {
		public View getViewForRelatedRecord();

		public void setRecordValuesToRelatedRecordLayout(View view, int position);
	}

	private final ZCReport datablockView;
	private final RelatedDatablockUIHelper uiHelper;

	public RelatedRecordsRecyclerAdapter(ZCReport datablockView, RelatedDatablockUIHelper uiHelper) {
		this.datablockView = datablockView;
		this.uiHelper = uiHelper;
	}

	@Override
	public RelatedRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = uiHelper.getViewForRelatedRecord();
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RelatedRecordViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RelatedRecordViewHolder holder, int position) {
		uiHelper.setRecordValuesToRelatedRecordLayout(holder.itemView, position);
	}

	@Override
	public int getItemCount() {
		return datablockView.getRecords().size();
	}

	static class RelatedRecordViewHolder extends RecyclerView.ViewHolder {
		RelatedRecordViewHolder(View itemView) {
			super(itemView);
		}
	}
}
