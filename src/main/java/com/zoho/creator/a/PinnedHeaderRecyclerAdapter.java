/*
 * Maps RecyclerView positions onto a sectioned list for subclasses that supply counts and bind
 * views. In group-by mode each section takes one header position followed by its items: item
 * counts 2 and 3 give header 0, items 1–2, header 3 and items 4–6. Otherwise
 * getNonGroupByItemCount gives a flat list. An optional load-more footer sits at position
 * totalCount. Counts and position lookups are cached on first use and stay fixed until
 * notifyDataChanges clears them, so data changes must go through that method rather than plain
 * notifyDataSetChanged.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// View types: 1 = header, 2 = item, 3 = load more footer
@SuppressLint("UseSparseArrays")
public abstract class PinnedHeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PinnedHeaderRecyclerView.PinnedHeaderAdapter {
        /**
         * Cached count of header and item positions, footer excluded; -1 means not yet computed.
         */
        public int totalCount = -1;
        private int sectionCount = -1;
        /**
         * sectionCountCache is keyed by section; sectionPositionCache and sectionCache are keyed
         * by adapter position.
         */
        private SparseArray<Integer> sectionCountCache = new SparseArray<>();
        private SparseArray<Integer> sectionPositionCache = new SparseArray<>();
        private SparseArray<Integer> sectionCache = new SparseArray<>();
        private SparseArray<Integer> groupPositionCache = new SparseArray<>();
        protected View loadMoreFooterView = null;

        private int footerCount = 0;

        @Override
        public final  int getItemCount() {
            int count = 0;
            if(isGroupByFlow()) {
                // Computed once; later calls reuse totalCount until notifyDataChanges resets it to
                // -1, even if the subclass's counts change.
                if(totalCount < 0) {
                    count = 0;
                    for (int i = 0; i < getNumberOfSections(); i++) {
                        // account for header that will be sticky
                        count++;
                        count += getNumberOfItemsInSection(i);
                    }
                    totalCount = count;
                }
            } else {
                if(totalCount < 0) {
                    totalCount = getNonGroupByItemCount();
                }
            }
            // The footer is one extra position at index totalCount, so 7 positions plus the footer
            // give 8.
            if(isLoadMoreFooterEnabled()) {
                return totalCount + 1;
            }
            return totalCount;
        }

        @Override
        public final  int getItemViewType(int position) {

            if(isGroupByFlow()) {
                // The header test comes first; in the example layout, position 3 is a header and
                // position 7 is the footer.
                if (isHeader(position)) {
                    return 1;
                }
                if(position == totalCount) {
                   return  3;
                }
                return 2;
            }
            if(position == totalCount) {
                return 3;
            }
            return 2;
        }

        /**
         * Walks the section start positions in order and stops once they pass the position. In the
         * example the starts are 0 and 3, so 3 is a header and 4 is not. Positions past the last
         * section start, the footer included, give false.
         */
        public boolean isHeader(int position) {
            int count = 0;
            int sectionCount = getInternalSectionCount();
            for (int i = 0; i < sectionCount; i++) {
                if (count == position) {
                    return true;
                } else if (count > position) {
                    return false;
                }
                // account for "header" position
                count++;
                int itemCount = getInternalItemCountInSection(i);
                count += itemCount;
            }
            return false;
        }

        private int getInternalItemCountInSection(int section) {
            Integer internalSectionCount = sectionCountCache.get(section);
            if (internalSectionCount != null) {
                return internalSectionCount;
            }
            int itemCountInSection = getNumberOfItemsInSection(section);
            sectionCountCache.put(section, itemCountInSection);
            return itemCountInSection;
        }

        public abstract  int getNonGroupByItemCount();

        /**
         * Read once from getNumberOfSections; reset to -1 by notifyDataChanges.
         */
        private int getInternalSectionCount() {
            if (sectionCount < 0) {
                sectionCount = getNumberOfSections();
            }
            return sectionCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(isGroupByFlow()) {
                if (getItemViewType(position) == 1) {
                    onBindHeaderViewHolder(holder, getSectionIndexForPosition(position));
                } else if (getItemViewType(position) == 2) {
                    onBindItemViewHolder(holder, position, getSectionIndexForPosition(position), getPositionOfItemInSection(position));
                } else if (getItemViewType(position) == 3) {
                    // Footer holders are null when no footer view was set (see
                    // onCreateViewHolder), so they are checked before binding.
                    if(holder != null) {
                        onBindFooterViewHolder(holder);
                    }
                }
            } else {
                if (getItemViewType(position) == 2) {
                    onBindNonGroupByItemViewHolder(holder, position);
                } else if (getItemViewType(position) == 3) {
                    if(holder != null) {
                        onBindFooterViewHolder(holder);
                    }
                }
            }

        }

        public abstract void onBindNonGroupByItemViewHolder(RecyclerView.ViewHolder holder, int position);

        public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder);

        public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

        public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int section, int itemIndex);

        /**
         * The range test includes the header, so a header position gives -1. Position 4 fails
         * [0,2] for section 0, count becomes 3, and it falls in [3,6] for section 1, giving 4 - 3
         * - 1 = 0. Positions past all sections give 0.
         */
        public int getPositionOfItemInSection(int sectionPosition) {
            Integer positionInCache = sectionPositionCache.get(sectionPosition);
            if (positionInCache != null) {
                return positionInCache;
            }
            int sectionCount = getInternalSectionCount();
            int count = 0;
            for (int i = 0; i < sectionCount; i++) {
                int itemCount = getInternalItemCountInSection(i);
                int positonInSection = 0;
                // the section spans its header and its items
                if (sectionPosition >= count && sectionPosition <= (count + itemCount)) {
                    positonInSection = (sectionPosition - count - 1);
                    sectionPositionCache.put(sectionPosition, positonInSection);
                    return positonInSection;
                }
                // account for header
                count += itemCount + 1;
            }
            return 0;
        }

        public abstract int getNumberOfItemsInSection(int section);

        public abstract int getNumberOfSections();

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * The section is not used; every pinned header is created as view type 1.
         */
        public RecyclerView.ViewHolder getSectionHeaderViewHolder(int section, ViewGroup parent) {
            return onCreateHeaderViewHolder(parent, 1);
        }

        /**
         * Same walk as getPositionOfItemInSection, but it returns the section: position 5 in the
         * example gives 1, and any position outside all sections, such as the footer, gives 0.
         */
        public int getSectionIndexForPosition(int position) {
            Integer sectionIndexFromCache = sectionCache.get(position);
            if (sectionIndexFromCache != null) {
                return sectionIndexFromCache;
            }
            int count = 0;
            int sectionCount = getInternalSectionCount();
            for (int i = 0; i < sectionCount; i++) {
                int itemInCount = getInternalItemCountInSection(i);
                // the section spans its header and its items
                if (position >= count && position <= count + itemInCount) {
                    sectionCache.put(position, i);
                    return i;
                }
                // account for header
                count += itemInCount + 1;
            }
            return 0;
        }

        /**
         * Inverse of the two lookups above. For section 1, item 2 in the example, it adds section
         * 0's header and 2 items to reach 4, then returns 4 + 2 = 6. Returns -1 outside group-by
         * mode.
         */
        public int getOverAllPositionForGroupByFlow(int section, int itemPosition) {
            // starts at 1 to skip the header of the requested section
            int count = 1;
            if(isGroupByFlow()) {
                int sectionCount = section;
                for (int i = 0; i < sectionCount; i++) {
                    // account for header
                    count++;
                    int itemCountInSection = getInternalItemCountInSection(i);
                    count += itemCountInSection;
                }
                return count + itemPosition;
            }
            return -1;

        }

        public int getSectionHeaderViewType(int section) {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null for the footer type when no footer view has been set, and for the
            // header type outside group-by mode.
            if(isGroupByFlow()) {
                if (viewType == 1) {
                    return onCreateHeaderViewHolder(parent, viewType);
                } else if (viewType == 2) {
                    return onCreateItemViewHolder(parent, viewType);
                } else if (viewType == 3 && loadMoreFooterView != null) {
                    return onCreateFooterViewHolder(parent, viewType);
                }
                return null;
            } else {
                if (viewType == 2) {
                    return onCreateItemViewHolder(parent, viewType);
                } else if (viewType == 3 && loadMoreFooterView != null) {
                    return onCreateFooterViewHolder(parent, viewType);
                }
                return null;
            }

        }

        public abstract  RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

        public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

        public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

        public abstract boolean isLoadMoreFooterEnabled();

        /**
         * Clears the cached counts and lookups before notifying, so the next getItemCount and
         * position lookups rebuild them from the subclass.
         */
        public void notifyDataChanges() {
            sectionCache.clear();
            sectionCountCache.clear();
            sectionPositionCache.clear();
            sectionCount = -1;
            totalCount = -1;
            notifyDataSetChanged();
        }

        public void setLoadMoreFooterView(View loadMoreFooterView) {
            this.loadMoreFooterView = loadMoreFooterView;
        }
}
