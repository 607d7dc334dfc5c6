/*
 * Implemented by view holders: ItemTouchCallback calls onItemSelected() when a drag starts and
 * onItemCleared() when it ends.
 */
package torvafen.android.libary.view.itemtouch;

public interface DragStateListener {
    void onItemSelected();
    void onItemCleared();
}
