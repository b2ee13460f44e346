/*
 * A singleton that records the screen width and real height once, on the first getInstance call.
 * It scales sizes from a design canvas of 1080 by 1920, unless setDesignSize changes it, to that
 * screen. getRealScreenHeight and getScreenSizeString query the display afresh on each call, while
 * scaleWidth uses the stored width. The first caller's context is kept; contexts passed on later
 * calls are ignored.
 */
package com.zaldevo.uikit.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayScale {
	private static DisplayScale instance = null;
	private Context context;
	private int screenWidth;
	private int screenHeight;
	private int designHeight = 1920;
	private int designWidth = 1080;
	
	private DisplayScale(Context ctx) {
		this.context = ctx;
		screenWidth = getScreenWidth(ctx);
		screenHeight = getRealScreenHeight(ctx);
	}
	
	/**
	 * get the single instance of DisplayScale class
	 * @param ctx
	 * @return DisplayScale
	 */
	public static DisplayScale getInstance(Context ctx){
		// Later calls return the first instance, whatever context they pass.
		if (instance == null) {
			instance = new DisplayScale(ctx);
		}
		return instance;
	}
	
	/**
	 * The height of a box of the given width in the design's proportions: multiplies by
	 * designWidth/designHeight; 960 with the default 1080x1920 gives 540.
	 * Multiplying before dividing keeps integer precision.
	 */
	public int heightForWidth(int width) {
		int h = 0;
		try {
			h = width*designWidth/designHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return h;
	}
	/**
	 * 获取屏幕的真实高度，按系统版本通过反射或getRealMetrics获取
	 */
	@SuppressLint("NewApi")
	public int getRealScreenHeight(Context ctx){
		
			int sh = 0;
			Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int sdk_version = Build.VERSION.SDK_INT;
			DisplayMetrics dm = new DisplayMetrics();
			// Below API 13 the plain display metrics height is used.
			if (sdk_version < 13) {
				display.getMetrics(dm);
				sh = dm.heightPixels;

			} else if (sdk_version == 13) {
				try {
					Class<?> displayClass = display.getClass();
					Method mGetRawHeight = displayClass.getMethod("getRealHeight");
					sh = (Integer) mGetRawHeight.invoke(display);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (sdk_version > 13 && sdk_version <= 16) {
				Method mGetRawH;
				try {
					mGetRawH = display.getClass().getMethod("getRawHeight");
					sh = (Integer) mGetRawH.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (sdk_version == 16) {
				Class<?> clazz = display.getClass();
				Method mGetRawH;
				try {
					mGetRawH = clazz.getMethod("getRawHeight");
					sh = (Integer) mGetRawH.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (sdk_version > 16) {

				// Above API 16, getRealMetrics reports the full height including system bars. If
				// it throws, the plain metrics height is used instead.
				try {
					display.getRealMetrics(dm);
					sh = dm.heightPixels;

				} catch (Exception e) {
					e.printStackTrace();
					display.getMetrics(dm);
					sh = dm.heightPixels;
				}
			}
			return sh;
		
	}
	/**
	 * 
	 * @return 屏幕分辨率的字符串 格式为 宽*高
	 */
	public String getScreenSizeString(){
		return String.valueOf(getScreenWidth(context))+"*"+String.valueOf(getRealScreenHeight(context));
	}
	/**
	 * 
	 * @param designWidth ui稿宽度
	 * @param designHeight ui稿的高度
	 */
	public void setDesignSize(int designWidth,int designHeight){
		// Affects scaleWidth and heightForWidth only; the stored screen size stays the same.
		this.designHeight = designHeight;
		this.designWidth = designWidth;
	}
	public int scaleWidth(int width) {
		int w = 0;
		try {
			// For example, a 720-pixel screen with design width 1080 maps 300 to 720*300/1080 =
			// 200. A design width of 0 throws ArithmeticException, which is caught, so the result
			// is 0.
			w = screenWidth*width/designWidth;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return w;
	}

	public int getScreenWidth(Context ctx) {
		// Queries the default display's current width in pixels on each call; unlike screenWidth,
		// it is not cached.
		return ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
	// 获得通知栏高度
	public int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;

		try {
			// Looks up the framework's internal status_bar_height dimension id through reflection,
			// then resolves it to pixels; any failure returns 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
}
