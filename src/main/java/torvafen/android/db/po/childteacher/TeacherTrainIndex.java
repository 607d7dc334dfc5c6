/*
 * Training home page data: loop pictures and a training list that starts empty.
 */
package torvafen.android.db.po.childteacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师要参加吧 首页
 * 
 */
public class TeacherTrainIndex {

    public List<DiscoverLoopPicture>  loopPictures;
    public List<TeacherTrainSimpleDTO> teacherTrains = new ArrayList<TeacherTrainSimpleDTO>();

    /**
     * Unlike the static nested class in TeacherNewsIndex, this one is non-static, so creating one
     * needs an enclosing TeacherTrainIndex instance.
     */
    public class DiscoverLoopPicture {

        public String   location;
        public String   imageUrl;

    }

}
