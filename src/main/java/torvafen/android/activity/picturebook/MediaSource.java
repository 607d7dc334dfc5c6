/*
 * Lists the picture-book and song list sources, each pairing a display label with an integer type
 * code.
 */
package torvafen.android.activity.picturebook;

/**
 * 绘本，儿歌List数据源类型
 */

public enum MediaSource {

    /**
     * 最近播放
     */
    PLAY_RECENT("最近播放", 0),
    /**
     * 儿歌
     */
    MY_FAVORITE_SONG("我喜欢的儿歌", 2),
    /**
     * 绘本
     */
    MY_FAVORITE_PICBOOK("我喜欢的绘本", 1),
    /**
     * 借阅
     */
    MY_BORROW_HISTORY("借阅历史", 3);

    private MediaSource(String text, int type) {
        this.typeCode = type;
        this.label = text;
    }

    /**
     * typeCode differs from ordinal() for the two favorite entries, so compare by typeCode, not
     * position.
     */
    public int typeCode;

    public String label;
}
