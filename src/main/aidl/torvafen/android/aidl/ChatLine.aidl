package torvafen.android.aidl;

parcelable ChatLine;
