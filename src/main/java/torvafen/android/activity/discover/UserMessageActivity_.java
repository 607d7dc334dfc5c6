/*
 * Builds intents for UserMessageActivity_ and remembers whether the builder was created from a
 * context, a platform fragment or a support fragment. startForResult sends the request through the
 * fragment the builder was made with, so that fragment's onActivityResult receives the answer; a
 * builder made from a context uses the base builder's start.
 */
package torvafen.android.activity.discover;

import android.app.Fragment;
import android.content.Context;

/**
 * The generated-style subclass of UserMessageActivity that callers start through its builder
 * (UserMessageActivity_.intent(context).extra(...).start()); the screen itself is the base.
 */
public final class UserMessageActivity_ extends UserMessageActivity {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserMessageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its activity becomes the intent's context.
            super(fragment.getActivity(), UserMessageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserMessageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Each constructor sets at most one fragment field, so exactly one branch applies;
            // with neither set, the base builder starts the activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
