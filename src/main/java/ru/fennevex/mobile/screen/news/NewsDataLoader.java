/*
 * Runs one page download per URL on a shared pool of six threads and hands each result back on the
 * UI thread. load records the Future by URL so that cancel and cancelAll can stop the work;
 * cancelAll also shuts the pool down, so the next load builds a new one. Each GetNewsHtmlTask
 * fetches with up to three attempts, reshapes the document with a scaled font size, builds YouTube
 * watch links and posts a NewsHtmlResultTask. The Activity context is a static shared by all tasks
 * and guarded by one lock; releaseContext clears it so that late results are dropped.
 */
package ru.fennevex.mobile.screen.news;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.utils.D;
import ru.fennevex.mobile.utils.ResourceHandler;

import unnamed.NewsHtmlResultTask;

public class NewsDataLoader {
	public static final int ERROR_404 = 404;
	
	private ExecutorService executor;
	private HashMap tasks;
	/**
	 * Static so that the tasks created in load pick up the latest context; each getInstance call
	 * replaces it.
	 */
	private static Context context;
	private static NewsDataLoader instance;
	
	/*
	 * Singleton
	 */
	private NewsDataLoader(){
		this.tasks = new HashMap();
	}
	
	public static NewsDataLoader getInstance(Context c) {
		if(instance == null) instance = new NewsDataLoader();
		context = c;
		return instance;
	}
	
	public static void releaseContext(){
		context = null;
		GetNewsHtmlTask.setContext(null);
	}
	
	/*
	 * Methods
	 */
	public void load(String url, Listener l){
		// An entry stays in tasks after its task completes, so loading the same URL again submits
		// nothing until cancel or cancelAll removes it.
		if(!tasks.containsKey(url)){
			if(executor == null || executor.isShutdown()) executor = Executors.newFixedThreadPool(6);
			tasks.put(url, executor.submit(new NewsDataLoader.GetNewsHtmlTask(context, url, l)));
		}
	}
	
	public void cancelAll(){
		Iterator it = tasks.values().iterator();
		while(it.hasNext())
			((Future)it.next()).cancel(true);
		
		tasks.clear();
		
		if(executor != null) {
			// shutdownNow interrupts running downloads, and clearing the field makes load create a
			// fresh pool.
			executor.shutdownNow();
			executor = null;
		}
	}
	
	public void cancel(String url){
		if(this.tasks.get(url) != null){
			((Future)this.tasks.get(url)).cancel(true);
			this.tasks.remove(url);
		}
	}
	
	public interface Listener { 
		public abstract void onNewsHtmlLoadingDidFinished(String html);
		public abstract void onNewsHtmlLoadingDidFailed(int errorCode); 
	}
	
	public static class GetNewsHtmlTask implements Runnable {
	    private String url;
		private NewsDataLoader.Listener listener;
	    /**
	     * One static context serves all tasks: every constructor overwrites it and releaseContext
	     * clears it, so each read and write goes through the lock.
	     */
	    private static Context context = null;
	    private static Object lock = new Object();
	    
	    public static NewsDataLoader.Listener getListener(GetNewsHtmlTask task) {
	    	return task.listener;
	    }
	    
	    public GetNewsHtmlTask(Context c, String url, NewsDataLoader.Listener l) {
	    	setContext(c);
	    	this.url = url;
	    	this.listener = l;
	    }
	    
	    public void setOnFinishLoadingListener(NewsDataLoader.Listener l){
	    	this.listener = l;
	    }
	    
	    public double getDensity(){
	    	synchronized (lock) {
	    		return context != null ? ResourceHandler.getDensity(context) : 0;
			}
	    }
	    
		@Override
		public void run() {
			D.i("GetNewsHtmlTask", "LOADING: " + url);

			boolean error404 = false;
			
			Document doc = null;
			// Try loading up to three times
			for(int i = 0; i < 3 && doc == null; i++) {
				try {
					doc = Jsoup.b(url).a();
				} catch (IOException e) {
					e.printStackTrace();
					error404 = e.getMessage().contains("404");
				}
			}
				
			// Stays empty when all three attempts fail, and the empty string is still delivered.
			String html = new String();
			
			/*
			 * Transforming document code
			 */
			if(doc != null){
				doc.g("b-content").a();
				
				String[] selectorsToRemove = {"script"};
				for(String selector : selectorsToRemove){
					for(Element el : (Iterable<Element>) doc.f(selector))
						el.v();
				}
				
				Element body = doc.g("b-content").a();
				// A missing content element produces a fixed message instead of page markup.
				if(body == null){
					html = "Unsupported news format.";
				} else {
					replaceYoutubeLinks(body);
					
					Element head = doc.f("html").a();
					head.d("<meta name=\"viewport\" content=\"width = 694px\" />");
					doc.f("head").a().d("<style type=\"text/css\"> table {word-break:break-all;} </style>");
					
					doc.f("body").a().v();
					
					double density = getDensity();
					// A density of 0 means the context was released, so the task ends without any
					// callback.
					if(density == 0) return;
					
					// Density is capped at 1.5, so 1.0 gives 23px and 2.0 gives 34px (34.5
					// truncated).
					int fontSize = (int) (23 * (density > 1.5 ? 1.5 : density));
					head.c("body");
					Element newBody = doc.f("body").a();
					newBody.a("style", "background-image:none;color: #888888;font-size:" + fontSize + "px");
					newBody.a(body);
								
					// Map down to 888888
					String simpleDoc = "<font color=\"888888\">" + doc.b() + "</font>";
					html = simpleDoc;
				}
			}

			// Return result via listener
			final String hhtml = html;
			final boolean err404 = error404;
			// The result is delivered only when the context is an Activity and a listener is set;
			// otherwise it is dropped without notice.
			runOnUiThread(new NewsHtmlResultTask(this, hhtml, err404));
		}

		public static void setContext(Context c) {
			synchronized (lock) { context = c; }
		}
		
		/**
		 * Holding the lock stops releaseContext from clearing the context between the check and
		 * the post.
		 */
		public void runOnUiThread(Runnable r){
			synchronized (lock) {
				if(context != null && context instanceof Activity && listener != null) 
					((Activity) context).runOnUiThread(r);
			}
		}
		
		/**
		 * For each element the loop yields, the video id is the text after the last slash, up to
		 * the first ampersand or the end. For example, data ending in /v/abc123&hl=en gives the id
		 * abc123 and an href ending in watch?v=abc123. If the ampersand comes before the last
		 * slash, the end falls before the start and the element is skipped. A failure on one
		 * element is logged and the loop moves on.
		 */
		private static void replaceYoutubeLinks(Element body){
			Element el;
			for(Element param : (Iterable<Element>) body.c("data", "http://www.youtube")){
				try {
					// get data url
					String data = param.i("data");
					// get video id
					int indexOfStartId = data.lastIndexOf("/") + 1;
					// ampersand position
					int indexOfAmpersand = data.indexOf("&");  
					// truncated to end url
					int indexOfEndID = indexOfAmpersand < 0 ? data.length() : indexOfAmpersand;
					// if start position less then end position (otherwise we'll get out..)
					if(indexOfEndID > indexOfStartId){
						// truncate id
						String id = data.substring(indexOfStartId, indexOfEndID);
						
						// if id isn't empty, try to create tag
						if(id.length() > 0){
							String href = "http://www.youtube.com/watch?v=" + id ;
							Attributes attrs = new Attributes();
							attrs.a("href", href);
							el = new Element(Tag.a("a"), "", attrs); 
							// Link text is added only while the context is still set; otherwise
							// the link has no text.
							synchronized (lock) {
								if(context != null)
									el.a(context.getString(R.string.cmsnn_adv_reference_description));
							}
							
							param.d(el); // replace content with link for YouTube 
						} else D.w("", "Cannot modify youtube url."); // Empty ID
						
					} else D.w("", "Cannot modify youtube url.");  // incorrect url: no params or end id tag
				
				} catch (Exception e){
					e.printStackTrace(); // URL error - no "data"-attribute (incorrect markup) 
					D.w("", "Cannot modify youtube url.");
				}
			}
		}
	}
	
}
