package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
 * method signatures, so at sdk 35 every WallpaperManager call fails to find it.
 */
public final class WallpaperDescription {
}
