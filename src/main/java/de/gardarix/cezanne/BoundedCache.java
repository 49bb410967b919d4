/*
 * Keeps values behind soft references in an access-ordered map, with a second map of estimated
 * sizes and a running total of those sizes. Every public method first purges entries whose values
 * the collector cleared and queued. put drops the old entry for the key, records the new one and
 * its size, then evicts from the least recently used end until both limits hold. The protected
 * helpers take no lock, so they rely on being called from the synchronized methods. reset reaches
 * the lock through clear.
 */
package de.gardarix.cezanne;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of softly referenced values that holds at most a number of items and at most a total
 * estimated size; the least recently used entries are dropped first. A limit of zero or less
 * means no limit.
 *
 * @param <T> the type of the cached values
 */
public class BoundedCache<T> {

    protected int maxItems;

    protected long maxSize;

    protected SizeEstimator<T> sizeEstimator;

    /** The entries in access order, least recently used first. */
    protected Map<Object, KeyedSoftReference<T>> entries = new LinkedHashMap<Object, KeyedSoftReference<T>>(16, 0.75f, true);

    /** The estimated size of each entry. */
    protected Map<Object, Long> sizes = new HashMap<Object, Long>();

    /**
     * Soft references are enqueued here once their values have been collected; purge drains this
     * queue.
     */
    protected ReferenceQueue<T> queue = new ReferenceQueue<T>();

    /**
     * Always the sum of the values held in sizes. put, remove, evict and clear keep it in step,
     * and getUsage reports it.
     */
    protected long currentSize;

    public BoundedCache(int maxItems, long maxSize, SizeEstimator<T> sizeEstimator) {
        this.maxItems = maxItems;
        this.maxSize = maxSize;
        this.sizeEstimator = sizeEstimator;
    }

    /**
     * Returns the value stored under the key, or null if there is none or it was collected.
     */
    public synchronized T get(Object key) {
        purge();
        KeyedSoftReference<T> ref = entries.get(key);
        if (ref == null) {
            return null;
        }
        T value = ref.get();
        if (value == null) {
            // The reference was cleared but purge has not polled it yet. Removing the entry now
            // keeps the entry count and currentSize correct before purge reaches it.
            remove(key);
        }
        return value;
    }

    /**
     * Stores a value under the key, replacing a previous one; a null value removes the key. A
     * value larger than the size limit is not stored.
     */
    public synchronized void put(Object key, T value) {
        purge();
        // The old entry's size is subtracted before the new one is added. For example, with a
        // total of 300, replacing a value of 100 by one of 40 leaves 240.
        remove(key);
        if (value == null) {
            return;
        }
        // Without an estimator every value counts as size zero, so only maxItems limits the cache.
        long size = sizeEstimator != null ? sizeEstimator.estimateSize(value) : 0;
        // The old value has already been removed, so a rejected put leaves the key absent. With
        // maxSize 1000, a value estimated at 1200 ends with nothing stored under its key.
        if (maxSize > 0 && size > maxSize) {
            return;
        }
        // The reference carries its key, so purge can find the entry once the value is collected.
        entries.put(key, new KeyedSoftReference<T>(value, key, System.currentTimeMillis(), queue));
        sizes.put(key, size);
        currentSize += size;
        // The new entry is the most recently used, so eviction reaches it last. With maxItems 2
        // and two entries, a third put drops the older of the first two.
        evict();
    }

    /**
     * @return the number of entries
     */
    public synchronized int size() {
        purge();
        return entries.size();
    }

    /**
     * @return the estimated size of the stored values in megabytes
     */
    public synchronized float getUsage() {
        purge();
        // For example, a total of 3145728 gives 3.0.
        return currentSize / (1024f * 1024f);
    }

    /**
     * Removes all entries, as {@link #clear()} does.
     */
    public void reset() {
        clear();
    }

    /**
     * Removes all entries.
     */
    public synchronized void clear() {
        entries.clear();
        sizes.clear();
        currentSize = 0;
    }

    protected void remove(Object key) {
        // A size is subtracted only when an entry existed, so removing an absent key leaves the
        // total unchanged.
        if (entries.remove(key) != null) {
            Long size = sizes.remove(key);
            if (size != null) {
                currentSize -= size;
            }
        }
    }

    /**
     * Drops the least recently used entries until the limits are kept.
     */
    protected void evict() {
        Iterator<Map.Entry<Object, KeyedSoftReference<T>>> it = entries.entrySet().iterator();
        // The loop stops once both limits hold or the entries run out, and a limit of zero or less
        // is never checked. put has already rejected values above maxSize, so the newest entry
        // alone always fits under the size limit.
        while (it.hasNext() && ((maxItems > 0 && entries.size() > maxItems) || (maxSize > 0 && currentSize > maxSize))) {
            Object key = it.next().getKey();
            // Removing through the iterator keeps the iteration valid; removing from the map
            // directly inside the loop would throw ConcurrentModificationException.
            it.remove();
            Long size = sizes.remove(key);
            if (size != null) {
                currentSize -= size;
            }
        }
    }

    /**
     * Removes the entries whose values were collected.
     */
    protected void purge() {
        Reference<? extends T> ref;
        while ((ref = queue.poll()) != null) {
            Object key = ((KeyedSoftReference<?>) ref).getKey();
            // The identity check skips a stale reference. If the key was put again, the map holds
            // a newer reference whose value may still be alive, and that entry must stay.
            if (entries.get(key) == ref) {
                remove(key);
            }
        }
    }
}
