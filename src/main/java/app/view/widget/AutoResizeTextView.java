package app.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zentetor.lwxf.mi.R;

import app.log.internal.core.util.Logger;
import app.asset.crypto.DpUtils.DimensionUtils;
import app.crypto.StringDecrypter;
import app.crypto.XorDecoder;

public class AutoResizeTextView extends TextView {
    public float minTextSize = 4;
    public float maxTextSize = 10;
    public float mMargin = 6;

    public int availableWidth;

    public AutoResizeTextView(Context context) {
        this(context, null);
        init(context,null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context,attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public float getmMargin() {
        return mMargin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //最终字体大小
        float finalTextSize = getTextSize();
        float measuredTextWidth = measureTextWidth(getPaint(), getText().toString());
        if (measuredTextWidth > availableWidth) {
            finalTextSize = availableWidth / (measuredTextWidth / finalTextSize);
        }
//根据调整的字体大小重新设置字体
        if (finalTextSize < minTextSize) {
            finalTextSize = minTextSize;
        }
        if (finalTextSize > maxTextSize) {
            finalTextSize = maxTextSize;
        }

        Logger.log(StringDecrypter.decrypt2(new byte[]{},
                171), StringDecrypter.decrypt2(new byte[]{},
                140) + finalTextSize);
        Logger.log(StringDecrypter.decrypt2(new byte[]{},
                177), XorDecoder.decode(new byte[]{},
                187) + maxTextSize);
        int unit = TypedValue.COMPLEX_UNIT_PX;
        setTextSize(unit, finalTextSize);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取可用的宽度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        //调整宽度为left 与 right的间距
        availableWidth = (int) (parentWidth - mMargin);
    }

    public void setmMargin(float mMargin) {
        this.mMargin = mMargin;
    }


    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }

    /**
     * 测量字符串在一行可占用的长度
     *
     * @param paint   字体画笔
     * @param content 字符串内容
     * @return 长度
     */
    public int measureTextWidth(Paint paint, String content) {
        int width = 0;
        if (content != null && content.length() > 0) {
            int len = content.length();
            float[] widths = new float[len];
            paint.getTextWidths(content, widths);
            for (int i = 0; i < len; i++) {
                //小数点后 > 0  进一位
                width += (int) Math.ceil(widths[i]);
            }
        }
        return width;
    }

    public final void init(Context context, AttributeSet attrs) {
        //默认字体大小
        minTextSize = DimensionUtils.dpToPx(context, 8f);
        maxTextSize = DimensionUtils.dpToPx(context, 14f);
        mMargin = DimensionUtils.dpToPx(context, 6f);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.frl,
                    R.attr.d3_,
                    R.attr.kl_,});
            minTextSize = attributes.getDimension(2, minTextSize);
            maxTextSize = attributes.getDimension(1, maxTextSize);
            mMargin = attributes.getDimension(0, mMargin);
            attributes.recycle();
        }
    }
}
