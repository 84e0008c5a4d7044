/*
 * Keeps at most one AsyncGetClanDataTask per clan id, so repeated requests for the same clan share
 * one load and all their listeners are notified. assingTask creates or reuses the task, and
 * assingTaskAndRun, runTask and runAll start only tasks that are still PENDING. cancelAll stops
 * running tasks and empties the map, so later requests create fresh tasks.
 */
package ru.fennevex.mobile.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;

public class ClanDataLoader {
	
	private Context context = null;
	/**
	 * Keyed by clan id. Finished tasks stay here until a new request replaces them or cancelAll
	 * clears the map.
	 */
	private HashMap tasks = null;
	
	public ClanDataLoader(Context _context){
		context = _context;
		tasks = new HashMap<Integer, AsyncGetClanDataTask>();
	}
	
	/**
	 * Registering first guarantees that a new or still-running task exists for the id before its
	 * status is checked.
	 */
	public void assingTaskAndRun(Integer clan_id, AsyncGetClanDataTask.Listener listener){
		assingTask(clan_id, listener);
		
		AsyncGetClanDataTask task = ((AsyncGetClanDataTask)tasks.get(clan_id));
		// An AsyncTask can only be executed once, so only PENDING tasks are started. Listeners
		// added to a running task are still called, and a finished task is replaced by a new one.
		if (task.getStatus() == AsyncTask.Status.PENDING) {
			task.execute();  
		}
	}
	
	

	public void assingTask(Integer clan_id, AsyncGetClanDataTask.Listener listener){
		try {
			// Ids of 0 or less are rejected. The Exception is rethrown through sneakyThrow, so
			// callers receive it unchanged.
			if (clan_id <= 0) throw new Exception("Invalid clan id");
			
			if (tasks.containsKey(clan_id) && ((AsyncGetClanDataTask)tasks.get(clan_id)).getStatus() != AsyncTask.Status.FINISHED) {
				((AsyncGetClanDataTask)tasks.get(clan_id)).addListener(listener);
			}
			else{
				AsyncGetClanDataTask task = new AsyncGetClanDataTask(context, clan_id, listener);
				tasks.put(clan_id, task);
			}
		} catch (Throwable thrown) {
			throw ClanDataLoader.<RuntimeException>sneakyThrow(thrown);
		}
	}
	
	public void runAll(){
	    for (Iterator it = tasks.values().iterator(); it.hasNext(); ) {
	        AsyncGetClanDataTask task = (AsyncGetClanDataTask)it.next();
				
			if (task.getStatus() == AsyncTask.Status.PENDING) {
				task.execute();  
			}
		}
	}
	
	
	/**
	 * Returns true only when a PENDING task for the id was started; a missing, running or finished
	 * task gives false.
	 */
	public boolean runTask(Integer clan_id){
		boolean result = false;
		if (tasks.containsKey(clan_id)){
			if (((AsyncGetClanDataTask)tasks.get(clan_id)).getStatus() == AsyncTask.Status.PENDING) {
				((AsyncGetClanDataTask)tasks.get(clan_id)).execute();
				result = true;
			}
		}
		
		return result;
	}
	
	
	
	public void cancelAll(){
	    for (Iterator it = tasks.values().iterator(); it.hasNext(); ) {
	        AsyncGetClanDataTask task = (AsyncGetClanDataTask)it.next();
		
			if (task.getStatus() == AsyncTask.Status.RUNNING) {
				// cancel(true) may interrupt the background thread, which ends the latch wait in
				// AsyncGetClanDataTask. PENDING tasks are not cancelled but are dropped by clear
				// below.
				task.cancel(true); 
			}
		}
	    
	    tasks.clear();
	}

	// Rethrows any throwable, including checked ones, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
