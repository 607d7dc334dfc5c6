/*
 * Prompts a parent to attach a newly created child to a school. It loads the child from the local
 * login store using the "childId" extra and shows the child's portrait and name. "Join" opens
 * SearchSchoolActivity with the child's id and name and closes this screen. "Not now" slides a
 * second step into view in place of the first. Both the close button and finishActivity route to
 * the home screen.
 */
package torvafen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.me.SearchSchoolActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.helper.ImageLoadHelper;

/**
 * 帮助家长 加入学校
 */
public class ChildJoinSchoolGuideActivity extends BaseActivity {

    private ImageView portrait;
    private TextView nameView;
    private View notNowButton, joinButton, closeButton;
    private long childId;

    ChildProfile child;
    View stepOne, stepTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_school_guide);

        portrait = (ImageView) findViewById(R.id.mChildPortrait);
        nameView = (TextView) findViewById(R.id.mChildName);
        joinButton = findViewById(R.id.mBtnJoin);
        notNowButton = findViewById(R.id.mNotNow);
        stepOne = findViewById(R.id.mStepOne);
        stepTwo = findViewById(R.id.mStepTwo);
        closeButton = findViewById(R.id.mBtnClose);

        // CreateChildActivity passes the new child's id here; the lookup is against the locally
        // stored children only.
        childId = getIntent().getLongExtra("childId", 0);
        child = LoginDao.getInstance().getChildById(childId);

        // An unknown id ends the screen before the portrait and name are filled.
        if (child == null) {
            finish();
        } else {
            ImageLoadHelper.displayImage(child.getPicture(), portrait);
            nameView.setText(child.getDisplayName());
        }

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChildJoinSchoolGuideActivity.this, SearchSchoolActivity.class);
                intent.putExtra("mChildId", child.getId());
                intent.putExtra("mChildName", child.getDisplayName());
                startActivity(intent);
                finish();
            }
        });

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(ChildJoinSchoolGuideActivity.this, R.anim.slide_in_from_bottom);
                // fillAfter keeps step two at the animation's end position once the slide
                // finishes.
                animation.setFillAfter(true);
                stepTwo.startAnimation(animation);
                // Step one is removed from layout and step two is shown in its place, so the two
                // steps are never visible together.
                stepOne.setVisibility(View.GONE);
                stepTwo.setVisibility(View.VISIBLE);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    /**
     * Routes any finishActivity call to the home screen; the method is final, so subclasses keep
     * this behavior.
     */
    @Override
    public final void finishActivity() {
        goHome();
    }
}
