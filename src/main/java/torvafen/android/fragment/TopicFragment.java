/*
 * onViewCreated binds the tab strip, pager and retry view, then calls loadMenus. loadMenus sends a
 * GET with the session key, and its callback either shows the retry view or hands the list to
 * showMenus. showMenus stores the joined menus in the shared menus field, builds a fresh adapter
 * that reads that field, and moves to the page matching selectedMenuId. The order is:
 * onServiceMessage sets the id, then the menus load, then they are shown, then the id is reset.
 */
package torvafen.android.fragment;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvafen.http.api.JoinedMenuTask;
import com.torvafen.http.api.TopicApi;
import com.torvafen.http.model.TopicMenuDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.discover.TopicCustemListFragment;
import torvafen.android.activity.discover.TopicSearchActivity;
import torvafen.android.activity.discover.TopicSelectActivity;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.viewpager.lazy.LazyFragmentPagerAdapter;
import torvafen.android.view.tab.trip.CategoryTabStrip;

/**
 * The discover tab of the main screen: the topic menus the user joined, one
 * TopicCustemListFragment a menu under a tab strip, with the menu editor (TopicSelectActivity)
 * and the topic search. TopicSelectActivity reports a saved selection with
 * Msg.BL.BL_RELOAD_TOPIC_MENU (the chosen menu id), and the menus are loaded again.
 */
public class TopicFragment extends BaseFragment implements View.OnClickListener {
    CategoryTabStrip tabStrip;
    ViewPager viewPager;
    View errorView;
    MenuPagerAdapter pagerAdapter;
    /**
     * The adapter reads this field on every getCount, getPageTitle and createLazyItem call, so it
     * must be replaced before a new adapter is set.
     */
    List<TopicMenuDTO> menus = new ArrayList<TopicMenuDTO>();
    /**
     * The menu to show after the next load (0 keeps the first).
     */
    long selectedMenuId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabStrip = (CategoryTabStrip) view.findViewById(R.id.mViewPagerIndicator);
        viewPager = (ViewPager) view.findViewById(R.id.mTopicViewPager);
        errorView = view.findViewById(R.id.urlLoadError);
        // The error view doubles as the retry button.
        errorView.setOnClickListener(this);
        view.findViewById(R.id.mSearchBtn).setOnClickListener(this);
        view.findViewById(R.id.mTopicMenuEdit).setOnClickListener(this);
        loadMenus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.urlLoadError) {
            loadMenus();
        } else if (id == R.id.mSearchBtn) {
            startActivity(new Intent(getHostActivity(), TopicSearchActivity.class));
        } else if (id == R.id.mTopicMenuEdit) {
            // The editor opens only when checkLoginOrRedirect returns true; the search above needs
            // no login.
            if (LoginGuard.checkLoginOrRedirect(getHostActivity())) {
                startActivity(new Intent(getHostActivity(), TopicSelectActivity.class));
            }
        }
    }

    /**
     * Fetches the joined menus; a failed request shows the retry view.
     */
    final void loadMenus() {
        JoinedMenuTask task = new JoinedMenuTask(TopicApi.getInstance(), null, new HttpUIExecuter.ExecuteResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onHttpResult(boolean succeed, Object result) {
                // A null host means the fragment is no longer attached, so its views are not
                // touched.
                if (getHostActivity() == null) {
                    return;
                }
                // On failure the previous tabs stay in place behind the retry view.
                errorView.setVisibility(succeed ? View.GONE : View.VISIBLE);
                if (succeed) {
                    // An empty result becomes a fresh empty list, which leaves the pager with no
                    // pages.
                    showMenus(StringUtils.isEmpty((List<TopicMenuDTO>) result) ? new ArrayList<TopicMenuDTO>() : (List<TopicMenuDTO>) result);
                }
            }
        });
        java.net.URI url = Uris.buildRestURL("/topic/v40/menu/joined", String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey()));
        HttpUIExecuter.execute(new GetRequest(url), task);
    }

    final void showMenus(List<TopicMenuDTO> result) {
        // Only menus flagged joined are kept: for A joined, B not joined and C joined, the tabs
        // are A and C.
        List<TopicMenuDTO> joined = new ArrayList<TopicMenuDTO>();
        for (TopicMenuDTO menu : result) {
            if (menu.joined) {
                joined.add(menu);
            }
        }
        menus = joined;
        // new fragments for the new menus: the adapter is built again with them
        pagerAdapter = new MenuPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The strip is bound again so it reads the titles of the new adapter.
        tabStrip.setViewPager(viewPager);
        // There is no break, so with duplicate ids the last match wins; with no match the pager
        // stays on the new adapter's first page. Example: selectedMenuId 42 with ids 7, 42 and 9
        // selects page 1.
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).id == selectedMenuId) {
                viewPager.setCurrentItem(i);
            }
        }
        // Reset so that a later reload, such as a retry, opens at the first tab.
        selectedMenuId = 0;
    }

    @Override
    protected void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        if (msg.what == Msg.BL.BL_RELOAD_TOPIC_MENU) {
            // A message without a Long keeps the previous id, normally 0, but still triggers a
            // reload.
            if (msg.obj instanceof Long) {
                selectedMenuId = (Long) msg.obj;
            }
            loadMenus();
        }
    }

    private final class MenuPagerAdapter extends LazyFragmentPagerAdapter {
        MenuPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Object createLazyItem(int position) {
            // Each position gets a new page fragment carrying its menu as an argument; position
            // must be below getCount or menus.get throws.
            TopicCustemListFragment fragment = new TopicCustemListFragment();
            Bundle args = new Bundle();
            args.putParcelable("mTopicMenuDTO", menus.get(position));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return menus.get(position).name;
        }

        @Override
        public final int getCount() {
            return menus.size();
        }
    }
}
