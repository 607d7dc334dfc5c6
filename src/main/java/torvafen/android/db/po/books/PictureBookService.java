/*
 * Data for a picture-book service entry. It holds a title, a description, a book count kept as
 * text, and one button's label, status and link. It also holds a rule page link and a list of news
 * items, each with pictures, text and a distance.
 */
package torvafen.android.db.po.books;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘本
 * 
 */
public class PictureBookService {

    public String                     title;
    public String                     desp;

    public String                     pictureBookCount;
    public String                     btnName;

    public int                        btnStatus;
    public String                     btnUrl;
    public String                     ruleDespUrl;
    public List<PictureBookServiceNews> serviceNews;

    public static class PictureBookServiceNews {

        /**
         * Starts empty, so a new news item always has a non-null picture list.
         */
        public List<String> pictureList = new ArrayList<>();

        public String       title;

        public String       desp;

        public String       subtitle;
        public double distance;

        public PictureBookServiceNews() {
        }
    }

    public PictureBookService() {
    }

}
