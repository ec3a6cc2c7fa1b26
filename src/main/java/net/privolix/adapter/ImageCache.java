/*
 * Keeps downloaded bitmaps in one process-wide LRU cache keyed by URL string, shared by the
 * adapters and ImageTask.
 */
package net.privolix.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

 public class ImageCache  {
	    /**
	     * 5 MiB, that is 5,242,880 bytes, because sizeOf below measures entries in bytes.
	     */
	    private static final int CACHE_SIZE = 1024*1024*5;
	    private static LruCache<String, Bitmap> cache;


	    static{
	        cache = new LruCache<String, Bitmap>(CACHE_SIZE);
	        cache = new LruCache<String, Bitmap>(CACHE_SIZE) {
	            @Override
	            protected int sizeOf(String key, Bitmap bitmap) {
	                // Byte size of the pixel data; for example, a 100×100 RGB_565 bitmap has
	                // 200-byte rows, so it counts as 20,000 bytes.
	                return bitmap.getRowBytes()*bitmap.getHeight();
	            }
	        };

	    }

	    public static Bitmap getBitmap (String key){
	        return cache.get(key);
	    }

	    public  static void setBitmap(String key, Bitmap image){
	        cache.put(key, image);
	    }
	    
	    //キャッシュクリア機能
	    public static void clearCache ()
	    {
	    	cache.evictAll();
	    }
	}
