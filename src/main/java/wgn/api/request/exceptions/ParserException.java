/*
 * Wraps a JSONException with its cluster and response headers, building one combined message at
 * construction that getMessage returns.
 */
package wgn.api.request.exceptions;

import com.squareup.okhttp.Headers;

import org.json.JSONException;

import wgn.api.wotobject.Cluster;

public class ParserException
extends JSONException{
	private static final long serialVersionUID = 8695866465940738158L;
	private Cluster mCluster;
	private Headers mHeaders;
	private JSONException mParent;
	private String mMessage;
	
	
	public ParserException(Cluster cluster, Headers headers, JSONException parent){
		super (parent.getMessage());
		
		mCluster = cluster;
		mHeaders = headers;
		mParent = parent;
		
		String msg;
		
		// Null headers become placeholder text, but cluster and parent are dereferenced unchecked,
		// so they must be non-null.
		if (headers != null){
			msg = mHeaders.toString();
		}
		else {
			msg = "[headers == null]";
		}
		
		mMessage = "Cluster: " + mCluster.toString() + ", "
				+ "Headers: " + msg + ", "
				+ "Message" + mParent.getMessage();
	}
	
	
	/**
	 * Копирующий конструктор
	 */
	public ParserException(ParserException parserException){
		// Rebuilds the message from the copied cluster, headers and parent rather than copying the
		// text.
		this(parserException.mCluster, parserException.mHeaders, parserException.mParent);
	}
	
	
	@Override
	public String getMessage (){
		return mMessage;
	}
	
}
