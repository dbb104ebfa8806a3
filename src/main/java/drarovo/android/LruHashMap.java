/*
 * Access-ordered map that evicts its least recently used entry once it holds more than the size
 * cap.
 */
package drarovo.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruHashMap<K,V> extends LinkedHashMap<K,V>
{
	private int cSize;
	
	public LruHashMap(int size)
	{
		// true selects access order.
		super(size / 2, 0.75f, true);
		
		cSize = size;
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry<K,V> eldest)
	{
		return size() > cSize;
	}
}
