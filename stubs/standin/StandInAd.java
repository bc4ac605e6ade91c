// Stand-in: a full-screen video or splash ad of a stand-in network. Its view is a solid panel with
// the ad's title; shown full screen it covers the activity with a close button, and closing it
// calls the close listener.
package standin;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandInAd {
    private final String title;
    private Runnable closeListener;

    public StandInAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public View getView(Context context) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF1565C0);
        return view;
    }

    public void setCloseListener(Runnable closeListener) {
        this.closeListener = closeListener;
    }

    public void show(Activity activity) {
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(getView(activity));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            ((ViewGroup) screen.getParent()).removeView(screen);
            if (closeListener != null) {
                closeListener.run();
            }
        });
        screen.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(screen, new ViewGroup.LayoutParams(-1, -1));
    }
}
