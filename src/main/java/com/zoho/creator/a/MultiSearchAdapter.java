/*
 * Lays out the search screen's columns for a RecyclerView around one split index, sectionPosition.
 * setZcColumns computes that index while it partitions the list, and every position method then
 * uses it to map adapter positions to list indexes and back. Header and column rows get separate
 * view types and holders. Item holders keep their bound position and report row taps and
 * delete-icon taps to the two optional listeners. setZcColumns does not notify the adapter itself,
 * so a caller that replaces the list later has to notify it.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of the search screen: first those with a condition (their own or on a part), each
 * with its condition and a delete icon, then a header row ("choose a field"), then the others.
 * setZcColumns reorders the given list in place into that order; the header is not in the list,
 * so the rows after it are one place further in the adapter.
 */
public class MultiSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;
	private final LayoutInflater layoutInflater;
	private final int themeColor;
	private final boolean isSubfieldSearch;
	/**
	 * Holds the caller's columns after reordering; indexes below sectionPosition hold the columns
	 * that have a condition.
	 */
	private final List<ZCColumn> zcColumns = new ArrayList<ZCColumn>();
	/**
	 * Count of columns with a condition. It is also the list index where the other columns start
	 * and the adapter position of the header row.
	 */
	private int sectionPosition = 0;
	private OnMultiSearchItemClickListener onMultiSearchItemClickListener;
	private OnCheckBoxClickListener onCheckBoxClickListener;

	public MultiSearchAdapter(Context context, List<ZCColumn> zcColumns, int themeColor, boolean isSubfieldSearch) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.themeColor = themeColor;
		this.isSubfieldSearch = isSubfieldSearch;
		setZcColumns(zcColumns);
	}

	public void setZcColumns(List<ZCColumn> columns) {
		zcColumns.clear();
		sectionPosition = 0;
		// A null list leaves the adapter empty, with no header row.
		if (columns == null) {
			return;
		}
		// This is a stable partition. A matching column at i is moved down to sectionPosition and
		// the columns it jumps over shift up by one, so the item now at i was already checked and
		// none is skipped. For example, [A, B, C] with only C conditioned becomes [C, A, B] with
		// sectionPosition 1. The caller's list is reordered as well.
		for (int i = 0; i < columns.size(); i++) {
			ZCColumn column = columns.get(i);
			if (column.getCondition() != null || ZCViewUtil.isSubFieldsHasCondition(column)) {
				if (sectionPosition != i) {
					columns.remove(i);
					columns.add(sectionPosition, column);
				}
				sectionPosition++;
			}
		}
		zcColumns.addAll(columns);
	}

	/**
	 * 1 when some column has no condition (the header row shows), 0 otherwise.
	 */
	private int getHeaderCount() {
		return sectionPosition != zcColumns.size() ? 1 : 0;
	}

	@Override
	public int getItemCount() {
		return zcColumns.size() + getHeaderCount();
	}

	@Override
	public int getItemViewType(int position) {
		// With 2 conditioned and 3 other columns, positions 0-1 are conditioned columns, 2 is the
		// header and 3-5 are the others. When every column is conditioned there is no header and
		// every position is a column.
		return position == sectionPosition && getHeaderCount() == 1 ? 0 : 1;
	}

	/**
	 * The column at the adapter position, null for the header row or a position out of range.
	 */
	public ZCColumn getItem(int position) {
		if (position < 0 || getItemViewType(position) == 0) {
			return null;
		}
		// Positions past the header are one ahead of their list index, so position 3 in the
		// example above maps to index 2.
		int index = position > sectionPosition ? position - getHeaderCount() : position;
		return index < zcColumns.size() ? zcColumns.get(index) : null;
	}

	/**
	 * The adapter position of the column, -1 when it is not listed.
	 */
	public int getAdapterPositionForZCColumn(ZCColumn zcColumn) {
		int index = zcColumn == null ? -1 : zcColumns.indexOf(zcColumn);
		// A missing column stays -1, since sectionPosition is never negative.
		if (index >= sectionPosition) {
			index += getHeaderCount();
		}
		return index;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			ProximaNovaTextView textView = new ProximaNovaTextView(context);
			textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
			textView.setTextColor(themeColor);
			return new MultiSearchHeaderViewHolder(textView);
		}
		return new MultiSearchItemViewHolder(layoutInflater.inflate(R.layout.multisearch_singleitem_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof MultiSearchHeaderViewHolder) {
			((MultiSearchHeaderViewHolder) holder).sectionHeaderTextView.setText(context.getString(isSubfieldSearch
					? R.string.recordlisting_customsearch_compositefield_choosesubfield : R.string.multisearch_label_chooseafield));
			// A header at position 0 means no column has a condition, so as the first row it gets
			// more top space.
			int top = MobileUtil.dp2px(position == 0 ? 18 : 8, context);
			holder.itemView.setPadding(MobileUtil.dp2px(20, context), top, MobileUtil.dp2px(15, context), MobileUtil.dp2px(8, context));
			return;
		}
		MultiSearchItemViewHolder itemHolder = (MultiSearchItemViewHolder) holder;
		ZCColumn column = getItem(position);
		// Kept for the delete-icon callback, which reports this position as of the last bind.
		itemHolder.position = position;
		itemHolder.fieldNameTextView.setText(column.getDisplayName());
		String condition = getConditionText(column);
		// The condition line and the delete icon both show only when there is condition text,
		// whether from the column itself or from a part.
		boolean hasCondition = !TextUtils.isEmpty(condition);
		itemHolder.conditionValueTextView.setText(condition);
		itemHolder.conditionValueTextView.setVisibility(hasCondition ? View.VISIBLE : View.GONE);
		itemHolder.deleteIconContainer.setVisibility(hasCondition ? View.VISIBLE : View.GONE);
	}

	/**
	 * The column's own condition, or one line a part with a condition ("Street contains ab").
	 */
	private String getConditionText(ZCColumn column) {
		// A column's own condition wins; its parts are looked at only when it has none.
		if (column.getCondition() != null) {
			return ZCViewUtil.getSearchValueWithOperator(context, column, false);
		}
		// Each part with a condition adds one line of its name followed by the operator and value,
		// with lines joined by newline. The result is empty when no part has a condition.
		StringBuilder text = new StringBuilder();
		if (column.getSubColumns() != null) {
			for (ZCColumn subColumn : column.getSubColumns()) {
				if (subColumn.getCondition() != null) {
					if (text.length() > 0) {
						text.append("\n");
					}
					text.append(subColumn.getDisplayName()).append(" ").append(ZCViewUtil.getSearchValueWithOperator(context, subColumn, false));
				}
			}
		}
		return text.toString();
	}

	public void setOnItemClickListener(OnMultiSearchItemClickListener onMultiSearchItemClickListener) {
		this.onMultiSearchItemClickListener = onMultiSearchItemClickListener;
	}

	public void setOnCheckBoxClickListener(OnCheckBoxClickListener onCheckBoxClickListener) {
		this.onCheckBoxClickListener = onCheckBoxClickListener;
	}

	public static class MultiSearchHeaderViewHolder extends RecyclerView.ViewHolder {
		ProximaNovaTextView sectionHeaderTextView;

		public MultiSearchHeaderViewHolder(View itemView) {
			super(itemView);
			sectionHeaderTextView = (ProximaNovaTextView) itemView;
		}
	}

	/**
	 * Not static, so its click handlers read the adapter's listener fields at tap time, and
	 * listeners set after the rows are built still receive the taps.
	 */
	class MultiSearchItemViewHolder extends RecyclerView.ViewHolder {
		ProximaNovaTextView fieldNameTextView;
		ProximaNovaTextView conditionValueTextView;
		CheckBox checkBox;
		FrameLayout deleteIconContainer;
		int position = -1;

		MultiSearchItemViewHolder(View itemView) {
			super(itemView);
			fieldNameTextView = (ProximaNovaTextView) itemView.findViewById(R.id.fieldName_textview);
			conditionValueTextView = (ProximaNovaTextView) itemView.findViewById(R.id.search_condition_textview);
			checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
			deleteIconContainer = (FrameLayout) itemView.findViewById(R.id.delete_icon_container);
			((ProximaNovaTextView) deleteIconContainer.findViewById(R.id.search_condition_delete_icon)).setTextColor(themeColor);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMultiSearchItemClickListener != null) {
						onMultiSearchItemClickListener.onItemClick(v);
					}
				}
			});
			deleteIconContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the row's checkbox and its bound position; a holder that was never
					// bound reports -1.
					if (onCheckBoxClickListener != null) {
						onCheckBoxClickListener.onCheckboxClick(v, checkBox, position);
					}
				}
			});
		}
	}

	public interface OnMultiSearchItemClickListener {
		public void onItemClick(View view);
	}

	public interface OnCheckBoxClickListener {
		public void onCheckboxClick(View parent, CheckBox checkBox, int position);
	}
}
