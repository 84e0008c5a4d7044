/*
 * Fetches one image through ImageCacheManager on a background thread and passes the bitmap, which
 * may be null, to an optional listener on the main thread.
 */
package ru.fennevex.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class AsyncGetImageTask extends AsyncTask<String, Integer, Bitmap> {

    public static interface Listener {
        /**
         * Картинка загружена.
         *  
         * @param image - загруженная картинка 
         */
        public void onImageLoaded(Bitmap image);
    }
    

    private Context context = null;
    private Listener listener;

    public AsyncGetImageTask(Context context, AsyncGetImageTask.Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        
        // Only the first argument is used, so execute must be called with at least one URL.
        return ImageCacheManager.getInstance().getImage(context, urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        
        if (this.listener != null){
            this.listener.onImageLoaded(result);
        }
    }

}
