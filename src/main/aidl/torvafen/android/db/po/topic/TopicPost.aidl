package torvafen.android.db.po.topic;

parcelable TopicPost;
