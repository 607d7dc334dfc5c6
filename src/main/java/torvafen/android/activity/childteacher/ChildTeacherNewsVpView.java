/*
 * Hosts the news category tabs: getClassify fetches the menu list, and a successful non-empty
 * response builds a MenuPagerAdapter with one ChildTeacherNewsListFragment per menu, then binds it
 * to the ViewPager and the CategoryTabStrip. Nothing is requested on construction, so getClassify
 * must be called from outside or by tapping the no-data layout. fragmentManager must be assigned
 * before a response arrives, because the adapter is built from it.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvafen.http.api.TeacherNewsApi;
import com.torvafen.http.api.TeacherNewsMenuCallback;
import com.torvafen.http.model.TeacherNewsMenuDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.childteacher.adapter.CachedFragmentPagerAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.view.tab.trip.CategoryTabStrip;

/**
 * 资讯分类 tab 页
 */
public class ChildTeacherNewsVpView extends LinearLayout {

    ViewPager viewPager;
    MenuPagerAdapter pagerAdapter;
    FragmentManager fragmentManager;
    /**
     * Shown when the menu list comes back null or empty, and tapping it calls getClassify again.
     */
    View noDataLayout;

    public ChildTeacherNewsVpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChildTeacherNewsVpView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view, so the returned view is this LinearLayout and the
        // later findViewById calls search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_child_teacher_information, this, true);
        noDataLayout = view.findViewById(R.id.mNoDataLayout);
        viewPager = (ViewPager) view.findViewById(R.id.mInfosViewPager);

        // 无数据点击
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClassify();
            }
        });
    }

    void getClassify() {
        TeacherNewsApi api = TeacherNewsApi.getInstance();
        HttpUIExecuter.ExecuteResultListener<List<TeacherNewsMenuDTO>> listener = new HttpUIExecuter.ExecuteResultListener<List<TeacherNewsMenuDTO>>() {
            @Override
            public void onHttpResult(boolean success, List<TeacherNewsMenuDTO> result) {
                // A failed request changes nothing, leaving any earlier adapter or an empty pager
                // in place.
                if (success) {
                    if (result!= null && result.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        pagerAdapter = new MenuPagerAdapter(fragmentManager, result);
                        // Each successful call replaces the adapter, so new fragments are created
                        // for the new menu list.
                        viewPager.setAdapter(pagerAdapter);
                        CategoryTabStrip indicator = (CategoryTabStrip) findViewById(R.id.mInfosIndicator);
                        // The tab strip is bound after the adapter is set, so it can take its tab
                        // count and titles from getPageTitle.
                        indicator.setViewPager(viewPager);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/v1/teacher/news/menu", query)), new TeacherNewsMenuCallback(api, listener));

    }

    private static final class MenuPagerAdapter extends CachedFragmentPagerAdapter {
        private List<TeacherNewsMenuDTO> menus;

        public MenuPagerAdapter(FragmentManager fm, List<TeacherNewsMenuDTO> menus) {
            super(fm);
            this.menus = menus;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            TeacherNewsMenuDTO menu = menus.get(position);
            return menu.name;
        }

        @Override
        public Fragment getItem(int position) {
            ChildTeacherNewsListFragment childTeacherInfoFragment = new ChildTeacherNewsListFragment();
            // menuId is set on the field before the fragment is returned, and the fragment reads
            // it only when it first becomes visible.
            childTeacherInfoFragment.menuId = menus.get(position).id;
            return childTeacherInfoFragment;
        }

        @Override
        public int getCount() {
            return menus.size();
        }
    }
}
