/*
 * Stand-in for an SDK 36 class. Robolectric 4.18.1's WallpaperManager shadow names it, so without
 * it WallpaperManager fails on SDK 35. Nothing in the app uses it.
 */
package android.app.wallpaper;

/**
 * This stub declares no members, unlike the SDK class it names.
 */
public class WallpaperDescription {
}
