package torvafen.android.db.table;

parcelable UserProfile;
