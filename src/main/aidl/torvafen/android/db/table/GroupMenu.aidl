package torvafen.android.db.table;

parcelable GroupMenu;
