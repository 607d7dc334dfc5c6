package torvafen.android.activity;

import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * FeedBackActivity sets up its own views; this subclass only gives callers the intent builder.
 */
public final class FeedBackActivity_ extends FeedBackActivity {

    public static FeedBackActivity_.IntentBuilder intent(Context context) {
        return new FeedBackActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<FeedBackActivity_.IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, FeedBackActivity_.class);
        }
    }
}
