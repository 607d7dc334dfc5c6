package torvafen.android.db.po.login;

parcelable LoginType;
