/*
 * Keeps downloaded images as PNG files in a directory on external storage and remembers which URL
 * maps to which file. A lazily created single instance loads the URL-to-file index from the
 * app-private file cacheData.data on the first getImage or getImageAbsolutePath call. A hit
 * decodes the stored file; a miss, a missing file or an undecodable file leads to a fresh HTTP
 * download that is written to disk, appended to the index file and added to the in-memory map. Map
 * access goes through the synchronized helpers at the end.
 */
package ru.fennevex.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ImageCacheManager {
	
	private static ImageCacheManager instance;
	
	public static final String CACHE_DATA_PATH = "/Android/data/ru.fennevex.mobile/cache/";
	
	/**
	 * Raw map from image URL to cache file name. It stays null until loadCacheIndex runs, and the
	 * helpers below treat null as an empty cache.
	 */
	private HashMap cacheIndex;
	
	private ImageCacheManager() {		
	}
	
	private void loadCacheIndex(Context context) {
		// Assigned before reading, so a missing or unreadable index file still leaves an empty
		// non-null map, and the load is not repeated.
		cacheIndex = new HashMap();
		
 		try {
			FileInputStream fis = context.openFileInput("cacheData.data");
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			
			String cacheRecord = null;
			while ((cacheRecord = reader.readLine()) != null) {
				// Each line is "url filename". Splitting on whitespace assumes neither part
				// contains any, and lines with fewer than two tokens are skipped. The file is only
				// appended to, so a URL cached twice keeps its last file name.
				String [] keyFileName = cacheRecord.split("\\s");
				if (keyFileName.length >= 2) {
					addCacheEntry(keyFileName[0], keyFileName[1]);
				}
			}
			
			fis.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created on the first call and shared afterwards. The index is not loaded here but on the
	 * first lookup that supplies a Context.
	 */
	public static ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		} 
		
		return instance;
	}
	
	public Bitmap getImage(Context context, String imageURI) {
		Bitmap img = null;
		
		if (imageURI == null) {
			return  null;
		}
		
		if (cacheIndex == null) {		
			loadCacheIndex(context);
		}
		
		String fileName = getCachedFileName(imageURI);
		
		if (fileName != null) {
			File file = getCacheFile(fileName);
			
			// A file that exists but fails to decode is downloaded again under the same derived
			// name, which overwrites it and appends another index line.
			if (file.exists()) {
				img = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (img == null) {
					//bad cache entry, download ...
					img = downloadAndCacheBitmap(context, imageURI);
				}
			} else {
				//rare case. Purge cache, redownload
				removeCacheEntry(imageURI);
				img = downloadAndCacheBitmap(context, imageURI);
			}			
		} else {
			//load icon 
			img = downloadAndCacheBitmap(context, imageURI);
		}
		
		return img;
	}
	
	public String getImageAbsolutePath(Context context, String imageURI) {
		String imagePath = null;
		
		if (cacheIndex == null) {		
			loadCacheIndex(context);
		}
		
		String fileName = getCachedFileName(imageURI);
		
		if (fileName != null) {
			File file = getCacheFile(fileName);
			
			if (file.exists()) {
				if (BitmapFactory.decodeFile(file.getAbsolutePath()) != null) {
					imagePath = file.getAbsolutePath();
				} else {
					//missing or damaged image
					imagePath = cacheImageAndGetPath(context, imageURI);
				}
			} else {
				//rare case. Purge cache, redownload it
				removeCacheEntry(imageURI);
				imagePath = cacheImageAndGetPath(context, imageURI);
			}			
		} else {
			//load icon 
			imagePath = cacheImageAndGetPath(context, imageURI);
		}
		
		return imagePath;
	}
	
	/**
	 * Creates the cache directory if needed on each call, so callers can write to the returned
	 * file directly.
	 */
	private static File getCacheFile(String fileName) {
		File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CACHE_DATA_PATH);
		cacheDir.mkdirs();
		File file = new File(cacheDir, fileName);
		return file;
	}
	
	/**
	 * Returns null when the request throws or the response is not a decodable image. The
	 * connection is disconnected in every case.
	 */
	private Bitmap downloadBitmap(String downloadUrl) {
		Bitmap bmp = null;
		HttpURLConnection connection = null;
		
		try {
			D.i(this, "loading icon: " + downloadUrl);
			URL url = new URL(downloadUrl);
			connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        try {
	        	bmp = BitmapFactory.decodeStream(input);
	        } finally {
	        	input.close();
	        }
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		return bmp;
	}
	
	private String cacheImageAndGetPath(Context context, String imageURI) {
		String filePath = null;
		try {
			// The file name is the last path segment; for emblems the clan segment is appended so
			// emblems of different clans get separate files.
			String fileName = imageURI.substring(imageURI.lastIndexOf("/") + 1);
			
			if (fileName.startsWith("emblem")) {
				fileName += "_clan_" + imageURI.substring(imageURI.indexOf("emblems/")+8, imageURI.lastIndexOf("/"));
			}
			
			File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CACHE_DATA_PATH);
			cacheDir.mkdirs();
			File file = new File(cacheDir, fileName);		
			// The file is opened before the download, so a failed download leaves an empty file
			// with no index entry, and the next request for that URL downloads again.
			FileOutputStream fOut = new FileOutputStream(file);
						
			Bitmap bmp = downloadBitmap(imageURI);
			if (bmp == null) {
				//bad or missing image
				fOut.flush();
				fOut.close();
				
				return filePath;
			}
			
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			
			//write data about image to cache
			FileOutputStream fos = context.openFileOutput("cacheData.data", Context.MODE_APPEND);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
			bw.write(imageURI + " " + fileName);
			bw.newLine();
			bw.flush();
			bw.close();
			
			//update cache index
			addCacheEntry(imageURI, fileName);
			D.i(this, "caching icon: " + imageURI);
			//get image path again
			filePath = getImageAbsolutePath(context, imageURI);
			
		} catch (IOException e) {
			
		}
		
		
		return filePath;
	}
	
	private Bitmap downloadAndCacheBitmap(Context context, String imageURI) {
		Bitmap  bitmap = null;
		try {
			String fileName = imageURI.substring(imageURI.lastIndexOf("/") + 1);
			
			if (fileName.startsWith("emblem")) {
				int start = imageURI.indexOf("emblems/");
				// Example: for a URL ending in emblems/123/emblem_64.png the name becomes
				// emblem_64.png_clan_123. The 8 skips the length of "emblems/".
				fileName += "_clan_" + imageURI.substring(imageURI.indexOf("emblems/")+8, imageURI.lastIndexOf("/"));
			}
			
			File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CACHE_DATA_PATH);
			cacheDir.mkdirs();
			File file = new File(cacheDir, fileName);		
			FileOutputStream fOut = new FileOutputStream(file);
			
			bitmap = downloadBitmap(imageURI);
			if (bitmap == null) {
				//bad or missing image
				fOut.flush();
				fOut.close();
				
				return null;
			}
			
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			
			//write data about image to cache
			FileOutputStream fos = context.openFileOutput("cacheData.data", Context.MODE_APPEND);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
			bw.write(imageURI + " " + fileName);
			bw.newLine();
			bw.flush();
			bw.close();
			
			//update cache index
			addCacheEntry(imageURI, fileName);
			D.i(this, "caching icon: " + imageURI);
			
		} catch (IOException e) {
			
			// When writing the file or the index fails, the image is downloaded once more and
			// returned without being cached.
			e.printStackTrace();
			//caching failed, just download
			bitmap = downloadBitmap(imageURI);
		}
		
		return bitmap;
	}
	
	/**
	 * Entries are ignored until the index has been loaded.
	 */
	private synchronized void addCacheEntry (String key, String fileName) {
		if (cacheIndex != null) {
			cacheIndex.put(key, fileName);
		}
	}
	
	private synchronized String getCachedFileName(String uri) {
		String fileName;
		
		if (cacheIndex != null) {		
			fileName = (String) cacheIndex.get(uri);
		} else {
			fileName = null;
		}
		
		return fileName;
	}
	
	private synchronized void removeCacheEntry(String key) {
		if (cacheIndex != null) {
			cacheIndex.remove(key);
		}
	}
}
