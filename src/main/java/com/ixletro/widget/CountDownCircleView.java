/*
 * Draws a circular countdown: a filled disc, a stroked arc starting at twelve o'clock whose sweep
 * follows elapsed time, and centred text holding the remaining whole seconds. The constructor
 * reads styled attributes, and initPaints turns them into three paints and a StaticLayout that
 * onMeasure uses as the wrap-content size. startCountDown notifies the listener, cancels any
 * earlier timer and starts a CountDownTimer ticking every 50 ms. Each tick rewrites sweepAngle and
 * displayText, rebuilds the layout and invalidates, so the text and arc stay in step.
 */
package com.ixletro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zentetor.lwxf.mi.R;

import app.log.internal.core.util.Logger;
import app.crypto.AdCallback;
import app.crypto.XorDecoder;

/**
 * description 圆形倒计时
 */
public class CountDownCircleView extends View {
    private static final String TAG = CountDownCircleView.class.getSimpleName();
    private int circleColor; // 圆形的颜色
    private float strokeWidth; // 弧形的宽度
    private int arcColor; // 弧形的颜色
    private int textColor; // 文本颜色
    private String displayText; // 显示的文本
    private float textSize; // 文本尺寸,px
    private float sweepAngle = 0; // 弧扫过的角度
    /**
     * Denominator for every sweep fraction; setTimeLength replaces it and also resets the shown
     * seconds.
     */
    private long timeLength = 5 * 1000; // 总的时间数（毫秒）

    /**
     * Replaced on every startCountDown; cancelTimer stops it but keeps the reference.
     */
    public CountDownTimer timer = null;

    private Paint circlePaint; // 圆形画笔
    private Paint arcPaint; // 弧形画笔
    private TextPaint textPaint; // 文字画笔
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, so text without a colour attribute is drawn opaque white.
     */
    private static final int NO_COLOR = -1; // 无色
    /**
     * Alpha 0x50 is 80 of 255, about 31% opaque.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = 0x50555555; // 默认圆形背景色
    private static final float DEFAULT_STROKE_WIDTH = 5; // 默认弧形的宽度，px
    private static final int DEFAULT_ARC_COLOR = 0xff6adbfe; // 默认弧形的颜色，蓝色
    private static final float DEFAULT_TEXT_SIZE = 50;
    /**
     * Sized to the measured text width by updateTextLayout, then read by onMeasure and drawn by
     * onDraw.
     */
    StaticLayout textLayout;
    private CountDownListener countDownListener;
    private String DEFAULT_END_TEXT = "";

    public CountDownCircleView(Context context) {
        this(context, null);
    }

    public CountDownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The indexes in the reads below are positions in this array: 0 circle colour, 1 arc
        // colour, 2 stroke width, 3 text, 4 text colour, 5 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.xvb, R.attr.ac7, R.attr.j25, R.attr.a4w, R.attr.sew, R.attr.fjr
        });
        circleColor = typedArray.getColor(0, DEFAULT_BACKGROUND_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        arcColor = typedArray.getColor(1, DEFAULT_ARC_COLOR);
        displayText = typedArray.getString(3);
        if (displayText == null) displayText = DEFAULT_END_TEXT;
        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, NO_COLOR);
        // The TypedArray must not be read after recycle, so every value is copied into fields
        // first.
        typedArray.recycle();

        // Paints copy the colours and sizes once here, so these fields must be set before this
        // call.
        initPaints();
    }

    // 初始化画笔
    private void initPaints() {
        // 文本背景
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        // 文本
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Centre alignment makes the x passed to drawText the horizontal middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 弧形
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // Needs textPaint, so it runs only after the paints exist.
        updateTextLayout();
    }

    // 文本变化后重建布局并重新测量
    private void updateTextLayout() {
        // The float width is truncated, e.g. 57.8 px gives a 57 px layout width.
        int textSize = (int) textPaint.measureText(displayText);
        textLayout = new StaticLayout(displayText, textPaint, textSize, Layout.Alignment.ALIGN_NORMAL, 1, 0.0f, false);
        // onMeasure sizes a wrap-content view from this layout, so a new text needs a new measure
        // pass.
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The circle fits the shorter side: a 200x120 view gives radius 60 centred at (100, 60).
        int measuredLength = Math.min(measuredWidth, measuredHeight);
        float xc = measuredWidth / 2; // 圆心x坐标
        float yc = measuredHeight / 2; // 圆心y坐标
        float radius = measuredLength / 2; // 半径

        // 绘制圆形
        canvas.drawCircle(xc, yc, radius, circlePaint);

        // 绘制弧形
        RectF arcRectF = null;
        // The rectangle is inset by half the stroke so the stroke stays inside the disc; for
        // 200x120 with stroke 5 it spans 42.5,2.5 to 157.5,117.5.
        if (measuredWidth > measuredHeight) {
            arcRectF = new RectF(xc - radius + strokeWidth / 2, radius - radius + strokeWidth / 2,
                    xc + radius - strokeWidth / 2, measuredHeight - strokeWidth / 2);
        } else {
            arcRectF = new RectF(strokeWidth / 2, yc - radius + strokeWidth / 2, measuredWidth - strokeWidth / 2,
                    yc - strokeWidth / 2 + radius);
        }
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise without lines to the
        // centre.
        canvas.drawArc(arcRectF, -90, sweepAngle, false, arcPaint);

        // 绘制文本
        float baseLine = yc - textPaint.descent() + textPaint.getTextSize() / 2;
        canvas.drawText(displayText, getMeasuredWidth() / 2, baseLine, textPaint);
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2 - textLayout.getHeight() / 2);
        textLayout.draw(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // For AT_MOST and UNSPECIFIED the size comes from the text layout alone, not from the
        // parent's bound.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = textLayout.getWidth();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = textLayout.getHeight();
        }

        setMeasuredDimension(width, height);
    }

    /**
     * onStart runs synchronously at the top of startCountDown; onFinish2 runs from the timer's
     * onFinish after the arc is set full.
     */
    public interface CountDownListener {
        void onStart();

        void onFinish2();
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops callbacks.
     */
    public void setCountDownTimerListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * 设置结束文本
     */
    public void setEndText(String text) {
        displayText = text;
        if (textPaint != null && !TextUtils.isEmpty(text)) {
            // On a match the text size drops to 35 px and stays there for all later text.
            if (text.equals(XorDecoder.decode(new byte[]{}, 92))) {
                textPaint.setTextSize(35);
            }

        }
        updateTextLayout();
        invalidate();
    }

    /**
     * 设置倒计时
     */
    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
        // Integer division truncates, so 5500 ms shows "5".
        displayText = String.valueOf(timeLength / 1000);
        updateTextLayout();
        invalidate();
    }

    /**
     * 关闭计时器
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 开始启动倒计时
     *
     * @param currentTime 当前时间（毫秒）
     */
    public void startCountDown(final long currentTime) {
        // The listener hears onStart before the previous timer is cancelled.
        if (countDownListener != null) {
            countDownListener.onStart();
        }
        // Two live timers would both write sweepAngle and displayText.
        if (null != timer) {
            timer.cancel();
        }
        long currentTime2;
        if (currentTime > 0) {
            currentTime2 = currentTime;
            // With timeLength 5000 and currentTime 2000 this sets 216 degrees and the text "2".
            sweepAngle = (float) (timeLength - currentTime2) / timeLength * 360;
            displayText = String.valueOf(currentTime2 / 1000);
            // currentTime2 / 50 > 0 holds only from 50 ms upward.
            if (displayText.equals(XorDecoder.decode(new byte[]{}, 71)) && currentTime2 / 50 > 0) {
                displayText = AdCallback.timer(new byte[]{}, 21);
            }
            updateTextLayout();
            invalidate();
        } else {
            // Zero or negative input runs the full timeLength from an empty arc.
            sweepAngle = 0;
            currentTime2 = 0;
        }
        Logger.log(TAG, AdCallback.timer(new byte[]{}, 120) + timeLength + XorDecoder.decode(new byte[]{}, 158) + currentTime2);
        // Runs for the remaining span, e.g. 5000 - 2000 = 3000 ms, ticking every 50 ms.
        timer = new CountDownTimer(timeLength - currentTime2, 50) {
            @Override
            public void onFinish() {
                // The last tick can stop short of a full turn, so finishing forces 360;
                // displayText keeps its last tick's value.
                sweepAngle = 360;
                CountDownCircleView.this.invalidate();
                if (countDownListener != null) {
                    countDownListener.onFinish2();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // With timeLength 5000 and 3750 ms left: 1250 / 5000 * 360 = 90 degrees, and the
                // text becomes "3".
                sweepAngle = (float) (timeLength - millisUntilFinished) / timeLength * 360;
                displayText = String.valueOf(millisUntilFinished / 1000);
                if (displayText.equals(XorDecoder.decode(new byte[]{}, 183)) && millisUntilFinished / 50 > 0) {
                    displayText = AdCallback.timer(new byte[]{}, 78);
                }
                updateTextLayout();
                invalidate();
            }

        };
        timer.start();
    }

}
