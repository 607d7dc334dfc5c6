/*
 * A horizontal card with a 56dp square picture on the left and a column holding a one-line title
 * and up to two lines of text. The views are built in code in the constructor. setCardInfo fills
 * the texts and starts loading the picture through ImageLoader, or clears the picture when the
 * model has no image URL.
 */
package torvafen.android.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import torvafen.android.db.po.ChatCardModel;
import torvafen.android.libary.utils.ImageUtils;

/**
 * Card of a shared item in a chat: picture, title and text. The owner keeps the shown model in
 * cardModel, which its click handler reads.
 */
public class ChatCardView extends LinearLayout {
    /**
     * setCardInfo does not assign this field. The owner stores the model here itself.
     */
    public ChatCardModel cardModel;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;

    public ChatCardView(Context context) {
        this(context, null);
    }

    public ChatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // The picture is 56dp square, and an 8dp gap separates it from the texts.
        int size = (int) (56 * density);
        int gap = (int) (8 * density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(gap, 0, 0, 0);
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xCC000000);
        contentView = new TextView(context);
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(0x99000000);
        texts.addView(titleView);
        texts.addView(contentView);
        // A width of 0 with weight 1 makes the text column take all the width left after the
        // picture.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setCardInfo(ChatCardModel model) {
        titleView.setText(model.title);
        contentView.setText(model.content);
        if (TextUtils.isEmpty(model.imageUrl)) {
            // The picture is cleared, so a card reused for a model without an image does not keep
            // the previous picture.
            imageView.setImageDrawable(null);
        } else {
            // The address is passed through ImageUtils.urlSquareQuarter before ImageLoader loads
            // it into the view.
            ImageLoader.getInstance().displayImage(ImageUtils.urlSquareQuarter(model.imageUrl), imageView);
        }
    }
}
