package torvafen.android.activity.books;

import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * The intent builder that the school-library screens use to open BookDetailActivity; the extras
 * (mRelationId, mIntentType, mFreePlay) are read by BookDetailActivity itself.
 */
public final class BookDetailActivity_ extends BookDetailActivity {

    public static BookDetailActivity_.IntentBuilder_ intent(Context context) {
        return new BookDetailActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<BookDetailActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, BookDetailActivity.class);
        }
    }
}
