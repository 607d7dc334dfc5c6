package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import torvafen.android.db.table.ClassProfile;

/**
 * Subclass that reads the class profile extra and binds views for EditClassInfoActivity. Unlike
 * the other screens, it injects no helper fields.
 */
public final class EditClassInfoActivity_
        extends EditClassInfoActivity
        implements org.a.b.e.a_2, org.a.b.e.b {

    /**
     * Must stay equal to the literal key used in readExtras and withClassProfile.
     */
    public static final String EXTRA_CLASS_PROFILE = "mClassProfile";
    private final org.a.b.e.c viewHelper = new org.a.b.e.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.b.e.c previousView = org.a.b.e.c.a(viewHelper);
        // Runs before super.onCreate so classProfile is already read from the launching intent
        // when the base onCreate runs.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.b.e.c.a(previousView);
        setContentView(R.layout.activity_edit_class);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.a.b.e.c.a((org.a.b.e.b) this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.a((org.a.b.e.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a((org.a.b.e.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a((org.a.b.e.a_2) this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(android.app.Fragment support) {
        return new IntentBuilder(support);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment support) {
        return new IntentBuilder(support);
    }

    @Override
    public void a(org.a.b.e.a_2 rootView) {
        classNameView = ((TextView) rootView.findViewById(R.id.mClassName));
        classStateView = ((TextView) rootView.findViewById(R.id.mClassState));
        classTypeView = ((TextView) rootView.findViewById(R.id.mClassType));
        // Listeners are attached only when the view is present in the layout. classNameView never
        // gets one.
        if (classTypeView!= null) {
            classTypeView.setOnClickListener(new ClassTypeClickListener(this));
        }
        if (classStateView!= null) {
            classStateView.setOnClickListener(new ClassStateClickListener(this));
        }
        initViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey("mClassProfile")) {
            // The stored value must be a ClassProfile or this cast throws. Without the key,
            // classProfile keeps its current value.
            this.classProfile = ((ClassProfile) extras_.getParcelable("mClassProfile"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads so a replacement intent can supply a new profile. An intent without the key
        // leaves the old one.
        readExtras();
    }

    public static class IntentBuilder
            extends org.a.b.a.a_2 <IntentBuilder>{

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, EditClassInfoActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.q(), EditClassInfoActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            // getActivity() is null until the fragment is attached.
            super(fragment.getActivity(), EditClassInfoActivity_.class);
            this.fragment = fragment;
        }

        public EditClassInfoActivity_.IntentBuilder withClassProfile(ClassProfile classProfile) {
            // The cast requires ClassProfile to be Parcelable, matching the getParcelable read in
            // readExtras.
            return super.a("mClassProfile", ((Parcelable) classProfile));
        }

        @Override
        public void a(int requestCode) {
            // The support fragment is tried first, then the framework fragment, then the context.
            // At most one fragment field is set.
            if (supportFragment!= null) {
                supportFragment.a(super.b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(super.b, requestCode);
                } else {
                    super.a(requestCode);
                }
            }
        }

    }

}
