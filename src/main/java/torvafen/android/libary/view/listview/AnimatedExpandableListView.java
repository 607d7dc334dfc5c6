/*
 * Extends ExpandableListView with two options. One is a measuring mode that lets the list take its
 * whole content height. The other is a fade-in for the child rows of a group expanded through
 * expandGroupWithAnimation. The fade works by marking the group on the adapter before expanding
 * it; AnimatedExpandableListAdapter.getChildView then animates each child of that group it builds
 * and clears the mark at the last child. Adapters that are not an AnimatedExpandableListAdapter
 * still expand, just without animation.
 */
package torvafen.android.libary.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可折叠列表; 展开/收起时子项依次淡入, 可设为按内容撑开全部高度
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final long ANIMATION_DURATION = 200;
    /**
     * When true, onMeasure replaces the height constraint; see setExpandedHeight.
     */
    private boolean expandedHeight;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** true时不滚动, 撑开全部高度(放在ScrollView中) */
    public void setExpandedHeight(boolean expandedHeight) {
        this.expandedHeight = expandedHeight;
        // The flag only affects measuring, so a new layout pass is needed before it shows.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expandedHeight) {
            // MeasureSpec keeps its size in 30 bits, so Integer.MAX_VALUE >> 2 is about the
            // largest size it can hold. AT_MOST with that size lets the list measure all its rows
            // instead of being cut to the parent's height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        // The mark has to be set before expandGroup, because the child views built after the
        // expansion read animatingGroup.
        ExpandableListAdapterHolder.animate(getExpandableListAdapter(), groupPosition);
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupWithAnimation(int groupPosition) {
        return collapseGroup(groupPosition);
    }

    public boolean expandGroupAnimated(int groupPosition) {
        return expandGroupWithAnimation(groupPosition);
    }

    public boolean collapseGroupAnimated(int groupPosition) {
        return collapseGroupWithAnimation(groupPosition);
    }

    private static final class ExpandableListAdapterHolder {
        static void animate(Object adapter, int groupPosition) {
            if (adapter instanceof AnimatedExpandableListAdapter) {
                ((AnimatedExpandableListAdapter) adapter).animatingGroup = groupPosition;
            }
        }
    }

    /**
     * 子类实现getRealChildView与getRealChildrenCount; 刚展开的组的子项淡入
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * -1 means no group is animating.
         */
        int animatingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == animatingGroup && view != null) {
                view.setAlpha(0f);
                // Children fade in one after another: child 3 waits 90ms, then fades over 200ms.
                view.animate().alpha(1f).setDuration(ANIMATION_DURATION).setStartDelay(childPosition * 30L).start();
                // Clearing the mark once the last child is built stops later rebinds of that group
                // from fading again.
                if (isLastChild) {
                    animatingGroup = -1;
                }
            }
            return view;
        }
    }
}
