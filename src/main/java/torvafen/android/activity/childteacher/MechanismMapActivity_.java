/*
 * Sets up MechanismMapActivity at run time: the mAddress and mCity extras are read before the
 * parent's onCreate. Setting the layout then fires onViewChanged, which binds the map and address
 * views and calls main(). Nothing here moves work between threads, so no handler is kept.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.amap.api.maps2d.MapView;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;

/**
 * Does what MechanismMapActivity's annotations ask: layout activity_mechanism_map, the mAddress and mCity extras and the views.
 */
public final class MechanismMapActivity_ extends MechanismMapActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Keys for the two string extras; injectExtras_ reads each only when present.
     */
    public static final String MADDRESS_EXTRA = "mAddress";
    public static final String MCITY_EXTRA = "mCity";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap around init_ makes the listener registration land on this activity's
        // own notifier, which is put back right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding and main() happen inside this call, with mAddress and mCity already read.
        setContentView(R.layout.activity_mechanism_map);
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

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // An absent key leaves the field as it was, null on a fresh start; main() then keeps
            // the title for a null city and passes a null address to the text view.
            if (extras_.containsKey(MADDRESS_EXTRA)) {
                mAddress = extras_.getString(MADDRESS_EXTRA);
            }
            if (extras_.containsKey(MCITY_EXTRA)) {
                mCity = extras_.getString(MCITY_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent has both strings read again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMapView = ((MapView) hasViews.findViewById(R.id.mMapView));
        mMapAddress = ((TextView) hasViews.findViewById(R.id.mMapAddress));
        // Both views are bound before main(), which needs each of them.
        main();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MechanismMapActivity_.class);
        }
    }
}
