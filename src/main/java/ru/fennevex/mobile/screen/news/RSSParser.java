/*
 * Downloads an RSS document and turns each item into a NewsItemData through android.sax element
 * listeners. parseNews registers listeners that fill one shared NewsItemData as child elements end
 * and copy it into the result list when each item ends. It then parses the stream as UTF-8 and
 * sorts the list by NewsItemData's natural order. The result, or a failure, is returned and also
 * passed to the optional Listener. Description text has embedded YouTube matches rewritten into
 * plain links.
 */
package ru.fennevex.mobile.screen.news;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.Configuration;
import ru.fennevex.mobile.utils.D;

public class RSSParser
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_ERROR = 1;
	private Context context = null;
	private Listener listener = null;
	/**
	 * Static, so each constructor overwrites it and the static replaceYoutubeLinks can read it.
	 */
	private static String youtubeLinkText = null;
	public RSSParser(Context context_, Listener listener_)
	{
		listener = listener_;
		context = context_;
		youtubeLinkText = context.getResources().getString( R.string.video_youtube_link_text );
	}

	public interface Listener
	{
		public void newsRSSParsingFinished(ArrayList result, int status);
	}

	/**
	 * A malformed URL yields a null stream; an I/O failure while connecting is rethrown unchecked
	 * and caught by parseNews.
	 */
	private static InputStream openStream( final String rssLinkText)
	{
		URL rssLink = null;
		InputStream inputStream = null;
		try 
		{
			rssLink = new URL( rssLinkText );	
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		}

		try 
		{
			if ( rssLink != null )
				inputStream = rssLink.openConnection().getInputStream();
		} 
		catch (IOException e) 
		{
			throw new RuntimeException(e);
		}

		return inputStream;
	}

	@SuppressWarnings("unchecked")
	public ArrayList parseNews(String rssLinkText)
	{
		// One instance is filled by all the child listeners and copied at each item end, so every
		// stored entry is a separate object.
		final NewsItemData currentNews = new NewsItemData();
		final ArrayList rssFeed = new ArrayList();

		RootElement root = new RootElement( "rss" );

		final Element channel  = root.getChild( "channel" );
		Element item = channel.getChild( "item" );

		item.setEndElementListener( new EndElementListener() {
			public void end()
			{				
				rssFeed.add( copy(currentNews) );
			}

		});

		Element title = item.getChild("title");
		title.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body){
				currentNews.setTitle(body);
			}
		});

		Element description = item.getChild("description");
		description.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body){
				currentNews.setDescription(replaceYoutubeLinks(body));
			}
		});

		Element date = item.getChild("pubDate");
		date.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body){
				currentNews.setDate(body);
			}
		});

		Element link = item.getChild("link");
		link.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body){
				currentNews.setLink(body);
			}
		});

		Element category = item.getChild("category");
		category.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body){
				currentNews.setCategoryTitle(body);
			}
		});

		Element source = item.getChild( "source" );
		// The icon URL is read from item/source/icon.
		Element icon = source.getChild( "icon" );
		icon.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body){
				currentNews.setIconUrl(body);
			}
		});

		D.i(this, "RssParser dp: " + DataProvider.getInstance() + " rssLink: " + rssLinkText );

		try {
			// Any Throwable, including a null stream or a rethrown network error, reports
			// STATUS_ERROR and returns null.
			Xml.parse( openStream( rssLinkText ), Xml.Encoding.UTF_8, root.getContentHandler());
		}  catch (Throwable t) {
			t.printStackTrace();
			if(listener != null)
				listener.newsRSSParsingFinished(null, STATUS_ERROR);

			return null;
		}

		// Requires NewsItemData to be Comparable; the order is whatever its compareTo defines.
		Collections.sort( rssFeed );

		if(listener != null)
			listener.newsRSSParsingFinished(rssFeed, STATUS_OK);

		return rssFeed;
	}

	/**
	 * Pairs the n-th embedded-player match with the n-th video URL match and replaces the embedded
	 * one with an anchor to that URL, labelled youtubeLinkText. The loop stops when either matcher
	 * runs out, leaving later embedded matches as they were. On any exception the original text is
	 * returned.
	 */
	private static String replaceYoutubeLinks(String text) 
	{	
		Matcher youtubeMatcher = Configuration.youtube_embedded_pattern.matcher( text );
		Matcher youTubeLinkMatcher = Configuration.youtube_video_url_pattern.matcher( text );
		StringBuffer result = new StringBuffer();

		try
		{
			while ( youtubeMatcher.find() && youTubeLinkMatcher.find() )
			{
				youtubeMatcher.appendReplacement( result, "<a href=\"" + youTubeLinkMatcher.group() +  "\">" + youtubeLinkText + "</a>" );
			}
			youtubeMatcher.appendTail( result );
			text = result.toString();

		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return text;
	}

	/**
	 * Copies field by field so the stored entry does not change when the shared currentNews is
	 * filled again.
	 */
	public NewsItemData copy( NewsItemData source )
	{
		NewsItemData result = new NewsItemData();
		result.setTitle( source.getTitle() );
		result.setDate( source.getDate( "" ) );
		result.setDescription( source.getDescription() );
		result.setLink( source.getLink() );
		result.setIconUrl( source.getIconUrl() );
		result.setMarked( source.isMarked() );
		result.setCategoryTitle( source.getCategoryTitle() );
		return result;
	}
}
