package torvafen.android.db.table;

parcelable PeerChatMenu;
