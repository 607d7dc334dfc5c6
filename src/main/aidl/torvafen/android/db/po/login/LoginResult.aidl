package torvafen.android.db.po.login;

parcelable LoginResult;
