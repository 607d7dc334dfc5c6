/*
 * Teacher news home page data: a list of loop pictures, each with a location and an image link,
 * and a list of news entries.
 */
package torvafen.android.db.po.childteacher;

import java.util.List;

/**
 * 老师要参加吧 首页
 * 
 */
public class TeacherNewsIndex {

    public List<DiscoverLoopPicture> loopPictures;
    public List<TeacherCollectNews>  teacherNews;

    public static class DiscoverLoopPicture {

        public String   location;
        public String   imageUrl;

    }

}
