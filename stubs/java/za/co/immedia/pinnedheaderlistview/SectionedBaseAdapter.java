// Stand-in for PinnedHeaderListView's SectionedBaseAdapter (the library is not served here): an
// adapter of sections, each a header row followed by its item rows, flattened into the list
// positions of a plain ListView (headers are not pinned).
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int ITEM_TYPE = 0;
    private static final int HEADER_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /** The section of a list position (its header or one of its items), or -1 past the end. */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
            start = end;
        }
        return -1;
    }

    /** The index of a list position within its section; -1 for the section's header. */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getSectionForPosition(position) >= 0 && getPositionInSectionForPosition(position) < 0;
    }

    /** The item at a list position; null for a header. */
    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        return section < 0 || index < 0 ? null : getItem(section, index);
    }

    @Override
    public long getItemId(int position) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        return section < 0 || index < 0 ? -1 : getItemId(section, index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_TYPE : ITEM_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
