/*
 * Fills a RecyclerView with rows that all use one page layout. The page builder builds each row
 * view from that layout, and the row is given card styling when requested. On bind, the builder
 * fills the row with one ZCPageListData entry. The adapter itself only maps positions to entries
 * and passes its shared thread pool to the builder. A width observer is attached to a row view
 * only while that view carries no adjust_tag tag.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageListData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdapterForRecyclerView extends RecyclerView.Adapter<AdapterForRecyclerView.ViewHolder> {
    private Context context;
    private boolean isCard = false;
    private ZMLPageComponentsBuilder pageBuilderObj;
    private ZCPageLayout layout = null;
    /**
     * The constructor replaces this with the caller's own list, not a copy, so later changes the
     * caller makes to that list are what getItemCount and onBindViewHolder see.
     */
    private List<ZCPageListData> dataList = new ArrayList<>();
    private ExecutorService pool;

    public AdapterForRecyclerView(Context context, List<ZCPageListData> dataList, ZCPageLayout layout,
                                  ZMLPageComponentsBuilder pageBuilderObj, boolean isCard) {
        this.context = context;
        this.dataList = dataList;
        this.layout = layout;
        this.pageBuilderObj = pageBuilderObj;
        this.isCard = isCard;
        // These five threads are shared by every bind and handed to setDataValuesForTheView. Idle
        // ones end, so a discarded adapter leaves none behind.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is built from the same layout whatever viewType is, so any holder can show any
        // entry.
        View view = pageBuilderObj.getViewForLayoutObject(layout, true);
        // The row view is built to fill its parent; in the list it wraps its content, or the first
        // row would take the whole height of the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rounded corners and elevation are applied only when the built root is a
        // CustomLinearLayout; other roots get no card styling even when isCard is true.
        if (isCard) {
            if (view instanceof CustomLinearLayout) {
                ((CustomLinearLayout) view).setCornerRadius(pageBuilderObj.getDPValue("4"));
                ViewCompat.setElevation(view, pageBuilderObj.getDPValue("2"));
            }
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, so no bounds check is made
        // here.
        ZCPageListData data = dataList.get(position);
        pageBuilderObj.setDataValuesForTheView(holder.itemView, data, pool);
        // A recycled view that already carries the adjust_tag tag is bound again without attaching
        // another observer.
        if (holder.itemView.getTag(R.id.adjust_tag) == null) {
            pageBuilderObj.attachViewTreeObserverToPageList((ViewGroup) holder.itemView, "width");
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Its public itemView field hides the base class field of the same name; both refer to the
     * same row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

}
