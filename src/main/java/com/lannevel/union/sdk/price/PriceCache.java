package com.lannevel.union.sdk.price;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per slot id, the price of a loaded ad still waiting to be shown (cached) and of a preloaded draw
 * ad still waiting to be taken (buffer). 0 when there is none.
 */
public final class PriceCache {
    /**
     * Concurrent maps, so gets and puts from any thread need no lock.
     */
    private static final Map<Long, Double> CACHED = new ConcurrentHashMap<>();
    private static final Map<Long, Double> BUFFER = new ConcurrentHashMap<>();

    private PriceCache() {
    }

    public static double getCachedPrice(long slotId) {
        // A slot that was never set reads as 0.
        return CACHED.getOrDefault(slotId, 0d);
    }

    public static void setCachedPrice(long slotId, double price) {
        CACHED.put(slotId, price);
    }

    public static double getBufferPrice(long slotId) {
        return BUFFER.getOrDefault(slotId, 0d);
    }

    public static void setBufferPrice(long slotId, double price) {
        // Setting 0 reads the same as no entry. Nothing here removes a key.
        BUFFER.put(slotId, price);
    }
}
