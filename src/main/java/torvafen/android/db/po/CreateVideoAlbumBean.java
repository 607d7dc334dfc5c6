/*
 * Fields for creating a video album: content text, album id, class id and an album type code.
 */
package torvafen.android.db.po;

public class CreateVideoAlbumBean {
    public String content;
    public long id;
    public long classId;
    public int albumType;

}
