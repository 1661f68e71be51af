package app.testing;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ad.manager.ViewHost;

/** A view host for tests: keeps each ad view it is handed. */
public final class RecordingHost extends ViewHost {
    public final List<View> hosted = new ArrayList<>();
    private final Activity activity;

    public RecordingHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onAdView(View view, String tag) {
        hosted.add(view);
    }
}
