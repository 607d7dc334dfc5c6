/*
 * Sets up MoreCityActivity at run time: the selected position and the menu list are read from the
 * intent before the parent's onCreate. Setting the layout then fires onViewChanged, which binds
 * the grid and calls main(). IntentBuilder_ carries the two extras when the screen is started from
 * a Context or a support Fragment.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;
import torvafen.android.db.po.childteacher.TeacherTrainMenu;
import torvafen.android.libary.view.ExpandGridView;

/**
 * Does what MoreCityActivity's annotations ask: layout activity_more_city, the mSelectPosition and mMoreMenu extras and the grid view.
 */
public final class MoreCityActivity_ extends MoreCityActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Key for the selected position, stored and read as an int.
     */
    public static final String MSELECTPOSITION_EXTRA = "mSelectPosition";
    /**
     * Key for the menu list, stored and read as a parcelable ArrayList.
     */
    public static final String MMOREMENU_EXTRA = "mMoreMenu";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current while init_ registers the listener, and the earlier one comes
        // back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binds mMoreCityGridView and runs main() through the setContentView override.
        setContentView(R.layout.activity_more_city);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MSELECTPOSITION_EXTRA)) {
                // Without the key, mSelectPosition keeps its current value.
                mSelectPosition = extras_.getInt(MSELECTPOSITION_EXTRA);
            }
            if (extras_.containsKey(MMOREMENU_EXTRA)) {
                // Read only when the key is present; otherwise mMoreMenu stays as it was.
                mMoreMenu = extras_.getParcelableArrayList(MMOREMENU_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent has both extras read again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMoreCityGridView = ((ExpandGridView) hasViews.findViewById(R.id.mMoreCityGridView));
        // main() runs only after the grid field is bound.
        main();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MoreCityActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MoreCityActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment source the fragment itself starts the activity, so its
            // onActivityResult gets the result for requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public IntentBuilder_ mSelectPosition(int mSelectPosition) {
            // Puts the position as an int, matching getInt on the reading side.
            return super.extra(MSELECTPOSITION_EXTRA, mSelectPosition);
        }

        public IntentBuilder_ mMoreMenu(ArrayList<TeacherTrainMenu> mMoreMenu) {
            // TeacherTrainMenu items go in as parcelables under MMOREMENU_EXTRA, the key
            // injectExtras_ reads them back from.
            return super.parcelableArrayListExtra(MMOREMENU_EXTRA, mMoreMenu);
        }
    }
}
