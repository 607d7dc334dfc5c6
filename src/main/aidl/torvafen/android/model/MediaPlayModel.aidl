package torvafen.android.model;

parcelable MediaPlayModel;
