package torvafen.android.db.po;

parcelable FamilyMergeProfile;
