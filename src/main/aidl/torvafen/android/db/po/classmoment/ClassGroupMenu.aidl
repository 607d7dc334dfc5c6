package torvafen.android.db.po.classmoment;

parcelable ClassGroupMenu;
