/*
 * Serializable detail record of one picture book. It holds the catalogue data, borrow and comment
 * counts, page images, the audio value and two lists of hot replies. The reply and image lists
 * start as empty lists, so a freshly built instance can be iterated without a null check.
 */
package torvafen.android.db.po.books;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘本详情 polo
 * 
 */
public class PictureBook implements Serializable {

    private static final long                    serialVersionUID      = -2045392137634629745L;

    public long                                  bookId;

    public String                                isbn;

    public String                                title;

    public String                                cover;

    public String                                desp;

    /** 出版社 */
    public String                                publisher;

    public int                                   borrowCount;

    /** 过往热门排行榜 */
    public ArrayList<PictureBookReply>           topPictureBookReply   = new ArrayList<PictureBookReply>();
    /** 热门排行评论list */
    public ArrayList<PictureBookReply>           hotPictureBookReply   = new ArrayList<PictureBookReply>();

    /**
     * Declared as List, while the reply fields are ArrayList. Each entry pairs a page index with
     * its picture, and the index is stored apart from the entry's position in the list.
     */
    public List<PictureBookImagesDTO>            pictureBookImages     = new ArrayList<PictureBookImagesDTO>();

    public String                                audiobook;

    public String                                explainUrl;

    public int                                   commentCount;

    public boolean                               audio;

    public int                                   hotCommentCount;

    /**
     * true: 被选中 false: 还书
     */
    public boolean                               checked;

    /**
     * One page image of the book. It is Serializable so that the outer list can be serialized
     * along with the book.
     */
    public static class PictureBookImagesDTO implements Serializable {

        public int    index;

        public String picture;

        @Override
        public String toString() {
            return "PictureBookImagesDTO [index=" + index + ", picture=" + picture + "]";
        }
    }

    /**
     * Prints only the image list and audiobook, not the book's other fields. Each image is
     * rendered by PictureBookImagesDTO.toString.
     */
    @Override
    public String toString() {
        return "ElectronicPictureBooksResponse [pictureBookImages=" + pictureBookImages + ", audiobook=" + audiobook
               + "]";
    }
}
