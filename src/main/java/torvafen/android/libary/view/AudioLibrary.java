/*
 * Holds a single shared, page-by-page list of picture books fetched over HTTP, tracks which book
 * is current, and tells registered listeners when the list changes or a load ends. initLibrary
 * fetches only when the list is empty, and loadMoreLibraryData asks for another page. Both go
 * through loadBookList, the only method that appends fetched books. clearLibrary empties the list
 * and bumps a generation counter, so replies to requests sent before it are dropped. Listeners
 * receive true after books are added or cleared, and false after a failed or empty load.
 */
package torvafen.android.libary.view;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import torvafen.android.db.po.books.PictureBook;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.http.request.Get;

public class AudioLibrary {

    public interface LibraryUpdate {

        /**
         * @param dataChanged {@code true} if data has updated, otherwise {@code false}
         */
        void onAudioLibraryDataUpdate(boolean dataChanged);
    }

    /**
     * The anonymous subclass keeps the generic element type at runtime, so JsonUtil can build
     * PictureBook objects instead of untyped maps.
     */
    public static final TypeToken<List<PictureBook>> TYPE_PICTURE_BOOK = new TypeToken<List<PictureBook>>() {};

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static AudioLibrary mInstance = new AudioLibrary();

    private AudioLibrary() {
        this.mBookList = new ArrayList<PictureBook>();
        this.mDataUpdateListeners = new LinkedHashSet<>();
    }

    public static AudioLibrary getInstance() {
        return mInstance;
    }

    /**
     * getBookList returns this same list, so callers see later appends and clears without asking
     * for it again.
     */
    private List<PictureBook> mBookList;

    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second add of the same
     * listener; every access locks on the set itself.
     */
    private Set<LibraryUpdate> mDataUpdateListeners;

    /**
     * Lets only one request of the current generation run at a time; calls made meanwhile are
     * dropped, not queued.
     */
    private volatile boolean mDataLoading;

    /**
     * Bumped by clearLibrary so results of requests issued before it are discarded.
     */
    private volatile int mLoadGeneration;

    /**
     * Set to the first book by the first non-empty load, replaced by setCurrent and nulled by
     * clearLibrary.
     */
    private PictureBook mCurrent;

    public void initLibrary() {
        if (CheckUtil.isEmpty(mBookList)) {
            loadBookList();
        }
    }

    public void reloadLibrary() {
        // Clearing first empties the list and resets the loading flag, so initLibrary always sends
        // a fresh request.
        clearLibrary();
        initLibrary();
    }

    public void clearLibrary() {
        // The generation is bumped before the flag is reset, so a reply to the older request fails
        // its generation check and can neither clear the flag nor append books.
        mLoadGeneration++;
        mDataLoading = false;
        mBookList.clear();
        mCurrent = null;
        // Listeners get true even if the list was already empty.
        notifyDataChanged(true);
    }

    public void loadMoreLibraryData() {
        loadBookList();
    }

    public void addDataUpdateListener(LibraryUpdate listener) {
        synchronized (mDataUpdateListeners) {
            mDataUpdateListeners.add(listener);
        }
    }

    public void removeDataUpdateListener(LibraryUpdate listener) {
        synchronized (mDataUpdateListeners) {
            mDataUpdateListeners.remove(listener);
        }
    }

    public boolean hasData() {
        return mBookList.size() > 0;
    }

    public List<PictureBook> getBookList() {
        return mBookList;
    }

    private void notifyDataChanged(boolean hasChanged) {
        List<LibraryUpdate> listeners;
        synchronized (mDataUpdateListeners) {
            // Listeners are copied under the lock and called outside it, so a listener can add or
            // remove itself during the callback.
            listeners = new ArrayList<>(mDataUpdateListeners);
        }
        if (listeners.size() > 0) {
            for (LibraryUpdate listener : listeners) {
                listener.onAudioLibraryDataUpdate(hasChanged);
            }
        }
    }

    private void loadBookList() {
        if (!mDataLoading) {
            mDataLoading = true;
            final int generation = mLoadGeneration;
            // The current list size goes into the request URI: 0 on the first load, then the
            // number of books already held.
            HttpUIExecuter.execute(new Get(Uris.getPictureBookPlayList(mBookList.size())),
                    new HttpUIExecuter.HttpExecuteResult() {
                        @Override
                        public void onHttpResult(boolean succeed, String jsonData) {
                            if (generation != mLoadGeneration) {
                                return;
                            }
                            // The flag is reset before listeners run, so a listener that calls
                            // loadMoreLibraryData can start the next request at once.
                            mDataLoading = false;
                            if (succeed) {
                                List<PictureBook> books = JsonUtil.toObject(jsonData, TYPE_PICTURE_BOOK.getType());
                                if (!CheckUtil.isEmpty(books)) {
                                    mBookList.addAll(books);
                                    // Only the first non-empty page sets it: after a first page of
                                    // 10 books it is book 0, and later pages leave it unchanged.
                                    if (mCurrent == null) {
                                        mCurrent = mBookList.get(0);
                                    }
                                    notifyDataChanged(true);
                                    return;
                                }
                            } else {
                                Log.e("UI", "error loading book library, reason: " + jsonData);
                            }
                            // Reached after a failed request and after a successful one that
                            // returned a null or empty list.
                            notifyDataChanged(false);
                        }
                    });
        }
    }

    public PictureBook getCurrent() {
        return mCurrent;
    }

    /**
     * Returns the book after the current one in list order, or null when there is none. With 3
     * books and the current at index 1 it returns index 2; at index 2 it returns null.
     */
    public PictureBook getNext() {
        int currentIndex;
        if (mCurrent != null) {
            currentIndex = mBookList.indexOf(mCurrent);
            if (mBookList.indexOf(mCurrent) < mBookList.size() - 1) {
                return mBookList.get(currentIndex + 1);
            }
        }
        return null;
    }

    /**
     * A book matched by equals, or by an equal bookId compared with ==, reuses the list entry; any
     * other book is appended to the end. Listeners are not notified.
     */
    public void setCurrent(PictureBook current) {
        if (!mBookList.contains(current)) {
            for (PictureBook chkMember : mBookList) {
                if (chkMember.bookId == current.bookId) {
                    mCurrent = chkMember;
                    return;
                }
            }
            mBookList.add(current);
            mCurrent = current;
        } else {
            mCurrent = current;
        }
    }

}
