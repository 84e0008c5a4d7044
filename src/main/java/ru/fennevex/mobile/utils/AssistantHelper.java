/*
 * Static helpers used across the app: version and source-token strings, date and Roman-numeral
 * formatting, Java object serialization, screen size, loading bitmaps and strings from resources
 * and assets, and attaching image-based touch listeners to views. The methods share no state, and
 * each reads what it needs from the Context passed in or from Configuration. getSourceToken builds
 * on getVersionName, and delineateComplexAreasTouches scales its bitmaps to the width from
 * getScreenSize. Several methods catch failures and fall back to null, the input string, a blank
 * bitmap or whatever text was read.
 */
package ru.fennevex.mobile.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.AchievementInfo;
import ru.fennevex.mobile.screen.menu.FragmentPreferences;
import ru.fennevex.mobile.screen.menu.Preferences;

import unnamed.PlistDict;
import unnamed.PlistRoot;
import unnamed.PassThroughTouchListener;
import unnamed.ComplexAreaTouchListener;
import unnamed.ComplexAreaTouchListenerSecond;

public class AssistantHelper {

	/**
	 * Returns a fixed label in the STABLE and TRUNK API modes, otherwise the installed package's
	 * versionName. Returns null when context is null or the package lookup throws
	 * NameNotFoundException.
	 */
	public static String getVersionName(Context context){
        String ret = null;
        
        if (Configuration.API_MODE == Configuration.ApiMode.STABLE){
            ret = "STABLE TEST API";
        }
        else if (Configuration.API_MODE == Configuration.ApiMode.TRUNK){
            ret = "TRUNK TEST API";
        }
        else{
            try {
                if (context != null){
                // Flag 0 asks for no extra package details, since only versionName is read.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                
                ret = packageInfo.versionName;
                }
                
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }    

    /**
     * Both test modes share one fixed token. In production the token joins APP_COMPANY, APP_ID and
     * the version name with hyphens, giving WG-WoT_Assistant_2- followed by the version. If
     * getVersionName returns null, string concatenation appends the text null.
     */
    public static String getSourceToken(Context context) {
        String ret = "";
        
        if (Configuration.API_MODE == Configuration.ApiMode.STABLE ||
            Configuration.API_MODE == Configuration.ApiMode.TRUNK){
            // Same literal as Configuration.API_SOURCE_TOKEN_STABLE.
            ret = "WG-DEBUG-1.0";
        }
        else{
            ret = Configuration.APP_COMPANY + "-" + Configuration.APP_ID + "-" + getVersionName(context);
        }
                
        return ret;
    }	
    
    /**
	 * Creates short formatted date string
	 * 
	 * @param unix_timestamp - time as unix timestamp (seconds)
	 * @return - formatted date string
	 */
	public static String getDateString(long unix_timestamp) {
		// The SHORT style follows the device's default locale, so the order of day, month and year
		// and the separators vary between devices.
		DateFormat date_format = DateFormat.getDateInstance(DateFormat.SHORT);
		// Date expects milliseconds, so seconds are multiplied by 1000: 1500 seconds becomes
		// 1,500,000 ms. The multiplication is done in long, so large timestamps do not overflow
		// int.
		Date date = new Date(unix_timestamp * 1000);
		return date_format.format(date);
	}
	
	   /**
	    * android.util.Base64 exists only from API level 8.
	    */
	   @TargetApi(8)
	   public static final void loadDataForWebView(WebView web_view, String html_data){
	       String data_to_load = html_data;
	       try {
	           // The HTML is turned into UTF-16 bytes and then into Base64 text, and loadData is
	           // told the data is base64 so the WebView decodes those bytes itself.
	           data_to_load = Base64.encodeToString(html_data.getBytes("utf-16"), Base64.DEFAULT);
	           web_view.loadData(data_to_load, "text/html", "base64");
	       } catch (Throwable e) {
	           e.printStackTrace();
	           // On any failure this loads whatever data_to_load holds, with no encoding given:
	           // the original HTML if encoding threw, or the Base64 text if the first loadData
	           // threw.
	           web_view.loadData(data_to_load, "text/html", null);
	       }
	   }
	   
	   /**
	    * Serialize Object
	    * 
	    * @param object 
	    * @return Serialized byte[] array
	    * @throws IOException
	    */
	   public static byte[] serialize(Object object) throws IOException {
	       // The object and everything it references must be Serializable, or writeObject throws
	       // NotSerializableException.
	       ByteArrayOutputStream byte_array_output_stream = new ByteArrayOutputStream();
	       ObjectOutputStream output_stream = new ObjectOutputStream(byte_array_output_stream);
	       output_stream.writeObject(object);
           return byte_array_output_stream.toByteArray();
	   }
	   
	   /**
	    * Deserialize byte[] array
	    * 
	    * @param serialized_bytes 
	    * @return Deserialized Object
	    * @throws IOException
	    * @throws ClassNotFoundException
	    */
    public static Object deserialize(byte[] serialized_bytes) throws IOException, ClassNotFoundException {
           // Reverses serialize: the bytes must begin with the header written by
           // ObjectOutputStream, otherwise the constructor throws StreamCorruptedException.
           ByteArrayInputStream byte_array_input_stream = new ByteArrayInputStream(serialized_bytes);
           ObjectInputStream input_stream = new ObjectInputStream(byte_array_input_stream);
           // Throws ClassNotFoundException if the stored object's class cannot be loaded, and the
           // caller must cast the returned Object.
           return input_stream.readObject();
       }
    
    @TargetApi(13)
    public static Point getScreenSize(Context context){
        WindowManager window_manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window_manager.getDefaultDisplay();
        
        Point point = null;
        // Display.getSize exists only from API 13, so older devices use getWidth and getHeight.
        // Either way the result is the display size in pixels.
        if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) < 13){
            point = new Point(display.getWidth(), display.getHeight()); 
        }
        else{
            point = new Point();
            display.getSize(point);
        }
        
        return point;
    }
    
    /**
     * Maps 1 to 12 to Roman numerals; any other value, including 0 and negatives, is passed to D.w
     * and returned as plain digits. For example 4 gives IV and 13 gives 13.
     */
    public static String getRomanNumberString(int number){
    	
    	String[] romanNumbers = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII" }; 
    	String romanNumber; 
    		
    	// number - 1 < length keeps the index inside the 12-entry table, so 12 is the largest
    	// accepted value.
    	if(number >= 1 && number - 1 <romanNumbers.length){
    		romanNumber = romanNumbers[number - 1];
    	}else{
    		D.w("getRomanNumberString", "Wrong argument");
    		romanNumber = String.valueOf(number);
    	}

    	return romanNumber;
    }
    
    /**
     * Interrupt touches on empty area in image
     * @param context - application context
     * @param view - associated view
     * @param resource - image resource
     */
    public static void interruptTouchOnEmptyArea(Context context, View view, int resource){
        // setOnTouchListener replaces any touch listener already on the view with one built from
        // the decoded image.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
        
        view.setOnTouchListener(new PassThroughTouchListener(bitmap));        
    }
    
    
    /**
     * Distinguish touches on two complex views in x axis
     * 
     * @param context - context
     * @param view1 - view 1 to carry listener
     * @param view2 - view 2 to carry listener
     * @param top_background_res_id - top layer
     * @param bottom_background_res_id - bottom layer
     */
    public static void delineateComplexAreasTouches(Context context, 
    		View view1, View view2, 
    		int top_background_res_id, int bottom_background_res_id) {
    	
        Bitmap top_background = BitmapFactory.decodeResource(context.getResources(), top_background_res_id);
        Bitmap bottom_background = BitmapFactory.decodeResource(context.getResources(), bottom_background_res_id);
        // Both bitmaps are stretched to the screen width while keeping their decoded height. A
        // 480-pixel-wide image on a 720-pixel screen is therefore scaled by 1.5 along x only.
        Bitmap top_background_scaled = Bitmap.createScaledBitmap(top_background, getScreenSize(context).x, top_background.getHeight(), true);
        Bitmap bottom_background_scaled = Bitmap.createScaledBitmap(bottom_background, getScreenSize(context).x, bottom_background.getHeight(), true);
        
        // Each view's listener receives its own scaled bitmap and a reference to the other view,
        // so the two listeners are set up as a pair.
        view1.setOnTouchListener(new ComplexAreaTouchListener(top_background_scaled, view2));
        view2.setOnTouchListener(new ComplexAreaTouchListenerSecond(bottom_background_scaled, view1));                
    }
	
    /**
     * Returns the localized string when a string resource with that name exists. Otherwise, or if
     * the lookup throws, it returns the name used for the lookup. The name is used exactly as
     * given, with no change of case.
     */
    public static String getStringResourceByName(Context context, String aString) {
    	  String lowerCaseString = aString;
    	  // private is a Java keyword and cannot be a resource name, so it is looked up as
    	  // a_private.
    	  if("private".equals(lowerCaseString)) {
    		  lowerCaseString = "a_" + lowerCaseString; 
    	  }
    	  try {
    		  String packageName = context.getPackageName();
	    	  int resId = context.getResources().getIdentifier(lowerCaseString, "string", packageName);
	    	  // getIdentifier returns 0 when no resource of that name and type exists.
	    	  if (resId == 0) {
	    	    return lowerCaseString;
	    	  } else {
	    	    return context.getString(resId);
	    	  }
    	  } catch (Exception ex) {
        	  return lowerCaseString;
       	  }
    }
    
	
    public static void startPrefrerencesActivity(Activity activity){
        
        // API 11 and above start FragmentPreferences; older versions start Preferences.
        if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= 11){
            activity.startActivity(new Intent(activity, FragmentPreferences.class));
        }
        else{
            activity.startActivity(new Intent(activity, Preferences.class));
        }
    }
    
    
    /**
     * Iterate over PList Root object parsing achievements 
     * @param root - plist root object
     * @return created achievement map where "key" is name of achievement and "value" is instance of AchievementInfo
     */
	public static HashMap parsePList(PlistRoot root){
		// A raw HashMap keyed by achievement name, with AchievementInfo values.
		HashMap achievement_map = new HashMap();
		
		// The root dict must be a PlistDict whose values are also PlistDicts; any other value type
		// fails the cast with ClassCastException.
		Map dict_objects = ((PlistDict)(root.getRootDict())).getValues();

		Iterator it = dict_objects.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry achievements_pairs = (Map.Entry)it.next();
    		Map achievements_data = ((PlistDict)achievements_pairs.getValue()).getValues();
    		AchievementInfo achievement = new AchievementInfo((String)achievements_pairs.getKey(), achievements_data);
    		// Keys come from one map's entry set, so no achievement overwrites another.
    		achievement_map.put(achievements_pairs.getKey(), achievement);
	    }
		
	    return achievement_map;
	}
	
	/**
	 * Load image for resource name
	 * @param context - context
	 * @param resource_name - resource name
	 * @return bitmap for resource
	 */
	public static Bitmap getImageNamed(Context context, String resource_name){

		BitmapFactory.Options options = new BitmapFactory.Options();
		// ARGB_8888 keeps full color and alpha at four bytes per pixel.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Resources resources = context.getResources();
		
		Bitmap bitmap = null;
		
		try {
		    // The name is resolved as package:drawable/name, so resource_name must be a drawable
		    // name without a file extension.
		    int resourceId = resources.getIdentifier(context.getPackageName()
		            + ":drawable/" + resource_name, null, null);
		    if (resourceId > 0) {
		        bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
		    } else {
		        // An unknown name gives id 0; throwing here sends that case into the same fallback
		        // as decode errors.
		        throw new Exception();
			}
		} catch (Exception e) {
		    e.printStackTrace();
            // The fallback is a blank square bitmap. Its side is the big_cell_image_resolution
            // dimension in pixels, truncated to int, so 64.5 px becomes 64.
            int bigCellImageResolution = (int) resources
                    .getDimension(R.dimen.big_cell_image_resolution);
            bitmap = Bitmap.createBitmap(bigCellImageResolution,
                    bigCellImageResolution, Bitmap.Config.ARGB_8888);
            Canvas bckCanvas = new Canvas(bitmap);
		}
		
		return bitmap;
	}
    
    public static int getCurrentSdkVersion(){
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Get bitmap scaled by the given factor
     * @param resources - resources to decode from
     * @param resId - image resource
     * @param scaleFactor - scale factor for width and height
     * @return scaled bitmap or null on failure
     */
    @SuppressWarnings("unused")
    public static Bitmap getScaledBitmap(Resources resources, int resId, double scaleFactor){

        Bitmap decodedBitmap = null;
        Bitmap resultBitmap = null;
        
        
        try {
            decodedBitmap = BitmapFactory.decodeResource(resources, resId);
            // Width and height are multiplied by scaleFactor and truncated: 100x50 at 0.75 gives
            // 75x37. If decoding fails, getWidth throws on the null bitmap. A factor that makes a
            // side 0 makes createScaledBitmap throw. In both cases the method returns null.
            resultBitmap = Bitmap.createScaledBitmap(decodedBitmap, 
                    (int) (decodedBitmap.getWidth() * scaleFactor), 
                    (int) (decodedBitmap.getHeight() * scaleFactor), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return resultBitmap;
    }


    /**
     * Reads a text asset line by line with the platform default charset and adds a newline after
     * every line, so the result ends with a newline even when the file does not. On any error it
     * returns what was read so far, possibly an empty string.
     */
    public static String getStringFromAssets(Context context, String filename){

        StringBuilder result = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            InputStreamReader isr = new InputStreamReader(assetManager.open(filename));
            BufferedReader reader = new BufferedReader(isr);
            String str;
            while ((str = reader.readLine()) != null) {
                result.append(str);
                result.append('\n');
            }
            isr.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }
}
