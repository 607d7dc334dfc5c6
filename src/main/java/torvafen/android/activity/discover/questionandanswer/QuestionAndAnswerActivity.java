/*
 * Shows question categories as tabs over a ViewPager, with the category list fetched from the
 * menus endpoint. After a successful fetch it builds one RecommendFragmentent per category. It
 * then requests home data for the first category and shows its count of questions awaiting an
 * answer on a badge. That count is kept in answerCount and passed on whenever
 * MyQuestionAndAnswerActivity is opened, either from its entry view or after FastAskActivity
 * returns. Tapping the error view retries the fetch, and service messages can switch the page or
 * hide the badge.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.api.QuestionApi.QuestionMenusCallback;
import com.torvafen.hedone.model.KeyValueDTO;
import com.torvafen.hedone.model.QuestionHomeResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.viewpager.lazy.LazyFragmentPagerAdapter;
import torvafen.android.view.tab.trip.CategoryTabStrip;

public class QuestionAndAnswerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by the server's menu list; its order sets the tab order and the index of each
     * matching fragment.
     */
    private List<KeyValueDTO> categories = new ArrayList<>();
    /**
     * Kept parallel to categories: index i holds the fragment for categories.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();

    private CategoryTabStrip tabStrip;
    private ViewPager viewPager;
    private QuestionPagerAdapter pagerAdapter;

    private LinearLayout errorView;
    private RelativeLayout fastQuestionView;
    private LinearLayout myQuestionView;
    TextView myQuestionCount;

    /**
     * Read from the "mIsQuestionAnswer" intent extra, defaulting to false, and passed unchanged to
     * MyQuestionAndAnswerActivity.
     */
    private boolean isQuestionAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_and_answer);
        isQuestionAnswer = getIntent().getBooleanExtra("mIsQuestionAnswer", false);

        setTitle("\u95ee\u7b54");

        tabStrip = ((CategoryTabStrip) findViewById(R.id.mViewPagerIndicator));
        viewPager = (ViewPager) findViewById(R.id.mQestionViewPager);
        errorView = (LinearLayout) findViewById(R.id.urlLoadError);
        fastQuestionView = (RelativeLayout) findViewById(R.id.fast_question);
        myQuestionView = (LinearLayout) findViewById(R.id.my_question_and_answer);
        myQuestionCount = (TextView) findViewById(R.id.my_question_count);

        fastQuestionView.setOnClickListener(this);
        myQuestionView.setOnClickListener(this);
        // The retry listener is registered only when the layout provides the error view.
        if (errorView != null) {
            errorView.setOnClickListener(this);
        }
        loadMenus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sends a GET to /question/menus/v43 with the session key as the query; QuestionMenusCallback
     * receives the response and hands the menu list to the listener below.
     */
    private void loadMenus() {
        QuestionApi api = QuestionApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean succeed, Object object) {
                List<KeyValueDTO> menus = (List<KeyValueDTO>) object;
                if (succeed) {
                    errorView.setVisibility(View.GONE);
                    // If the list counts as empty under StringUtils.isEmpty, the error view stays
                    // hidden and no tabs are built or changed.
                    if (!StringUtils.isEmpty(menus)) {
                        categories = menus;
                        for (int i = 0; i < categories.size(); i++) {
                            fragments.add(RecommendFragmentent.newInstance(categories.get(i).id));
                        }
                        // categories.get(0) is reached only after the emptiness check, so the list
                        // has at least one entry; only the first category's home data drives the
                        // badge.
                        QuestionApi.getInstance().getQuestionHome(categories.get(0).id, new HttpUIExecuter.ExecuteResultListener() {
                            @Override
                            public void onHttpResult(boolean succeed, Object object) {
                                QuestionHomeResponse data = (QuestionHomeResponse) object;
                                if (succeed && data != null) {
                                    // Stored even when zero, so openMyQuestions always forwards
                                    // the latest value; for example, 3 shows "3", while 0 hides
                                    // the badge with INVISIBLE, which keeps its layout space.
                                    answerCount = data.toAnswerCount;
                                    if (data.toAnswerCount > 0) {
                                        myQuestionCount.setVisibility(View.VISIBLE);
                                        myQuestionCount.setText(data.toAnswerCount + "");
                                    } else {
                                        myQuestionCount.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        });

                        // The first successful load creates the adapter and binds it to the
                        // ViewPager and tab strip; later loads only swap the data through setData.
                        if (pagerAdapter == null) {
                            pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments, categories);
                            // Keeps up to three pages on each side of the current page alive
                            // instead of recreating them.
                            viewPager.setOffscreenPageLimit(3);
                            viewPager.setAdapter(pagerAdapter);
                            tabStrip.setViewPager(viewPager);
                        } else {
                            pagerAdapter.setData(categories, fragments);
                        }
                    }
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        };
        // The locale affects only formatting; the session key is inserted as the %s string.
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI("/question/menus/v43",
                query)), new QuestionMenusCallback(api, listener));
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        int id = v.getId();
        if (id == R.id.fast_question) {
            if (LoginGuard.checkLoginOrRedirect(this)) {
                Intent intent = new Intent(this, FastAskActivity.class);
                // Request code 90 is matched in onActivityResult to open the user's questions
                // after a successful ask.
                startActivityForResult(intent, 90);
            }
        } else if (id == R.id.my_question_and_answer) {
            if (LoginGuard.checkLoginOrRedirect(this)) {
                openMyQuestions();
            }
        } else if (id == R.id.urlLoadError) {
            loadMenus();
        }
    }

    /**
     * Stays 0 until the home response arrives, then holds the last toAnswerCount received.
     */
    long answerCount;

    private void openMyQuestions() {
        Intent intent = new Intent(this, MyQuestionAndAnswerActivity.class);
        intent.putExtra("mIsQuestionAnswer", isQuestionAnswer);
        intent.putExtra("count", answerCount);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the fast-ask screen opens the list; a cancelled ask does
        // nothing here.
        if (requestCode == 90 && resultCode == Activity.RESULT_OK) {
            //加载我的问题列表
            openMyQuestions();
        }
    }

    /**
     * Pages come from the fragments list by position and titles from each KeyValueDTO's name,
     * while getCount uses the titles' size, so both lists must have the same length and order.
     */
    private final class QuestionPagerAdapter extends LazyFragmentPagerAdapter {
        private List<KeyValueDTO> titles;
        private List<Fragment> fragments;

        @Override
        public final Object createLazyItem(int position) {
            return fragments.get(position);
        }

        public QuestionPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<KeyValueDTO> titles) {
            super(fm);
            setData(titles, fragments);
        }

        /**
         * Stores the given list references themselves, then notifies the pager so the tabs and
         * pages refresh.
         */
        private void setData(List<KeyValueDTO> titles, List<Fragment> fragments) {
            this.titles = titles;
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position).name;
        }

        @Override
        public final int getCount() {
            // A null titles list yields zero pages.
            return titles == null ? 0 : titles.size();
        }
    }

    @Override
    protected final void onServiceMessage(Message message) {
        super.onServiceMessage(message);
        // Selects the page at index 1, the second tab.
        if (message.what == Msg.UI.QUESTION_UPDATE_MENU_HOT) {
            viewPager.setCurrentItem(1);
        }
        // Hides the badge but leaves answerCount unchanged, so that value is still forwarded by
        // openMyQuestions.
        if (message.what == Msg.UI.QUESTION_NO_ANSWER_COUNT) {
            myQuestionCount.setVisibility(View.INVISIBLE);
        }

    }


}
