// Stand-in: what the ad networks' SDKs share here: exposure when a view reaches a window, clicks
// on registered views, and the steps of an app download, all on the main looper.
package standin;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    public static void post(Runnable step, long delayMillis) {
        MAIN.postDelayed(step, delayMillis);
    }

    /** Runs once, when the view is first attached to a window (at once if it already is). */
    public static void onExposed(View view, Runnable exposed) {
        if (view.isAttachedToWindow()) {
            post(exposed, 0);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                exposed.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void onClick(List<View> views, View.OnClickListener clicked) {
        if (views != null) {
            for (View view : views) {
                view.setOnClickListener(clicked);
            }
        }
    }

    /** A download: halfway, done, then finished, each step 500 ms after the last. */
    public static void download(Runnable half, Runnable done, Runnable finished) {
        post(half, 500);
        post(done, 1000);
        post(finished, 1500);
    }
}
