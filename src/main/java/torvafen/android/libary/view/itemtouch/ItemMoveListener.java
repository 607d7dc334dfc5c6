/*
 * Implemented by the adapter: ItemTouchCallback passes source and target adapter positions on
 * every drag step.
 */
package torvafen.android.libary.view.itemtouch;

public interface ItemMoveListener {
    void onItemMoved(int fromPosition, int toPosition);
}
