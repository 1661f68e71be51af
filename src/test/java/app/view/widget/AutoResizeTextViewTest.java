/*
 * Checks that AutoResizeTextView reads its margin, maximum size and minimum size from three layout
 * attributes, and that drawing clamps the text size to that range.
 */
package app.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zentetor.lwxf.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoResizeTextViewTest {

    @Test
    public void sizesComeFromTheLayoutAndTheTextSizeStaysWithinThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.frl, "4px").addAttribute(R.attr.d3_, "30px").addAttribute(R.attr.kl_, "10px").build();
        AutoResizeTextView view = new AutoResizeTextView(activity, attrs);
        assertEquals(4f, view.getmMargin(), 0);
        assertEquals(30f, view.getmMaxTextSize(), 0);
        assertEquals(10f, view.getmMinTextSize(), 0);

        view.setText("ok");
        // An exact width of 54 px minus the 4 px margin leaves the 50 px of available width
        // asserted next.
        view.measure(View.MeasureSpec.makeMeasureSpec(54, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(50, view.availableWidth);
        // A 2 px size is below the 10 px minimum, so drawing raises it to 10. The later 80 px size
        // is above the 30 px maximum, so drawing lowers it to 30.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2);
        view.onDraw(new Canvas());
        assertEquals(10f, view.getTextSize(), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80);
        view.onDraw(new Canvas());
        assertEquals(30f, view.getTextSize(), 0);
    }
}
