/*
 * Serializable record of one book borrowing by a child. It holds the book, the child, the borrow
 * status, the time and the comment count, plus two flags used for display. The nested status enum
 * turns each of its three values into a Chinese label through getLabel.
 */
package torvafen.android.db.po.books;

import java.io.Serializable;

/**
 * 借阅历史
 *
 */
public class BorrowBookHistory implements Serializable {

    private static final long serialVersionUID = -1066004935741915979L;

    public long               bookId;

    public String             bookName;

    public String             desp;

    public String             bookCover;

    public long               childId;

    public String             childName;

    public String             childPicture;

    public BorrowStatus       status;

    public long               createTime;

    public int                commentCount;

    public String             explainUrl;

    public long               id;

    public String             className;
    /**
     * the data which is used for show useful button
     */
    public boolean            buttonView;
    public boolean            vipOpen;         // 是否开通vip

    public BorrowBookHistory() {

    }

    /**
     * Sets only buttonView. Every other field keeps its Java default of 0, false or null.
     */
    public BorrowBookHistory(boolean buttonView) {
        this.buttonView = buttonView;
    }

    public enum BorrowStatus {
        /**
         * 借阅中
         */
        BORROWED,
        /**
         * 已归还
         */
        RETURNED,
        /**
         * 已遗失
         */
        LOSED,
        ;
        /**
         * Maps a status to its display label. The RETURNED case falls into default, which only
         * breaks, so its label is kept. A null argument makes the switch throw
         * NullPointerException.
         */
        public final static String getLabel(BorrowStatus borrowStatus) {
            String label = null;
            switch (borrowStatus) {
                case BORROWED:
                    label = "借阅中";
                    break;
                case LOSED:
                    label = "已丢失";
                    break;
                case RETURNED:
                    label = "已归还";
                default:
                    break;
            }
            return label;
        }
    }
}
