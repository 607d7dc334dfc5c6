/*
 * Subclass of GroupMasterDashboardFragment that the builder instantiates. The arguments gathered
 * in the builder's args bundle are attached before the fragment is returned, typed as its base
 * class.
 */
package torvafen.android.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builder of GroupMasterDashboardFragment, which binds its own views; instances come from builder().
 */
public final class GroupMasterDashboardFragment_ extends GroupMasterDashboardFragment {

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GroupMasterDashboardFragment>
    {

        @Override
        public GroupMasterDashboardFragment build() {
            GroupMasterDashboardFragment_ fragment_ = new GroupMasterDashboardFragment_();
            // Set right after construction, before any transaction adds the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
