package torvafen.android.activity.base;


import torvafen.android.activity.R;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;

import java.util.List;

import torvafen.android.adapter.SpinnerAdapter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.switcher.SegmentedGroup;

/**
 * Activity基类
 */
public class EnableBackActivity extends FragmentActivity {
    /**
     * Public so subclasses can change its visibility or click handling, for example to hide it or
     * to call finish() without going through finishActivity().
     */
    public ImageView closeButton;
    public SegmentedGroup segmentGroup;
    SpinnerAdapter menuAdapter;

    private TextView titleView;
    private Spinner menuSpinner;
    private View menuLayout;
    private ImageView backButton;
    private Menu optionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom bar is only set up when an action bar exists and is showing. Otherwise
        // titleView, menuSpinner, menuLayout, segmentGroup and both buttons stay null.
        ActionBar actionBar = getActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            // The throwaway LinearLayout is passed as parent but not attached, so the layout's
            // root attributes still get LayoutParams.
            View actionBarView = getLayoutInflater().inflate(R.layout.layout_custom_actionbar, new LinearLayout(this), false);
            actionBar.setCustomView(actionBarView);

            titleView = (TextView) actionBarView.findViewById(R.id.mTitleTextView);
            backButton = (ImageView) actionBarView.findViewById(R.id.mBackButton);
            closeButton = (ImageView) actionBarView.findViewById(R.id.mCloseButton);
            segmentGroup = (SegmentedGroup) actionBarView.findViewById(R.id.segment_group);
            menuSpinner = (Spinner) actionBarView.findViewById(R.id.title_menus);
            menuLayout = actionBarView.findViewById(R.id.title_menus_layout);

            // Goes through finishActivity() so a subclass override covers this button and the back
            // key alike. The close button below calls finish() directly and skips that override.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            titleView.setText(getTitle());
            menuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only non-null entries are forwarded to onMenuItemSelected.
                    SpinnerAdapter.Item item = menuAdapter.getEntry(i);
                    if (item != null) {
                        onMenuItemSelected(item);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
        // Must stay paired with SwipeBackHelper.onPostCreate and onDestroy below.
        SwipeBackHelper.onCreate(this);
    }

    /**
     * Right margin in dp is 115 minus 50 per options-menu item: 0 items gives 115, 1 gives 65, 2
     * gives 15. More than 2 throws, because the margin would turn negative.
     */
    private void updateMenuMargin() {
        // Does nothing while the menu area is hidden, so callers may run it at any time.
        if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
            int menuCount = optionsMenu != null ? optionsMenu.size() : 0;
            if (menuCount > 2) {
                throw new RuntimeException("Too much menu define.");
            }
            int leftMarggin = 115 - menuCount * 50;
            int rightMargin = DeviceUtils.dpToPx(this, leftMarggin);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
            params.setMargins(0, 0, rightMargin, 0);
            menuLayout.setLayoutParams(params);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so later spinner or segment changes can work out the margin from its
        // size.
        optionsMenu = menu;
        updateMenuMargin();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        optionsMenu = menu;
        updateMenuMargin();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Hook for subclasses. It is called with the chosen spinner entry.
     */
    public void onMenuItemSelected(SpinnerAdapter.Item item) {
    }

    /**
     * Needs the custom action bar from onCreate. An empty or null list hides the spinner and the
     * menu area.
     */
    public final void setMenuItems(List<SpinnerAdapter.Item> items) {
        if (StringUtils.isEmpty(items)) {
            menuSpinner.setVisibility(View.GONE);
        } else {
            updateMenuMargin();
            // A new adapter is built on every call, so any earlier entries are dropped.
            menuAdapter = new SpinnerAdapter(this);
            menuSpinner.setAdapter(menuAdapter);
            menuAdapter.items.clear();
            menuAdapter.items.addAll(items);
            menuAdapter.notifyDataSetChanged();
            menuSpinner.setVisibility(View.VISIBLE);
        }
        menuLayout.setVisibility(menuSpinner.getVisibility());
    }

    protected void onSegmentGroupCheckedChanged(RadioGroup group, int id) {
        Log.d("devlog", "onSegmentGroupCheckedChanged: " + id);
    }

    /**
     * The group is hidden first, so an empty or null list leaves it hidden along with the menu
     * area.
     */
    public final void setSegments(List<SegmentedGroup.Segment> segments) {
        ViewUtils.setVisible(segmentGroup, false);
        if (!StringUtils.isEmpty(segments)) {
            boolean checked = false;
            updateMenuMargin();
            segmentGroup.removeAllViews();
            for (final SegmentedGroup.Segment item : segments) {
                RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button_item, null);
                radioButton.setId(item.id);
                radioButton.setText(item.text);
                // The listener is set before the first button is checked, so
                // onSegmentGroupCheckedChanged fires for the first segment while the group is
                // built.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (isChecked) onSegmentGroupCheckedChanged(segmentGroup, item.id);
                    }
                });
                if (!checked) {
                    radioButton.setChecked(true);
                    checked = true;
                }
                segmentGroup.addView(radioButton);
            }
            segmentGroup.updateBackground();
            ViewUtils.setVisible(segmentGroup, true);
        }
        menuLayout.setVisibility(segmentGroup.getVisibility());
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    public void finishActivity() {
        finish();
    }

    public final void disableSwipeBack() {
        SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(this);
        // Turns swipe-back off for this page. It is used when the title is hidden.
        swipeBackPage.a = false;
        swipeBackPage.c.setEnableGesture(false);
        swipeBackPage.a();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The window title is cleared so the text shows only in the custom title view.
        super.setTitle("");
        if (titleView != null) titleView.setText(title);
    }

    public final String getTitleText() {
        return titleView.getText().toString();
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(R.string.empty_string);
        if (titleView != null) titleView.setText(titleId);
    }

    public final void setBackVisible(boolean visible) {
        if (backButton != null) ViewUtils.setVisible(backButton, visible);
        updateTitlePadding();
    }

    /**
     * Left padding is 20dp only when neither the back nor the close button is visible. Otherwise
     * it is 0, so the title sits right after the button.
     */
    public final void updateTitlePadding() {
        if (titleView != null) {
            int leftMargin = DeviceUtils.dpToPx(this, 20.0F);
            if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
                leftMargin = 0;
            } else if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
                leftMargin = 0;
            }
            titleView.setPadding(leftMargin, 0, 0, 0);
            // A hidden title also turns off swipe-back for this page.
            if (titleView.getVisibility() != View.VISIBLE){
                disableSwipeBack();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    public static final class IntConstants{
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_FIVE = 5;
        public static final int TYPE_SIX = 6;
        public static final int TYPE_SEVEN = 7;
        public static final int TYPE_EIGHT = 8;
        private static final int[] TYPES = new int[]{TYPE_ONE,TYPE_TWO,TYPE_THREE, TYPE_FOUR,TYPE_FIVE,TYPE_SIX, TYPE_SEVEN, TYPE_EIGHT};

        protected IntConstants(){

        }
    }
}
