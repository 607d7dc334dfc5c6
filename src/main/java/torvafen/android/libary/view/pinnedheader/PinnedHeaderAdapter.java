/*
 * Flattens sections into one ListView row sequence in which each section gives one header row
 * followed by its item rows. Every position lookup walks the sections in order and adds each
 * section's item count plus one for its header. Section count and per-section sizes come from
 * getSectionCount and computeSectionItemCount, and results are memoized in sparse arrays keyed by
 * flat position or section index. Both notify methods clear every cache, so a subclass must call
 * one after any count changes, or lookups keep returning the old layout.
 */
package torvafen.android.libary.view.pinnedheader;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class PinnedHeaderAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderProvider {

    /**
     * Maps a flat row position to its section index; getSectionForPosition fills it.
     */
    private SparseArray<Integer> sectionCache = new SparseArray<Integer>();
    /**
     * Maps a flat row position to its index inside its section, where a header row stores -1.
     */
    private SparseArray<Integer> positionCache = new SparseArray<Integer>();
    /**
     * Maps a section index to the item count returned by computeSectionItemCount, so that method
     * runs once per section until the next notify.
     */
    private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();
    /**
     * -1 marks the count as not computed, because 0 is a valid total when there are no sections.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    private static int sectionViewType = 0;
    private static int itemViewType = 0;

    @Override
    public void notifyDataSetChanged() {
        // The caches must be cleared before super notifies observers, because observers call back
        // into getCount and getView right away.
        sectionCache.clear();
        positionCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionCache.clear();
        positionCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        // With sections of 2 and 3 items the count is (2+1)+(3+1)=7.
        if (cachedCount >= 0)
            return cachedCount;

        int count = 0;
        for (int i = 0; i < getSectionCountCached(); i++) {
            count += getSectionItemCount(i) + 1;
        }
        return cachedCount = count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int itemPosition = getPositionInSection(position);
        return null;
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int itemPosition = getPositionInSection(position);
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Header rows ignore convertView; item rows receive it with the item's zero-based index
        // inside its section.
        return (isSectionHeader(position)) ? getSectionView(getSectionForPosition(position)) :
                getItemView(getSectionForPosition(position), getPositionInSection(position), convertView,
                        parent);
    }

    @Override
    public final int getItemViewType(int position) {
        // Headers report sectionViewType+1 and items report itemViewType, which with both statics
        // at zero gives 1 and 0, inside the two types of getViewTypeCount. The lookup calls below
        // only fill the caches, and their results are discarded.
        if (isSectionHeader(position)) {
            getSectionForPosition(position);
            return sectionViewType + 1;
        } else {
            getSectionForPosition(position);
            getPositionInSection(position);
            return itemViewType;
        }
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getSectionForPosition(int position) {
        Integer cached = sectionCache.get(position);
        if (cached != null)
            return cached;

        int offset = 0;
        for (int i = 0; i < getSectionCountCached(); i++) {
            // Section i covers its header at offset and its items after it; with sizes 2 and 3,
            // positions 0..2 give section 0 and positions 3..6 give section 1.
            if (position >= offset && position < offset + getSectionItemCount(i) + 1) {
                sectionCache.put(position, i);
                return i;
            }
            offset += getSectionItemCount(i) + 1;
        }
        // Positions past the last row fall through to section 0 and are not cached.
        return 0;
    }

    /**
     * @return the position within the current section
     */
    private int getPositionInSection(int position) {
        Integer cached = positionCache.get(position);
        if (cached != null)
            return cached;

        int offset = 0;
        for (int i = 0; i < getSectionCountCached(); i++) {
            if (position >= offset && position < offset + getSectionItemCount(i) + 1) {
                // With sizes 2 and 3, position 4 gives 4-3-1=0, the first item of section 1, and
                // the header at 3 gives -1.
                cached = position - offset - 1;
                positionCache.put(position, cached);
                return cached;
            }
            offset += getSectionItemCount(i) + 1;
        }
        return 0;
    }

    /**
     * @return true if the current position contains the section header
     */
    @Override
    public final boolean isSectionHeader(int position) {
        // Unlike the other lookups this one is not cached: it stops at the first header offset
        // equal to the position, or returns false once the offsets have passed it.
        int offset = 0;
        for (int i = 0; i < getSectionCountCached(); i++) {
            if (position == offset)
                return true;
            else if (position < offset)
                return false;
            offset += getSectionItemCount(i) + 1;
        }
        return false;
    }

    @Override
    public final int getSectionViewType() {
        return sectionViewType;
    }

    private int getSectionItemCount(int section) {
        Integer result = sectionSizeCache.get(section);
        if (result != null)
            return result;
        else {
            result = computeSectionItemCount(section);
            sectionSizeCache.put(section, result);
            return result;
        }
    }

    private int getSectionCountCached() {
        if (cachedSectionCount >= 0)
            return cachedSectionCount;
        else {
            cachedSectionCount = getSectionCount();
            return cachedSectionCount;
        }
    }

    /**
     * Called at most once per section between notifies; the result must not count the header row.
     */
    public abstract int computeSectionItemCount(int section);

    public abstract int getSectionCount();

    /**
     * position is the item's index within the section and starts at 0 for the row right after the
     * header.
     */
    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    @Override
    public abstract View getSectionView(int section);
}
