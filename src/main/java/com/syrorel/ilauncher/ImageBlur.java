package com.syrorel.ilauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageBlur {
	/**
	 * Radius for horizontal blurring.
	 */
	private static float blurRadiusX = 10.f;
	/**
	 * Radius for vertical blurring.
	 */
	private static float blurRadiusY = 10.f;
	/**
	 * Number of passes that blurring algorithm will run.<br/>
	 * The more passes the better the result. 3 passes achieve value close to
	 * Gaussian blur.<br/>
	 * The default value is 3.
	 */
	private static int blurPasses = 3;
	/**
	 * Down scale factor (resolution) that blurring algorithm will take
	 * over bitmap during processing.<br/>
	 * 0 skips scaling, 1 preserves resolution.
	 */
	private static float downscaleFactor = 0.5f;
       /**
        * Limits position to the range from min to max inclusive; min is checked first, so it wins
        * if min exceeds max.
        */
       public static int clamp(int position, int min, int max) {
		   int ret = position;
		   if (position < min)
		   ret = min;
		   else if (position > max)
		   ret = max;
		   return ret;
	   }
	   /**
	 * Applies alpha value to bitmap.
	 * @param bitmap
	 *          Input bitmap.
	 * @param alpha
	 *         Alpha value in percent (0-100).
	 * @return Bitmap with a specific alpha value.
	 */
	public static Bitmap applyAlpha(Bitmap bitmap, int alpha) {
	    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
	    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
	    alpha = alpha * 255 / 100;
	    for (int i = 0; i < pixels.length; i++) {
	        pixels[i] = alpha << 24 | (pixels[i] & 0x00FFFFFF);
	    }

	    return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	}
	/**
	 * Main blur method.<br/>
	 * 
	 * @param bitmap
	 *            Bitmap to evaluate.
	 * @return Blurred bitmap.
	 */
	public static Bitmap blur(Bitmap bitmap, int radiusX, int radiusY) {
		if (downscaleFactor != 0) {
			Matrix m = new Matrix();
			m.postScale(downscaleFactor, downscaleFactor); // down scale by
															// downscaleFactor
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m,
					true);
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int[] pixelsSource = new int[width * height];
		int[] pixelsDest = new int[width * height];
		Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		bitmap.getPixels(pixelsSource, 0, width, 0, 0, width, height);

		// Each box blur writes its result transposed, so two calls make one row and one column
		// pass and return the pixels to row-major order in pixelsSource.
		for (int i = 0; i < blurPasses; i++) {
			boxBlur(pixelsSource, pixelsDest, width, height, radiusX);
			boxBlur(pixelsDest, pixelsSource, height, width, radiusY);
		}
		fractionalBlur(pixelsSource, pixelsDest, width, height, radiusX);
		fractionalBlur(pixelsDest, pixelsSource, height, width, radiusY);

		resultBitmap.setPixels(pixelsSource, 0, width, 0, 0, width, height);

		return applyAlpha(resultBitmap, 100);
	}
		@SuppressWarnings("deprecation")
	public static Drawable blurToDrawable(Bitmap oriBmp,Context context, float downscaleFactor) {
		Bitmap bitmap;
		if (downscaleFactor != 0) {
			Matrix m = new Matrix();
			m.postScale(downscaleFactor, downscaleFactor); // down scale by
															// downscaleFactor
			bitmap = Bitmap.createBitmap(oriBmp, 0, 0, oriBmp.getWidth(), oriBmp.getHeight(), m,
					true);
		    int widthAfterConversion = bitmap.getWidth();
		    int heightAfterConversion = bitmap.getHeight();
		}else{
			
			bitmap = oriBmp;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int[] pixelsSource = new int[width * height];
		int[] pixelsDest = new int[width * height];
		// Sized width-2 by height-2 because the outermost pixel ring is dropped.
		Bitmap resultBitmap = Bitmap.createBitmap(width-2, height-2, Bitmap.Config.ARGB_8888);

		bitmap.getPixels(pixelsSource, 0, width, 0, 0, width, height);

		for (int i = 0; i < blurPasses; i++) {
			boxBlur(pixelsSource, pixelsDest, width, height, blurRadiusX);
			boxBlur(pixelsDest, pixelsSource, height, width, blurRadiusY);
		}
		fractionalBlur(pixelsSource, pixelsDest, width, height, blurRadiusX);
		fractionalBlur(pixelsDest, pixelsSource, height, width, blurRadiusY);

		// drop the one-pixel border
		resultBitmap.setPixels(pixelsSource, width+1, width, 0, 0, width-2, height-2);
		return new BitmapDrawable(context.getResources(), resultBitmap);
	}

	/**
	 * Box blur along the rows; the result is written transposed.
	 */
	public static void boxBlur(int[] sourcePixels, int[] blurredPixels, int width, int height,
			float radius) {
		int widthMinus1 = width - 1;
		int r = (int) radius;
		int tableSize = 2 * r + 1;
		// Lookup table mapping a channel sum to its average over 2r+1 samples; for r = 10, a sum
		// up to 5355 maps to 0..255.
		int divide[] = new int[256 * tableSize];
		for (int i = 0; i < 256 * tableSize; i++)
			divide[i] = (i / tableSize);
		int inIndex = 0;
		for (int y = 0; y < height; y++) {
			int outIndex = y;
			int ta = 0, tr = 0, tg = 0, tb = 0;
			for (int i = -r; i <= r; i++) {
				// Out-of-range samples repeat the edge pixel, so the first window counts pixel 0
				// r+1 times.
				int rgb = sourcePixels[inIndex + clamp(i, 0, width - 1)];
				ta += (rgb >> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}
			for (int x = 0; x < width; x++) {
				blurredPixels[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8)
						| divide[tb];
				// Slides the window one pixel: adds the pixel entering on the right and removes
				// the one leaving on the left, both clamped to the row.
				int i1 = x + r + 1;
				if (i1 > widthMinus1)
					i1 = widthMinus1;
				int i2 = x - r;
				if (i2 < 0)
					i2 = 0;
				int rgb1 = sourcePixels[inIndex + i1];
				int rgb2 = sourcePixels[inIndex + i2];
				ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
				tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
				// Steps down a column of the output, giving the transposed layout.
				outIndex += height;
			}
			inIndex += width;
		}
	}

	/**
	 * Blurs each row with the fractional part of the radius; the result is
	 * written transposed.
	 * 
	 * @param sourcePixels
	 * @param blurredPixels
	 * @param width
	 * @param height
	 * @param radius
	 */
	public static void fractionalBlur(final int sourcePixels[], final int blurredPixels[],
			final int width, final int height, final float radius) {
		// Holds the integer part of radius; only the fraction weights the neighbours. A radius of
		// 10.0 leaves every inner pixel unchanged.
		int floatPart = (int) radius;
		// Normalises the weights 1 + 2·fraction back to 1; it is 1 when radius is whole.
		float doubleInt = 1f / (1f + 2 * (radius - floatPart));
		int inIndex = 0;
		for (int y = 0; y < height; y++) {
			int outIndex = y;
			// The first and last pixel of each row are copied unchanged because they lack one of
			// the two neighbours.
			blurredPixels[outIndex] = sourcePixels[inIndex];
			outIndex += height;
			for (int i = 1; i < width - 1; i++) {
				int f1 = sourcePixels[inIndex + i - 1];
				int p = sourcePixels[inIndex + i];
				int f2 = sourcePixels[inIndex + i + 1];
				int fa = (int) (((f1 >> 24 & 0xff) + (f2 >> 24 & 0xff)) * (radius - floatPart));
				int fr = (int) (((f1 >> 16 & 0xff) + (f2 >> 16 & 0xff)) * (radius - floatPart));
				int fg = (int) (((f1 >> 8 & 0xff) + (f2 >> 8 & 0xff)) * (radius - floatPart));
				int fb = (int) (((f1 & 0xff) + (f2 & 0xff)) * (radius - floatPart));
				int pa = fa + (p >> 24 & 0xff);
				pa *= doubleInt;
				int pr = fr + (p >> 16 & 0xff);
				pr *= doubleInt;
				int pg = fg + (p >> 8 & 0xff);
				pg *= doubleInt;
				int pb = fb + (p & 0xff);
				pb *= doubleInt;
				blurredPixels[outIndex] = pb | pg << 8 | pr << 16 | pa << 24;
				outIndex += height;
			}

			blurredPixels[outIndex] = sourcePixels[inIndex + width - 1];
			inIndex += width;
		}
	}
}
