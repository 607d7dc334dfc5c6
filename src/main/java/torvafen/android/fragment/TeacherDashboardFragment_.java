/*
 * Subclass of TeacherDashboardFragment that the builder instantiates. The builder's args bundle is
 * attached before the fragment is returned, typed as its base class.
 */
package torvafen.android.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builder of TeacherDashboardFragment, which binds its own views; instances come from builder().
 */
public final class TeacherDashboardFragment_ extends TeacherDashboardFragment {

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TeacherDashboardFragment>
    {

        @Override
        public TeacherDashboardFragment build() {
            TeacherDashboardFragment_ fragment_ = new TeacherDashboardFragment_();
            // Set right after construction, before any transaction adds the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
