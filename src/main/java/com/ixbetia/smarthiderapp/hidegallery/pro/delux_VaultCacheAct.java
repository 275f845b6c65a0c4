/*
 * Keeps a process-wide cache of decoded drawable bitmaps keyed by resource id, shared by
 * delux_ImageLoaderAct and a preload routine. get and put both lock the class monitor. get reports
 * null or recycled entries as misses. addToCache decodes the three vault icons on a
 * minimum-priority thread, but only when the cache is still empty.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.SparseArrayCompat;

public class delux_VaultCacheAct
{
  public static SparseArrayCompat cacheMap = new SparseArrayCompat();
  public static final Integer[] images = { Integer.valueOf(R.drawable.delux_vault_pic), Integer.valueOf(R.drawable.delux_vault_video), Integer.valueOf(R.drawable.delux_vault_music) };

  public static void addToCache(final Resources res)
  {
    Thread loader = new Thread()
    {
      public void run()
      {
        // Preloads only into an empty cache, so repeated calls after the first fill decode
        // nothing.
        if (delux_VaultCacheAct.cacheMap.size() == 0)
        {
          for (int i = 0; i < delux_VaultCacheAct.images.length; i++)
          {
            Integer id = delux_VaultCacheAct.images[i];
            delux_VaultCacheAct.put(id, BitmapFactory.decodeResource(res, id.intValue()));
          }
        }
      }
    };

    loader.setPriority(Thread.MIN_PRIORITY);
    loader.start();
  }

  public static synchronized Bitmap get(Integer id)
  {
    Bitmap bitmap = (Bitmap)cacheMap.get(id.intValue());
    // A recycled bitmap can no longer be drawn, so it is treated as a miss and the caller decodes
    // again.
    if ((bitmap == null) || (bitmap.isRecycled()))
      bitmap = null;
    return bitmap;
  }

  public static void put(Integer id, Bitmap bitmap)
  {
    synchronized (delux_VaultCacheAct.class)
    {
    cacheMap.put(id.intValue(), bitmap);
    }
  }
}
