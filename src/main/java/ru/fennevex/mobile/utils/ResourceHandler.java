/*
 * Scales sizes against a 320 by 480 reference screen using the default display's current pixel
 * size, and separately reports the density from the display metrics. Example: on a display 800
 * pixels high, getDIP(context, 10) is 800 / 480 * 10 = 16.67, truncated to 16.
 */
package ru.fennevex.mobile.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ResourceHandler {
	
	private static Display getDisplay(Context context) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		return display;
	}
	
	public static double getDIPDouble(Context context, int value) {
		return (getDisplay(context).getHeight() / 480.0f * value);
	}
	
	public static int getDIP(Context context, int value) {
		return (int)(getDisplay(context).getHeight() / 480.0f * value);
	}
	
	public static int getDIPWidth(Context context, int value) {
		return (int)(getDisplay(context).getWidth() / 320.0f * value);
	}
	
	public static float getDensity(Context context){
		return context.getResources().getDisplayMetrics().density;
	}
}
