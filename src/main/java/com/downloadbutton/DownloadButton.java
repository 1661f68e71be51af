/*
 * A FrameLayout holding one centered TextView that fills it, with a GradientDrawable as the text
 * view's background. setButtonColor sets the idle color, setRipplesColor the pressed color, and
 * setPressed switches between them. Callers style the text through getButtonView.
 */
package com.downloadbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下载按钮：带底色的文字按钮，按下时显示波纹色。
 */
public class DownloadButton extends FrameLayout {
    private final TextView buttonView;
    private final GradientDrawable background = new GradientDrawable();
    private int buttonColor;
    private int ripplesColor;

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setBackground(background);
        // -1 is MATCH_PARENT for both sides, so the text view covers the whole frame.
        addView(buttonView, new LayoutParams(-1, -1));
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        background.setColor(color);
    }

    public void setRipplesColor(int color) {
        // This only stores the color. The drawable takes it on the next press, and it stays 0
        // (fully transparent) until set.
        ripplesColor = color;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // This follows the frame's pressed state, not the text view's. Releasing restores
        // buttonColor, which is also 0 until setButtonColor runs.
        background.setColor(pressed ? ripplesColor : buttonColor);
    }
}
