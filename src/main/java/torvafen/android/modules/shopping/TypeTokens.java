/*
 * Shared Gson type tokens for deserializing generic lists and a string map. Each anonymous
 * subclass captures its full generic type, which erasure would otherwise lose, so Gson can build
 * elements of the right class. Because they are built once as static constants, callers can reuse
 * them without creating new subclasses each time.
 */
package torvafen.android.modules.shopping;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import torvafen.android.db.po.ChildShowRankPO;
import torvafen.android.db.po.SchoolFoodItem;
import torvafen.android.db.po.UserReply;
import torvafen.android.db.po.topic.TopicGroup;
import torvafen.android.db.po.topic.TopicPostReply;
import torvafen.android.db.table.ChildRecord;
import torvafen.android.db.table.ChildRecordPicture;
import torvafen.android.db.table.ClassProfile;
import torvafen.android.db.table.UserMessage;

public final class TypeTokens {
    public static final TypeToken<List<ClassProfile>> classProfilesType = new TypeToken<List<ClassProfile>>(){};
    public static final TypeToken<List<ChildRecord>> childRecordsType = new TypeToken<List<ChildRecord>>(){};
    public static final TypeToken<List<ChildRecordPicture>> childRecordPicturesType = new TypeToken<List<ChildRecordPicture>>(){};
    public static final TypeToken<List<ChildShowRankPO>> childShowRankType = new TypeToken<List<ChildShowRankPO>>(){};
    public static final TypeToken<List<UserMessage>> userMessagesType = new TypeToken<List<UserMessage>>(){};
    public static final TypeToken<List<TopicGroup>> topicGroupsType = new TypeToken<List<TopicGroup>>(){};
    public static final TypeToken<List<UserReply>> userRepliesType = new TypeToken<List<UserReply>>(){};
    public static final TypeToken<List<TopicPostReply>> topicPostRepliesType = new TypeToken<List<TopicPostReply>>(){};
    public static final TypeToken<List<SchoolFoodItem>> schoolFoodItemsType = new TypeToken<List<SchoolFoodItem>>() {
    };
    /**
     * Unlike the other fields, this one holds the extracted Type, so callers pass it directly
     * instead of calling getType() first.
     */
    public static final Type hashMapType = new TypeToken<HashMap<String, String>>() {
    }.getType();
}
