/*
 * Maps report target names to numeric type codes. The string constants name the four targets, the
 * nested enum carries codes 1 to 4, and getType turns a name into its code.
 */
package torvafen.android.db.po;

/**
 * 举报类型
 */
public class ReportType {

    public static final String BABYSHOWREPLYS = "BABYSHOWREPLY";// 宝宝秀评论
    public static final String TOPICREPLYS = "TOPICREPLY";// 话题评论
    public static final String BABYSHOWS = "BABYSHOW";// 宝宝秀
    public static final String TOPICS = "TOPIC";// 话题

    public enum ReportTypes {
        BABYSHOWREPLY(1), // 宝宝秀评论
        TOPICREPLY(2), // 话题评论
        BABYSHOW(3), // 宝宝秀
        TOPIC(4);// 话题
        private int value;

        private ReportTypes(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Compares against the string constants rather than the enum names; any unknown string
         * falls back to 1 (BABYSHOWREPLY). Example: "TOPIC" returns 4 and "FOO" returns 1. A null
         * argument throws NullPointerException, because equals is called on it.
         */
        public static int getType(String type) {
            if (type.equals(BABYSHOWREPLYS)) {
                return ReportTypes.BABYSHOWREPLY.getValue();
            }
            else if (type.equals(TOPICREPLYS)) {
                return ReportTypes.TOPICREPLY.getValue();
            }
            else if (type.equals(BABYSHOWS)) {
                return ReportTypes.BABYSHOW.getValue();
            }
            else if (type.equals(TOPICS)) {
                return ReportTypes.TOPIC.getValue();
            }

            return ReportTypes.BABYSHOWREPLY.getValue();
        }
    }
}
