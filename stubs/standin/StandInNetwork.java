// Stand-in: the ad server of one ad network, for tests and the example. It serves, once each,
// the ads stocked for a unit id, and answers an error for any other unit id or a missing app id.
package standin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class StandInNetwork {
    public static final int NO_APP_ID = 40001;
    public static final int NO_FILL = 40004;

    public interface Listener<T> {
        void onLoad(T ad);

        void onError(int code, String message);
    }

    private final Map<String, Deque<Object>> stock = new HashMap<>();

    public synchronized void stock(String unitId, Object ad) {
        stock.computeIfAbsent(unitId, k -> new ArrayDeque<>()).add(ad);
    }

    /** Answers on the main looper, as the networks' SDKs do. */
    public <T> void load(String appId, String unitId, Class<T> kind, Listener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onError(NO_APP_ID, "no app id");
                return;
            }
            T ad = take(unitId, kind);
            if (ad == null) {
                listener.onError(NO_FILL, "no fill for " + unitId);
            } else {
                listener.onLoad(ad);
            }
        });
    }

    private synchronized <T> T take(String unitId, Class<T> kind) {
        Deque<Object> ads = stock.get(unitId);
        return ads != null && kind.isInstance(ads.peek()) ? kind.cast(ads.poll()) : null;
    }
}
