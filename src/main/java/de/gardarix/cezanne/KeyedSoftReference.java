package de.gardarix.cezanne;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * This is a soft reference equipped with a key and a timestamp.
 *
 */
public class KeyedSoftReference<T> extends SoftReference<T>
{
	protected long timestamp;

	protected Object key;

	/**
	 * Constructs a new {@link KeyedSoftReference}.
	 */
	public KeyedSoftReference(final T referent, final Object key, final long timestamp,
			final ReferenceQueue<T> queue)
	{
		super(referent, queue);
		this.timestamp = timestamp;
		this.key = key;
	}

	/**
	 *
	 * @return The timestamp.
	 */
	public long getTimestamp()
	{
		return timestamp;
	}

	/**
	 *
	 * @return The key.
	 */
	public Object getKey()
	{
		return key;
	}
}
