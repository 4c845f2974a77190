// Stand-in for PinnedHeaderListView (the library is not served here; the app's copy is a swipe
// menu list): a SwipeMenuListView over a SectionedBaseAdapter whose item clicks are told as
// (section, position in section), and header clicks as the section. Headers scroll with the list
// (they are not pinned).
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PinnedHeaderListView extends SwipeMenuListView {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        default void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
        }
    }

    private boolean recentlyVisitedListView;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter adapter = getAdapter();
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                int flat = position - getHeaderViewsCount();
                if (!(adapter instanceof SectionedBaseAdapter) || flat < 0 || flat >= adapter.getCount()) {
                    return;
                }
                SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
                int section = sectioned.getSectionForPosition(flat);
                if (sectioned.isSectionHeader(flat)) {
                    listener.onSectionClick(parent, view, section, id);
                } else {
                    listener.onItemClick(parent, view, section, sectioned.getPositionInSectionForPosition(flat), id);
                }
            }
        });
    }

    /** For the app's configuration-change handling: the stand-in pins no header, so keeps none. */
    public void setCurrentHeaderObjToNullDuringOnConfigChange(boolean value) {
    }

    public void setRecentlyVisitedListView(boolean value) {
        recentlyVisitedListView = value;
    }

    public boolean isRecentlyVisitedListView() {
        return recentlyVisitedListView;
    }
}
