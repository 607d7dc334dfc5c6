/*
 * Holds shared Gson type constants for turning JSON arrays into typed lists of model and table
 * classes, plus one Type for a map of strings to strings. Each constant is an anonymous TypeToken
 * subclass, because Gson reads the generic argument from that subclass's superclass signature at
 * runtime. A parse call passes a constant's getType(), as AudioLibrary does with its own token. A
 * constant that is missing here has to be added before its list can be parsed in this style.
 */
package torvafen.android.modules.business;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import torvafen.android.db.po.BabyShowVisitMessage;
import torvafen.android.db.po.ChildCheck;
import torvafen.android.db.po.ChildRecordCommentModel;
import torvafen.android.db.po.ChildRecordTopicPO;
import torvafen.android.db.po.ChildRecordVisitorModel;
import torvafen.android.db.po.ChildShowRankPO;
import torvafen.android.db.po.CourseModel;
import torvafen.android.db.po.SchoolFoodItem;
import torvafen.android.db.po.UserConfig;
import torvafen.android.db.po.UserCurrency;
import torvafen.android.db.po.UserReply;
import torvafen.android.db.po.topic.TopicGroup;
import torvafen.android.db.po.topic.TopicPost;
import torvafen.android.db.po.topic.TopicPostReply;
import torvafen.android.db.table.AppPermission;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.db.table.ChildRecord;
import torvafen.android.db.table.ChildRecordPicture;
import torvafen.android.db.table.ClassProfile;
import torvafen.android.db.table.ClassWeekSummary;
import torvafen.android.db.table.SchoolNotice;
import torvafen.android.db.table.SchoolProfile;
import torvafen.android.db.table.UserMessage;
import torvafen.android.libary.utils.pay.ali.AliPayType;

public class TypeDefine {

    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * constants.
     */
    private TypeDefine() {

    }

    /**
     * The empty braces create the anonymous subclass. Without them the generic List argument would
     * be lost at runtime, and Gson would return untyped maps instead of ClassProfile objects.
     */
    public static final TypeToken<List<ClassProfile>> TYPE_CLASS_PROFILE = new TypeToken<List<ClassProfile>>() {

    };

    public static final TypeToken<List<ChatMessage>> TYPE_CHAT_MSG = new TypeToken<List<ChatMessage>>() {

    };

    public static final TypeToken<List<ChildRecord>> TYPE_CHILD_RECORD = new TypeToken<List<ChildRecord>>() {

    };

    public static final TypeToken<List<ChildRecordPicture>> TYPE_CHILD_RECORD_PICTURE = new TypeToken<List<ChildRecordPicture>>() {

    };

    public static final TypeToken<List<SchoolProfile>> TYPE_SCHOOL_PROFILE = new TypeToken<List<SchoolProfile>>() {

    };

    public static final TypeToken<List<ClassWeekSummary>> TYPE_CLASS_WEEK_SUMMARY = new TypeToken<List<ClassWeekSummary>>() {

    };

    public static final TypeToken<List<CourseModel>> TYPE_CLASS_COURSE = new TypeToken<List<CourseModel>>() {

    };

    public static final TypeToken<List<AppPermission>> TYPE_AppPermission = new TypeToken<List<AppPermission>>() {

    };

    /**
     * Unlike most constants here, the name does not start with TYPE_, yet it is used in the same
     * way: pass PAY_TYPE.getType() to parse a list of AliPayType.
     */
    public static final TypeToken<List<AliPayType>> PAY_TYPE = new TypeToken<List<AliPayType>>() {

    };

    public static final TypeToken<List<ChildRecordVisitorModel>> TYPE_CHILDRECORDVISITOR = new TypeToken<List<ChildRecordVisitorModel>>() {

    };

    public static final TypeToken<List<ChildRecordCommentModel>> TYPE_CHILDRECORD_COMMENT = new TypeToken<List<ChildRecordCommentModel>>() {

    };

    public static final TypeToken<List<BabyShowVisitMessage>> TYPE_NEW_MSGS = new TypeToken<List<BabyShowVisitMessage>>() {

    };

    public static final TypeToken<List<UserCurrency>> TYPE_USER_CURRENCY = new TypeToken<List<UserCurrency>>() {
    };

    public static final TypeToken<List<ChildCheck>> TYPE_CHILD_CHECK = new TypeToken<List<ChildCheck>>() {
    };

    /**
     * The name is spelled TTYPE_SCHOOL_NOTICE, and code that uses it must refer to it by that
     * exact spelling.
     */
    public static final TypeToken<List<SchoolNotice>> TTYPE_SCHOOL_NOTICE = new TypeToken<List<SchoolNotice>>() {
    };

    public static final TypeToken<List<UserConfig>> TYPE_USER_CONFIG = new TypeToken<List<UserConfig>>() {
    };

    public static final TypeToken<List<ChildShowRankPO>> TYPE_CHILD_SHOW_RANK = new TypeToken<List<ChildShowRankPO>>() {
    };
    public static final TypeToken<List<ChildRecordTopicPO>> TYPE_CHILD_SHOW_TOPIC = new TypeToken<List<ChildRecordTopicPO>>() {
    };

    public static final TypeToken<List<UserMessage>> TYPE_USER_MESSAGE = new TypeToken<List<UserMessage>>() {
    };

    public static final TypeToken<List<TopicGroup>> TYPE_TOPIC_GROUP = new TypeToken<List<TopicGroup>>() {
    };

    public static final TypeToken<List<UserReply>> TYPE_USER_REPLY = new TypeToken<List<UserReply>>() {
    };

    public static final TypeToken<List<TopicPostReply>> TYPE_TOPIC_POST_REPLY = new TypeToken<List<TopicPostReply>>() {
    };

    public static final TypeToken<List<TopicPost>> TYPE_TOPIC_POST = new TypeToken<List<TopicPost>>() {
    };

    public static final TypeToken<List<SchoolFoodItem>> TYPE_SCHOOL_FOOD = new TypeToken<List<SchoolFoodItem>>() {
    };

    /**
     * This constant already holds a Type rather than a TypeToken, so callers pass it directly,
     * without calling getType(). Its HashMap argument makes Gson build a HashMap with string keys
     * and string values.
     */
    public static final Type TYPE_MAP = new TypeToken<HashMap<String, String>>() {}.getType();
}
