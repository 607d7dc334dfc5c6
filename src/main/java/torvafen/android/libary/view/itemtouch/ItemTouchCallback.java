/*
 * ItemTouchHelper callback that supports dragging only, with no swiping and no long-press start.
 * The allowed directions depend on the layout manager. Each accepted move step goes to the adapter
 * when it implements ItemMoveListener, and drag start and end go to view holders that implement
 * DragStateListener.
 */
package torvafen.android.libary.view.itemtouch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * RecyclerView ItemTouchHelper.Callback
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // For a list, UP 1 | DOWN 2 gives 3, so 3 << 16 | 3 = 196611; a grid gives 15 << 16 | 15 =
        // 983055.
        final int dragFlags;
        // Grids and staggered grids allow sideways moves, while every other layout allows only
        // vertical ones.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP |
                ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        // drag flags for the drag and idle states, no swipe flags
        return dragFlags << 16 | dragFlags;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                           RecyclerView.ViewHolder target) {
        // A holder is never swapped with one of another view type, and false tells the helper no
        // move happened.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            final ItemMoveListener adapter = (ItemMoveListener) recyclerView.getAdapter();
            // The helper calls this once for each neighbour crossed, so a long drag arrives as a
            // series of adjacent position changes.
            final int from = viewHolder.getAdapterPosition();
            final int to = target.getAdapterPosition();
            adapter.onItemMoved(from, to);
        }
        // True is returned whether or not the adapter listens, so the helper treats the step as
        // done either way.
        return true;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // With long press disabled, a drag starts only when the caller calls startDrag() on the
        // ItemTouchHelper.
        return false;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Swiping is disabled, so a non-idle state here is a drag that has just started.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView() runs when the interaction and its settle animation end, so holders are told
        // of the drop at that point.
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemCleared();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
