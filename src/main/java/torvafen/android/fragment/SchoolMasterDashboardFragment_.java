/*
 * Subclass of SchoolMasterDashboardFragment that the builder instantiates. The arguments gathered
 * in the builder's args bundle are attached before the fragment is returned, typed as its base
 * class.
 */
package torvafen.android.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builder of SchoolMasterDashboardFragment, which binds its own views; instances come from builder().
 */
public final class SchoolMasterDashboardFragment_ extends SchoolMasterDashboardFragment {

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SchoolMasterDashboardFragment>
    {

        @Override
        public SchoolMasterDashboardFragment build() {
            SchoolMasterDashboardFragment_ fragment_ = new SchoolMasterDashboardFragment_();
            // Set right after construction, before any transaction adds the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
