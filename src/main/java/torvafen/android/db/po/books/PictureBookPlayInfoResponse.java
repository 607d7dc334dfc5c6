/*
 * Serializable playback-permission result for one book. It keeps the book id, whether its audio
 * may play, and the audiobook value in private fields behind plain getters and setters.
 */
package torvafen.android.db.po.books;

import java.io.Serializable;

/**
 * 真人视频播放鉴权
 * 
 */
public class PictureBookPlayInfoResponse implements Serializable {

    private static final long serialVersionUID = -7708976723044973524L;

    private long              bookId;

    /**
     * Starts false, so a new instance reports isAudioCanPlay() as false until
     * setAudioCanPlay(true) is called.
     */
    private boolean           audioCanPlay     = false;

    private String            audiobook;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public boolean isAudioCanPlay() {
        return audioCanPlay;
    }

    public void setAudioCanPlay(boolean audioCanPlay) {
        this.audioCanPlay = audioCanPlay;
    }

    public String getAudiobook() {
        return audiobook;
    }

    public void setAudiobook(String audiobook) {
        this.audiobook = audiobook;
    }

}
