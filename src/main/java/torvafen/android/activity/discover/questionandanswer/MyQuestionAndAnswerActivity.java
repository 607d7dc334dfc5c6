/*
 * Hosts the user's question-and-answer tabs: a RadioGroup of tabs kept in step with a ViewPager of
 * two or three fragments. The intent decides the layout. Its count sets the badge on the answer
 * tab, and mIsQuestionAnswer adds the answer fragment and its tab; without that flag only the ask
 * and listen pages exist. Checking a tab moves the pager and swiping a page checks the matching
 * tab. Results with code 5 are passed on to the answer fragment, and a service message can close
 * the screen.
 */
package torvafen.android.activity.discover.questionandanswer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.Msg;

public class MyQuestionAndAnswerActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Badge showing the count passed in the intent; it is hidden once the answer tab is tapped or
     * its page is opened.
     */
    TextView questionCount;
    private RadioButton answerTab;

    private ViewPager viewPager;
    /**
     * Page order is fixed: ask at 0, listen at 1 and, when present, answer at 2. These match the
     * indices used in onCheckedChanged and onPageSelected.
     */
    private List<Fragment> fragments;
    private LinearLayout errorLayout;
    private TabPagerAdapter pagerAdapter;
    private RadioGroup tabGroup;

    View answerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question_and_answer);
        setTitle("我的问答");

        tabGroup = (RadioGroup) findViewById(R.id.my_tab_container);
        viewPager = (ViewPager) findViewById(R.id.mQestionViewPager);
        answerTab = (RadioButton) findViewById(R.id.my_question_answer);

        errorLayout = (LinearLayout) findViewById(R.id.urlLoadError);
        questionCount = (TextView) findViewById(R.id.my_question_count);
        answerView = findViewById(R.id.mIsAnswerView);

        Intent intent = getIntent();
        // Without an intent the activity is finished.
        if (intent == null) {
            finish();
        }else {
            boolean mIsQuestionAnswer = intent.getBooleanExtra("mIsQuestionAnswer", false);
            long count = intent.getLongExtra("count", 0);
            // A count of 0 hides the badge but keeps its space (INVISIBLE); a count of 3 shows
            // "3".
            if (count != 0) {
                questionCount.setVisibility(View.VISIBLE);
                questionCount.setText(String.valueOf(count));
            }else {
                questionCount.setVisibility(View.INVISIBLE);
            }
            fragments = new ArrayList<Fragment>();
            MyQustionAndAnswerFragment askFragment = new MyQustionAndAnswerFragment();
            fragments.add(askFragment);
            MyListenFragment listenFragment = new MyListenFragment();
            fragments.add(listenFragment);
            if (mIsQuestionAnswer) {
                answerFragment = new MyAnswerFragment();
                fragments.add(answerFragment);
                answerTab.setVisibility(View.VISIBLE);
                answerView.setVisibility(View.VISIBLE);
            }else {
                // Without the answer role the badge is removed outright, overriding the count
                // handling above, and only two pages exist.
                answerTab.setVisibility(View.GONE);
                questionCount.setVisibility(View.GONE);
                answerView.setVisibility(View.GONE);
            }
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        }
        // A limit of 4 is above the two or three pages, so every fragment stays created while the
        // user moves between tabs.
        viewPager.setOffscreenPageLimit(4);

        viewPager.setAdapter(pagerAdapter);
        tabGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        errorLayout.setOnClickListener(this);
        // Tapping the answer tab hides the count badge and sends QUESTION_NO_ANSWER_COUNT through
        // the service binder.
        // A RemoteException is only printed.
        answerTab.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                questionCount.setVisibility(View.INVISIBLE);
                try {
                    serviceAidl.sendMsgToOtherActivity(Msg.UI.QUESTION_NO_ANSWER_COUNT);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set only when the intent enables the answer tab; otherwise it stays null, which
     * onActivityResult checks.
     */
    MyAnswerFragment answerFragment;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab to its page index. Checking a tab moves the pager, whose onPageSelected
        // checks the same tab again. RadioGroup ignores a check of the id that is already checked,
        // so the two listeners do not loop.
        int id = checkedId;
        if (id == R.id.my_question_ask) {
            viewPager.setCurrentItem(0);
        }else if (id == R.id.my_question_listen) {
            viewPager.setCurrentItem(1);
        }else if (id == R.id.my_question_answer) {
            viewPager.setCurrentItem(2);
            // Opening the answer page hides the badge, the same as tapping the answer tab does.
            questionCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageSelected(int arg0) {
        // Mirrors onCheckedChanged: each page index checks its tab, and any other index is
        // ignored.
        switch (arg0) {
            case 0:
                tabGroup.check(R.id.my_question_ask);
                break;
            case 1:
                tabGroup.check(R.id.my_question_listen);
                break;
            case 2:
                tabGroup.check(R.id.my_question_answer);
                break;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View v) {
        
    }

    /**
     * Pager adapter over the prebuilt fragment list; getItem returns the instance at that index
     * rather than creating a new one.
     */
    private final class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmentList = list;
        }

        @Override
        public final Fragment getItem(int location) {
            return fragmentList.get(location);
        }

        @Override
        public final int getCount() {
            // A null list gives zero pages.
            return null == fragmentList ? 0 : fragmentList.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 is forwarded, and only when the answer fragment exists; any other
        // result stops at the base class.
        if (resultCode == 5 && answerFragment != null) {
            answerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        // This message closes this screen.
        if (msg.what == Msg.UI.QUESTION_UPDATE_MENU_HOT) {
            finish();
        }
    }
}
