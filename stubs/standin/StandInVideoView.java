// Stand-in: the video player view of the ad networks' SDKs. A solid panel that "plays" for its
// duration on the main looper: load and start, progress each second, complete at the end; it pauses
// while hidden or detached and resumes when shown again. A duration of 0 cannot play: error.
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class StandInVideoView extends FrameLayout {
    public interface Events {
        default void onLoad() {
        }

        default void onStart() {
        }

        default void onProgress(long position, long duration) {
        }

        default void onPause() {
        }

        default void onResume() {
        }

        default void onComplete() {
        }

        default void onError() {
        }
    }

    private static final int IDLE = 0, PLAYING = 1, PAUSED = 2, ENDED = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final long duration;
    private boolean playWanted;
    private long position;
    private int state;
    Events events;

    public StandInVideoView(Context context, long durationMillis, boolean autoPlay, Events events) {
        super(context);
        this.duration = durationMillis;
        this.playWanted = autoPlay;
        this.events = events;
        setBackgroundColor(0xFF263238);
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    /** Plays now when on screen, else once attached. */
    public void play() {
        playWanted = true;
        if (state == IDLE && isAttachedToWindow() && isShown()) {
            start();
        }
    }

    private void start() {
        state = ENDED;
        if (duration <= 0) {
            events.onError();
            return;
        }
        state = PLAYING;
        events.onLoad();
        events.onStart();
        handler.postDelayed(tick, 1000);
    }

    private void tick() {
        position = Math.min(duration, position + 1000);
        events.onProgress(position, duration);
        if (position >= duration) {
            state = ENDED;
            events.onComplete();
        } else {
            handler.postDelayed(tick, 1000);
        }
    }

    /** Runs while attached and shown, and waits otherwise. */
    private void check(boolean attached) {
        boolean visible = attached && isShown();
        handler.removeCallbacks(tick);
        if (state == PLAYING && !visible) {
            state = PAUSED;
            events.onPause();
        } else if (state == PAUSED && visible) {
            state = PLAYING;
            events.onResume();
        }
        if (state == PLAYING) {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playWanted && state == IDLE) {
            start();
        } else {
            check(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        check(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (handler != null) {
            check(isAttachedToWindow());
        }
    }
}
