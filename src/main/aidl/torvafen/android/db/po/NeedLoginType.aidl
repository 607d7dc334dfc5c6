package torvafen.android.db.po;

parcelable NeedLoginType;
