// Stand-in for the banner-ad SDK's view (no network, no ads): a plain view that Main lays over the
// game; loading a request reports an ad received to the listener on the UI thread.
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

    private final Activity activity;

    private b listener;

    /**
     * publisherId is ignored in this stub, while the SDK's view sends it with its ad requests.
     */
    public AdView(Activity activity, f size, String publisherId) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(size.color);
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public void a(e request) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.a();
            }
        });
    }
}
