/*
 * Groups two callbacks for native ad views. Renderer receives a rendered host, a list of views and
 * the logo's frame layout params. LayoutListener receives a laid-out container with the same list
 * and params.
 */
package ui.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 原生广告视图的回调：宿主视图渲染好后交给广告格式去注册点击与展示。
 */
public final class OverlayView {

    /** 宿主视图已渲染 */
    public interface Renderer {
        void render(AdBuilderHost host, List<View> views, FrameLayout.LayoutParams logoParams);
    }

    /** 宿主视图已布局 */
    public interface LayoutListener {
        void onLayout(ViewGroup container, List<View> views, FrameLayout.LayoutParams logoParams);
    }
}
