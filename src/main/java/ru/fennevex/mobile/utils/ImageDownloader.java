/*
 * Starts background image downloads for ImageViews and ties each view to its running task.
 * download first checks an in-memory bitmap map. Otherwise it puts an AsyncDrawable holding a new
 * DownloaderTask on the view, and getDownloaderTask later reads it back to tell whether that view
 * already has a download running. A request for the URL already in flight on the view is dropped,
 * and a request for a different URL cancels the old task first.
 */
package ru.fennevex.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

import unnamed.AsyncDrawable;
import unnamed.DownloaderTask;

public class ImageDownloader {
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    
    private Context context = null;
    
    public ImageDownloader(final Context ctx) {
    	this.context = ctx;
    }
    
    public void download(String url, ImageView imageView) {
        if (bitmapCache.containsKey(url)) {
            imageView.setImageBitmap(bitmapCache.get(url));
        } else {
            DownloaderTask existingTask = getDownloaderTask(imageView);
            boolean startDownload;
            if (existingTask != null) {
                String taskUrl = existingTask.url;
                if (taskUrl != null && taskUrl.equals(url)) {
                    // the same url is already being downloaded
                    startDownload = false;
                } else {
                    existingTask.cancel(true);
                    startDownload = true;
                }
            } else {
                startDownload = true;
            }
            
            if (startDownload) {
                DownloaderTask task = new DownloaderTask(this, imageView);
                
                AsyncDrawable downloadedDrawable = new AsyncDrawable(task);
                imageView.setImageDrawable(downloadedDrawable);
                
                // At most four execute attempts are made, and each failure builds a fresh task and
                // placeholder. A rejected task waits 1.5 seconds before the retry, other
                // exceptions retry at once, and an interrupted wait abandons the request. Example:
                // three rejections followed by success run the fourth task after about 4.5
                // seconds.
                boolean forceExecute = false;
                int limit = 0;
                
                do {
                    if (forceExecute) {
                        task = new DownloaderTask(this, imageView);
                        imageView.setImageDrawable(new AsyncDrawable(task));
                        forceExecute = false;
                    }
                    ++limit;
                    try {
						// An AsyncTask can be executed only once, so every retry runs a fresh task
						// bound to the view.
						task.execute(url);
					} catch (RejectedExecutionException e) {
						e.printStackTrace();
						try {
							Thread.sleep(1500);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
							return;
						}
						forceExecute = true;
					} catch (Exception ex) {
						ex.printStackTrace();
						forceExecute = true;
					}
                } while(limit < 4 && forceExecute);
            }
        }
    }
    
    /**
     * Null when the view is null or shows something other than an AsyncDrawable, meaning no
     * download is tied to it.
     */
    private static DownloaderTask getDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getDownloaderTask();
            }
        }
        return null;
    }
}
