/*
 * Renders dashboard tiles from DashItem entries. A HEALTH_VALUE tile counts up from zero to its
 * count while its color fades from highlight to normal; every other tile shows its icon. Each row
 * may also show a badge chosen by tipType, which clearTip resets, and taps go to the
 * DashItemClickListener passed in. Row views are looked up through ViewHolders, so each row's tag
 * holds that cache. The color animation of any tile writes the single currentColor field that
 * ColorUpdateListener and DashAnimatorListener share.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.animation.ColorEvaluator;
import torvafen.android.libary.animation.IntEvaluator;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;

/**
 * master首页一些类型列表
 */
public final class MasterDashAdapter extends BaseListAdapter<MasterDashAdapter.DashItem> {
    private DashItemClickListener listener;
    /**
     * End color of the health-value color animation.
     */
    private String normalColor;
    /**
     * Latest color written by ColorUpdateListener, reset to highlightColor by DashAnimatorListener
     * at start; it is one field for the whole adapter, not one per row.
     */
    String currentColor;
    /**
     * Start color of the health-value color animation, and the color DashAnimatorListener resets
     * to.
     */
    String highlightColor;

    public enum DashType {
        MASTER_MAST_READ(1),
        GRAD_CLASSES(2),
        TRIAL_CLASS(3),
        WA_WA_DOU(4),
        ONLINE_CHAT(5),
        SERVICE_READ(6),
        PICTURE_BOOK(7),
        TEACHER_ATTENDANCE(8),
        HEALTH_VALUE(9),
        BOOK_READING(10),
        BABY_SHOW(11),
        TEACHER_MUST_READ(12),
        ATTENDANCE(13),
        SCHOOL_MANAGEMENT(14),
        TEACHER_GROUP_CHAT(15),
        CLASS_MANAGEMENT(16),
        SCHOOL_HISTORY(17);
        
        /**
         * Numeric code for each type, 1 to 17 in declaration order; nothing in this adapter reads
         * it.
         */
        public int value;

        private DashType(int value) {
            this.value = value;
        }
    }

    public static final class DashItem {
        public int count;
        /**
         * Badge selector: 1, 2 and 3 pick one of three tip drawables in getView, and any other
         * value hides the badge; clearTip writes 0.
         */
        public int tipType;
        public int iconRes;
        public String title;
        public DashType type;

        public DashItem(int rid, String title, DashType type) {
            this.iconRes = rid;
            this.title = title;
            this.type = type;
        }
    }

    public interface DashItemClickListener {
        void onItemClick(DashItem dashItem);
    }

    public MasterDashAdapter(Context context, DashItemClickListener listener) {
        super(context);
        this.listener = listener;
        this.highlightColor = "#fb6819";
        this.normalColor = "#05b2b8";
    }

    /**
     * Clears the badge on the first item of the given type and refreshes the list. Later items of
     * the same type keep their badges, and nothing happens when the list is empty or has no match.
     */
    public final void clearTip(DashType type) {
        if (!StringUtils.isEmptyList(this.items)) {
            for (DashItem dashItem : items) {
                if (dashItem.type == type) {
                    dashItem.tipType = 0;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final DashItem dashItem;
        View rowView = convertView;
        if (rowView == null) {
            rowView = this.inflater.inflate(R.layout.adapter_school_master_dash, parent, false);
        }

        ImageView iconImage = ViewHolders.findViewCached(rowView, R.id.mIconRes);
        TextView titleText = ViewHolders.findViewCached(rowView, R.id.mTitle);
        TextView valueText = ViewHolders.findViewCached(rowView, R.id.mContentValue);
        TextView valueLabel = ViewHolders.findViewCached(rowView, R.id.mContentText);
        View contentLayout = ViewHolders.findViewCached(rowView, R.id.mContentLayout);
        ImageView newTipImage = ViewHolders.findViewCached(rowView, R.id.mNewTip);
        View iconContainer = ViewHolders.findViewCached(rowView, R.id.mIconContainer);
        dashItem = this.items.get(position);
        if (dashItem.type == DashType.HEALTH_VALUE) {
            ViewUtils.setVisible(iconContainer, false);
            ViewUtils.setVisible(contentLayout, true);
            int intValue = Integer.valueOf(dashItem.count).intValue();
            // 数值从 0 增长到 count，颜色同时渐变
            ObjectAnimator colorAnimator = ObjectAnimator.ofObject(valueText, "color", new ColorEvaluator(), new Object[]{this.highlightColor, this.normalColor});
            colorAnimator.addUpdateListener(new ColorUpdateListener(this, valueText, valueLabel));
            ValueAnimator countAnimator = ValueAnimator.ofObject(new IntEvaluator(), new Object[]{0, Integer.valueOf(intValue)});
            countAnimator.addUpdateListener(new TextUpdateListener(this, valueText));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(colorAnimator).with(countAnimator);
            // Duration grows with the count: up to 10 runs 1500 ms, 11 to 40 runs 2000 ms, and
            // above 40 runs 2500 ms, so a count of 25 animates for two seconds.
            animatorSet.setDuration(intValue > 10 ? intValue <= 40 ? 2000 : 2500 : 1500);
            animatorSet.addListener(new DashAnimatorListener(this, valueText, valueLabel, intValue));
            // The animation restarts on every bind of this row, including rebinds after
            // notifyDataSetChanged or scrolling.
            animatorSet.start();
        } else {
            ViewUtils.setVisible(iconContainer, true);
            ViewUtils.setVisible(contentLayout, false);
            iconImage.setImageResource(dashItem.iconRes);
        }
        int tipRes;
        switch (dashItem.tipType) {
            case 1:
                tipRes = R.drawable.main_tip_attendance;
                break;
            case 2:
                tipRes = R.drawable.main_tip_healthy;
                break;
            case 3:
                tipRes = R.drawable.main_tip_newmsg;
                break;
            default:
                tipRes = -1;
                break;
        }
        // The -1 default never passes this check, so unknown tip types hide the badge.
        if (tipRes > 0) {
            newTipImage.setImageResource(tipRes);
            ViewUtils.setVisible(newTipImage, true);
        } else {
            ViewUtils.setVisible(newTipImage, false);
        }

        titleText.setText(dashItem.title);
        // The listener is replaced on each bind, so a recycled row reports the item now at its
        // position.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(dashItem);
            }
        });
        return rowView;
    }
}
