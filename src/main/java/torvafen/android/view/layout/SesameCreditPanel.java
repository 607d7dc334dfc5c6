/*
 * Draws a 240-degree credit gauge split into four score bands, with a highlight arc, a rotating
 * background image, score, level and date text, and a tappable question icon. animateToData maps a
 * score to an arc angle and runs a ValueAnimator whose CreditEvaluator interpolates AnimationState
 * objects. Each animation update writes animatedSweep and scoreText and requests a redraw, and
 * onDraw reads both. onDraw also rebuilds clickRegions on every pass, and onTouchEvent tests
 * touch-down points against them, so taps only register after at least one draw. setDataModel
 * changes only the date source and redraws without animating.
 */
package torvafen.android.view.layout;


import torvafen.android.activity.R;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import torvafen.android.helper.DisplayUtils;

/**
 * 芝麻信用评分界面
 */

@SuppressLint("DrawAllocation")
public class SesameCreditPanel extends View {
    /**
     * onAngleChanged is called on every animation frame with the current highlight sweep in
     * degrees; onRegionClicked fires on each touch-down inside the question icon's hit box.
     */
    public interface PanelListener {
        void onAngleChanged(float animatedSweep);/*动画角度*/

        void onRegionClicked();/*点击事件*/
    }

    /**
     * 控件尺寸
     */
    private int viewWidth, viewHeight;
    /**
     * 半径
     */
    private int radius;
    /**
     * 最小分数
     */
    private final int minScore = 0;
    /**
     * 最大分数
     */
    private final int maxScore = 100;
    /**
     * 画笔
     */
    private Paint tickPaint, textPaint, ringPaint;

    /**
     * 外部画笔
     */
    private Paint outlinePaint;
    /**
     * 外部宽度
     */
    private int arcStrokeWidth = 4;
    /**
     * 文字画笔
     */
    private Paint labelPaint;
    /**
     * 高光圆
     */
    private Paint highlightPaint;
    /**
     * 刻度总数
     */
    private int segmentCount = 24;
    /**
     * 刻度宽度
     */
    private int innerRingWidth = 18;/*刻度半径的粗细*/
    /**
     * 子刻度数
     */
    private int subTickCount = 6;
    /**
     * 开始角度
     */
    private int startAngle = 150;
    /**
     * 扫过角度
     */
    private int sweepAngle = 240;
    /**
     * 画笔
     */
    private Paint iconPaint;

    /**
     * Gauge centre, set in onSizeChanged to half the width and a third of the height; every arc,
     * tick and text position is measured from it.
     */
    private PointF center = new PointF();

    private RectF outerArcRect;

    /**
     * Both rectangles are rebuilt in each onDraw; drawLevelTicks reads innerArcRect, so it has to
     * run after the rectangle is set in the same pass.
     */
    private RectF innerArcRect;
    /**
     * 动画效果监听
     */
    PanelListener listener;
    /**
     * 是否正在更新数据
     */
    private boolean dataUpdating;

    private int radiusOffset;

    /**
     * Highlight arc length in degrees from startAngle; it also drives the background rotation, and
     * it starts at 1 so a sliver of highlight shows before any animation.
     */
    float animatedSweep = 1;
    ValueAnimator animator;

    /*动画角度*/
    private float targetAngle;

    /**
     * Degrees per tick: 240 / 24 = 10, so each band of six ticks spans 60 degrees. It is computed
     * once from the two fields declared above it, so later changes to them do not update it.
     */
    private float angleStep = (float) sweepAngle / (float) segmentCount;
    /**
     * Text of the large score; animateToData resets it to "0" and the animator then steps it up.
     */
    String scoreText = "";
    private String levelText = "";
    private String dateText = "";


    private int warnColor = Color.parseColor("#f24a29");
    private int normalColor = Color.parseColor("#1170c1");

    /**
     * 真实数据
     */
    private CreditData dataModel;
    private String hintText = "";
    private int score = 0;


    /*信用等级*/
    ArrayList<ScoreLevel> levels = new ArrayList<ScoreLevel>();
    /**
     * 点击反应区域
     */
    private ArrayList<Region> clickRegions;

    public SesameCreditPanel(Context context) {
        this(context, null);
    }

    public SesameCreditPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SesameCreditPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The radius is fixed at 100dp and does not depend on the view's size.
        radius = DisplayUtils.dpToPx(getContext(), 100);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Translucent white for the unfilled track; highlightPaint draws the filled part over it
        // in opaque white.
        ringPaint.setColor(Color.argb(125, 255, 255, 255));
        ringPaint.setStyle(Style.STROKE);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        tickPaint.setStyle(Style.FILL);
        tickPaint.setStrokeWidth(1);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setStyle(Style.STROKE);
        textPaint.setTextSize(40);
        textPaint.setColor(Color.WHITE);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        labelPaint.setStyle(Style.FILL);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        outlinePaint.setStyle(Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        highlightPaint.setStyle(Style.STROKE);
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStrokeWidth(arcStrokeWidth);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(Color.parseColor("#ffffff"));
        iconPaint.setStyle(Style.FILL_AND_STROKE);
        iconPaint.setStrokeWidth(4);

        clickRegions = new ArrayList<Region>();

        // Bands share endpoints (40, 60, 80); only each band's minScore is drawn, plus maxScore
        // for the last band, so no boundary number appears twice.
        ScoreLevel cx = new ScoreLevel();
        cx.label = "较差";
        cx.minScore = 0;
        cx.maxScore = 40;
        levels.add(cx);

        ScoreLevel hg = new ScoreLevel();
        hg.label = "合格";
        hg.minScore = 40;
        hg.maxScore = 60;
        levels.add(hg);

        ScoreLevel lh = new ScoreLevel();
        lh.label = "良好";
        lh.minScore = 60;
        lh.maxScore = 80;
        levels.add(lh);

        ScoreLevel yx = new ScoreLevel();
        yx.label = "优秀";
        yx.minScore = 80;
        yx.maxScore = 100;
        levels.add(yx);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        radiusOffset = w / 2 * 3 / 10;
        center.set(viewWidth / 2, viewHeight / 3);/*距离顶部为整个视图的1/3*/
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @SuppressWarnings("deprecation")/*重写onDraw*/
    @Override
    protected void onDraw(Canvas canvas) {
        //提示图标
        super.onDraw(canvas);
        // Regions are rebuilt from scratch on each draw so they follow the current centre and
        // radius.
        clickRegions.clear();/*清空点击区域*/
        // The icon is decoded and scaled to 25dp square on every draw.
        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.ic_question);
        //图标大小
        int img_w = img.getWidth();
        int img_h = img.getHeight();
        int width = DisplayUtils.dpToPx(getContext(), 25);
        int height = DisplayUtils.dpToPx(getContext(), 25);

        float scaleWidth = ((float) width / img_w);
        float scaleHeight = ((float) height / img_h);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(img, 0, 0, img_w, img_h, matrix, true);

        //图标的坐标
        float tipX = center.x + radius + 15;
        float tipY = center.y - radius - 20;
        // The hit box is sized from the unscaled bitmap, not the 25dp copy. It starts half the
        // image size plus 20px left of and above the draw point, and ends half the image size plus
        // 60px past it.
        float left = tipX - img.getWidth() / 2 - 20;/*点击区域*/
        float top = tipY - img.getHeight() / 2 - 20;
        canvas.drawBitmap(resizeBitmap, tipX, tipY, null);
        Region region = new Region((int) left, (int) top, (int) (left + img.getWidth() + 80), (int) (top + img.getHeight() + 80));
        clickRegions.add(region);

        //外框的圆
        ringPaint.setStrokeWidth(arcStrokeWidth);
        // The outer track is drawn at full length, then the highlight is drawn from the same start
        // angle for animatedSweep degrees.
        outerArcRect = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        canvas.drawArc(outerArcRect, startAngle, sweepAngle, false, ringPaint);
        canvas.drawArc(outerArcRect, startAngle, animatedSweep, false, highlightPaint);

        //刻度外圆
        int R = radius * 9 / 10;
        // The tick ring sits at 90% of the radius, and its thick stroke is centred on
        // innerArcRect's edge; that is why tick lines run innerRingWidth/2 to either side of its
        // top.
        ringPaint.setStrokeWidth(innerRingWidth);
        innerArcRect = new RectF(center.x - R, center.y - R, center.x + R, center.y + R);
        canvas.drawArc(innerArcRect, startAngle, sweepAngle, false, ringPaint);

        //旋转背景
        canvas.save();
        // Rotating by animatedSweep - 142 ties the pre-rotated background image to the highlight's
        // progress, so the image turns as the arc grows.
        canvas.rotate(animatedSweep - 142, center.x, center.y);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), torvafen.android.activity.R.drawable.ic_holo);
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(-80);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
        canvas.drawBitmap(rotatedBitmap, (float) (center.x - Math.sin(60) * radius - bitmap.getWidth() / 2 + 10), (float) (center.y + Math.cos(60) * radius - bitmap.getWidth() / 2), iconPaint);
        canvas.restore();

        //等级刻度、 分界分数
        canvas.save();
        // Ticks are drawn at the top of the circle (270 degrees); rotating the canvas by -120
        // moves that point to 150 degrees, which is startAngle, so the first tick marks the start
        // of the arc.
        canvas.rotate(-120, center.x, center.y);/*逆时针旋转120度*/
        drawLevelTicks(canvas);
        canvas.restore();

        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        Rect labelBounds = new Rect();

        //分数
        float scoreBaseY = center.y - innerArcRect.height() / 2 * 0.45f - DisplayUtils.dpToPx(getContext(), 5);

        // The score baseline sits 45% of the inner radius plus 5dp above the centre, then adds the
        // text height and padding; the text is centred and shifted 5dp left.
        String scoreStr = scoreText;
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, getResources().getDisplayMetrics()));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setFakeBoldText(true);
        labelPaint.getTextBounds(scoreStr, 0, scoreStr.length(), labelBounds);
        canvas.drawText(scoreStr, center.x - labelBounds.width() / 2 - DisplayUtils.dpToPx(getContext(), 5), scoreBaseY + labelBounds.height() + padding, labelPaint);

        //等级评级
        String levelStr = levelText;
        // labelPaint is shared by all three texts, so size, colour and boldness are reset before
        // each one.
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setFakeBoldText(false);
        labelPaint.getTextBounds(levelStr, 0, levelStr.length(), labelBounds);
        // The level baseline moves down by the level text's height, the padding and a further
        // 55dp.
        scoreBaseY = scoreBaseY + labelBounds.height() + padding;

        /*分数与等级之间的间距*/
        scoreBaseY = scoreBaseY + DisplayUtils.dpToPx(getContext(), 55);
        canvas.drawText(levelStr, center.x - labelBounds.width() / 2, scoreBaseY, labelPaint);

        //日期
        String dateStr;
        // The date comes from dataModel rather than dateText, so setDataModel updates it without
        // animating; a null model shows a placeholder.
        if (dataModel == null) {
            dateStr = "日期 ：-";
        } else {
            dateStr = dataModel.date;
        }
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setFakeBoldText(false);
        labelPaint.getTextBounds(dateStr, 0, dateStr.length(), labelBounds);
        scoreBaseY = scoreBaseY + labelBounds.height() / 2;

        canvas.drawText(dateStr, center.x - labelBounds.width() / 2, scoreBaseY + padding, labelPaint);
    }

    /**
     * 事件分发
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is acted on; returning true for every event keeps the rest of the
        // gesture on this view.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                if (clickRegions.size() != 0) {
                    for (int j = 0; j < clickRegions.size(); j++) {
                        Region region = clickRegions.get(j);
                        // Each region that contains the point fires the listener once; onDraw adds
                        // one region per pass.
                        if (region.contains((int) event.getX(), (int) event.getY())) {
                            if (listener != null) {
                                listener.onRegionClicked();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return true;
    }

    /**
     * 绘制刻度及文字（级别）
     */
    private void drawLevelTicks(Canvas canvas) {
        // The caller passes the canvas already rotated to the arc start. Each inner step rotates
        // it a further angleStep, so the rotations add up across all 24 ticks, and the caller's
        // restore undoes them.
        ArrayList<ScoreLevel> levelsList = levels;

        for (int i = 0; i < levelsList.size(); i++) {
            ScoreLevel level = levelsList.get(i);
            for (int j = 0; j < subTickCount; j++) {/*每级的子刻度*/
                // At a band's first tick, a boundary line and the band's minScore are drawn.
                if (j == 0) {/*第一个格子画线*/
                    tickPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawLine(center.x, innerArcRect.top - innerRingWidth / 2, center.x, innerArcRect.top + innerRingWidth / 2, tickPaint);
                }

                String currentMin = String.valueOf(level.minScore);
                String currentMax = String.valueOf(level.maxScore);
                String currentLabel = level.label;

                /*每一个分数*/
                Rect labelBounds = new Rect();
                if (j == 0) {
                    tickPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
                    tickPaint.getTextBounds(currentMin, 0, currentMin.length(), labelBounds);
                    canvas.drawText(currentMin, center.x - labelBounds.width() / 2, innerArcRect.top + innerRingWidth + 15, tickPaint);
                }
                // The band label goes at tick 3, halfway through the band's 60 degrees.
                if (j == 3) {/*第3格显示等级名称*/
                    tickPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
                    tickPaint.getTextBounds(currentLabel, 0, currentLabel.length(), labelBounds);
                    canvas.drawText(currentLabel, center.x - labelBounds.width() / 2, innerArcRect.top + innerRingWidth + 15, tickPaint);
                }
                canvas.rotate(angleStep, center.x, center.y);/*旋转一个刻度*/
                // After the 24th rotation the canvas points at startAngle + 240, the arc's end,
                // where the closing line and the last band's maxScore are drawn; 5 is the last
                // sub-tick index for six sub-ticks.
                if (i == levelsList.size() - 1 && j == 5) {/*最后一格画线并添加分数*/
                    tickPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawLine(center.x, innerArcRect.top - innerRingWidth / 2, center.x, innerArcRect.top + innerRingWidth / 2, tickPaint);
                    tickPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
                    tickPaint.getTextBounds(currentMax, 0, currentMax.length(), labelBounds);
                    canvas.drawText(currentMax, center.x - labelBounds.width() / 2, innerArcRect.top + innerRingWidth + 15, tickPaint);
                }
            }
        }
    }

    /**
     * invalidate is only valid on the UI thread, so from any other thread the redraw is queued
     * with postInvalidate.
     */
    final void refreshView() {/*刷新绘制方法*/
        if (Looper.getMainLooper() == Looper.myLooper())
            invalidate();
        else
            postInvalidate();
    }

    public void setOnViewClickListener(PanelListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the model and redraws without animating; the score and level text keep the values last
     * set by animateToData.
     */
    public void setDataModel(CreditData dataModel) {
        this.dataModel = dataModel;
        refreshView();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * 设置数据并以动画展示分数
     */
    public final void animateToData(CreditData data) {
        dataModel = data;
        dataUpdating = true;
        dataUpdating = false;

        float end;
        // The score text restarts at 0 and the animator counts it up.
        scoreText = String.valueOf(0);
        if (dataModel != null) {
            score = dataModel.score;
            levelText = dataModel.level;
            dateText = dataModel.date;
        } else {/*默认状态*/
            score = 0;
            levelText = "健康较差";
            dateText = "日期 ：-";
        }
        // Maps the score to degrees piecewise: 0–40 fills the first 60 degrees, and each later
        // 20-point band adds another 60. Integer arithmetic truncates before assignment, so 30
        // gives 1800/40 = 45, 50 gives 10*60/20+60 = 90, 85 gives 195 and 100 gives the full 240.
        if (score <= 40) {
            end = 60 * score / 40;
        } else if (score <= 60) {
            end = (score - 40) * 60 / 20 + 60;
        } else if (score <= 80) {
            end = (score - 60) * 60 / 20 + 120;

        } else {
            end = (score - 80) * 60 / 20 + 180;
        }

        targetAngle = end;
        // The evaluator reads only the start fields from the begin state and only the end fields
        // from the end state, so each object fills just its half; the sweep starts at 1 to match
        // animatedSweep's initial value.
        AnimationState beginState = new AnimationState();
        beginState.startSweep = 1;
        beginState.startScore = 0;
        AnimationState endState = new AnimationState();
        endState.endSweep = targetAngle;
        endState.endScore = score;
        // Cancelling the previous animator keeps two animations from writing animatedSweep and
        // scoreText at the same time.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofObject(new CreditEvaluator(), beginState, endState);
        // The duration is 1000ms for scores up to 10, 1500ms for 11–40 and 2500ms for anything
        // higher.
        int d = 2500;
        if (score <= 10) {/*根据分数时间差距设置动画时长*/
            d = 1000;
        } else if (score > 10 && score <= 40) {
            d = 1500;
        }
        animator.setDuration(d);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {/*更新角度和分数*/
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                AnimationState state = (AnimationState) animator.getAnimatedValue();
                animatedSweep = state.sweep;/*角度*/
                if (listener != null) {
                    listener.onAngleChanged(animatedSweep);
                }
                scoreText = String.valueOf(state.score);
                refreshView();
            }
        });
        // The start waits 100ms; until then, the immediate redraw below shows a score of 0 with
        // the previous sweep.
        postDelayed(new Runnable() {/*延迟时间运行*/
            @Override
            public final void run() {
                animator.start();
            }
        }, 100);
        refreshView();
    }

    /**
     * Interpolates linearly by the fraction f and truncates the score to an int. For a 90-degree
     * target and a score of 50, f = 0.5 gives a sweep of 1 + 89 * 0.5 = 45.5 and a score of 25.
     */
    private final class CreditEvaluator implements TypeEvaluator {
        @Override
        public final Object evaluate(float f, Object beginValue, Object endValue) {
            AnimationState newState = new AnimationState();
            AnimationState beginState = (AnimationState) beginValue;
            AnimationState endState = (AnimationState) endValue;
            float newSweep = (beginState.startSweep + (endState.endSweep - beginState.startSweep) * f);
            float newScore = (beginState.startScore + (endState.endScore - beginState.startScore) * f);
            newState.sweep = newSweep;
            newState.score = (int) newScore;
            return newState;
        }
    }

}
