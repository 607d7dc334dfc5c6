package torvafen.android.db.po;

parcelable ShoppingCartItem;
