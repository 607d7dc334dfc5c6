/*
 * Aggregates the discover page's data: carousel pictures, highlight pictures, topic posts and the
 * function entries for list and grid layouts, with an update time.
 */
package torvafen.android.db.po.discover;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.po.topic.TopicPost;
import torvafen.android.db.table.ChildRecordPicture;

public class DiscoverIndex {
    public List<DiscoverLoopPicture> loopPictures;               // 轮播图列表
    public long updateTime;                                      // 更新时间
    public List<ChildRecordPicture> childRecordPictures;         // 精彩瞬间列表
    public List<TopicPost> topicPosts;                           // 话题列表
    public List<DiscoverListFunction> listFunctions;             // 列表模式的功能
    public List<DiscoverGridFunction> gridFunctions;             // 九宫格模式的功能列表

    /**
     * Every list starts empty, so a newly constructed index exposes empty lists rather than null
     * ones.
     */
    public DiscoverIndex() {
        this.loopPictures = new ArrayList<>();
        this.childRecordPictures = new ArrayList<>();
        this.topicPosts = new ArrayList<>();
        this.listFunctions = new ArrayList<>();
        this.gridFunctions = new ArrayList<>();
    }
}
