/*
 * Exercises CountDownCircleView: the listener's start and finish callbacks measured against looper
 * time, cancelling a countdown, and how the measured size follows the text layout. The countdown
 * runs on the main looper, so ShadowLooper advancing virtual time is what lets it finish. No real
 * waiting happens.
 */
package com.ixletro.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zentetor.lwxf.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountDownCircleViewTest {

    @Test
    public void countdownStartsThenFinishesAfterItsLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.a4w, "skip").build();
        CountDownCircleView ring = new CountDownCircleView(activity, attrs);
        List<String> calls = new ArrayList<>();
        ring.setCountDownTimerListener(new CountDownCircleView.CountDownListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onFinish2() {
                calls.add("finish");
            }
        });
        ring.setTimeLength(3000);
        // Start fires at once. With a 3000 ms length, 2 s of looper time is not enough to finish,
        // and 4 s in total is.
        ring.startCountDown(0);
        assertEquals("[start]", calls.toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("[start]", calls.toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("[start, finish]", calls.toString());
    }

    @Test
    public void aCancelledCountdownNeverFinishes() {
        CountDownCircleView ring = new CountDownCircleView(Robolectric.buildActivity(Activity.class).get());
        List<String> calls = new ArrayList<>();
        ring.setCountDownTimerListener(new CountDownCircleView.CountDownListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish2() {
                calls.add("finish");
            }
        });
        ring.setTimeLength(1000);
        // This 1000 ms countdown is started with 500 and cancelled before any looper time passes.
        // Two seconds later, the finish callback has still not been called.
        ring.startCountDown(500);
        ring.cancelTimer();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, calls.size());
    }

    @Test
    public void theTextLayoutAndTheWrappedSizeFollowTheCurrentText() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.a4w, "skip").build();
        CountDownCircleView ring = new CountDownCircleView(Robolectric.buildActivity(Activity.class).get(), attrs);
        // A 30000 ms length shows "30", so the layout text is the number of seconds left.
        ring.setTimeLength(30000);
        int wrap = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // With an unspecified spec in both directions, the measured width equals the text layout's
        // width. That width is the paint's measured width of "30", truncated to an int.
        ring.measure(wrap, wrap);
        assertEquals("30", ring.textLayout.getText().toString());
        assertEquals(ring.textLayout.getWidth(), ring.getMeasuredWidth());
        assertEquals((int) new TextPaint(ring.textLayout.getPaint()).measureText("30"), ring.getMeasuredWidth());
    }
}
