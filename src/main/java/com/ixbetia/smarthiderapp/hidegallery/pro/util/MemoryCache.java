/*
 * Process-wide bitmap cache limited to a quarter of the VM's maximum heap, counted in kilobytes,
 * that evicts the least recently used bitmaps first. A null key reads as a miss, and a null bitmap
 * is never stored.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class MemoryCache
{

    private static LruCache<String, Bitmap> cache;
    private static long maxMemory;
    
    static {
        initCache();
    }
    
    public static void clear() {
        cache.evictAll();
    }
    
    public static Bitmap get(String key) {
        return key != null ? cache.get(key) : null;
    }

    private static void initCache() {
        maxMemory = Runtime.getRuntime().maxMemory() / 1024; //max available VM memory, exceeding this amount will throw an OutOfMemory exception
        // With a 256 MB heap, for example, maxMemory is 262144 KB and the cache holds up to 65536
        // KB.
        cache = new LruCache<String, Bitmap>((int) (maxMemory / 4)){
		@Override
		protected void entryRemoved(boolean evicted, String key,
				Bitmap oldValue, Bitmap newValue) {
		
			
		}

			@Override
			protected int sizeOf(String key, Bitmap value) {
				 // Counts row bytes times height in KB to match the capacity unit; integer
				 // division makes a bitmap under 1 KB count as 0.
				 return value.getRowBytes() * value.getHeight() / 1024;
			}
        };
    }

    public static void put(String key, Bitmap bitmap) {
    	System.out.println("Putting in iniiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
        if (bitmap != null) {
        	System.out.println("putttting in nulllllllllllllllllllllllllllllllll");
            cache.put(key, bitmap);
        }
    }

    public static Bitmap remove(String key) {
        return cache.remove(key);
    }
   
}
