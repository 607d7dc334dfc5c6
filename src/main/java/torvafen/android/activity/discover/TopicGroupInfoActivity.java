/*
 * Shows a topic group's details from the TopicMenuIndexResponse that TopicCustemListFragment
 * passes as a parcelable under "key_group": logo, banner or fallback background, name as title and
 * header text, and short and long descriptions.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.http.model.TopicMenuIndexResponse;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;

public class TopicGroupInfoActivity extends BaseActivity {
    RoundedImageView groupIcon;
    TopicMenuIndexResponse group;
    TextView groupDesp;
    TextView groupTitle;
    TextView groupLongDesp;
    ImageView groupBgImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_group_info);
        // A missing extra yields null, and the guard below then skips all binding, leaving the
        // layout's defaults.
        group = (TopicMenuIndexResponse) getIntent().getParcelableExtra("key_group");
        groupIcon = (RoundedImageView) findViewById(R.id.topic_group_icon);
        groupTitle = (TextView) findViewById(R.id.topic_group_title);
        groupDesp = (TextView) findViewById(R.id.topic_group_desp);
        groupLongDesp = (TextView) findViewById(R.id.topic_long_desp);
        groupBgImage = (ImageView) findViewById(R.id.topicGroupBG);
        if (group != null) {
            ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(group.logo), groupIcon);
            // A null or empty banner falls back to the drawable; this screen loads the banner
            // through url16x9, where the fragment header uses urlWidthMatchHeight.
            if (group.banner != null && !StringUtils.isEmptyString(group.banner))
            {
                ImageLoader.getInstance().display(ImageUtils.url16x9(group.banner), groupBgImage);
            }
            else
            {
                groupBgImage.setBackgroundResource(R.drawable.bg_book_detail);
            }
            setTitle(group.name);
            groupTitle.setText(group.name);
            groupDesp.setText(group.shortDesp);
            groupLongDesp.setText(group.longDesp);
        }
    }

}
