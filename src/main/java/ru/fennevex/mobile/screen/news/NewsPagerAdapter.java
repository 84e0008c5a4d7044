/*
 * Holds one NewsFragment per article, created eagerly in list order when the adapter is built, and
 * serves them by position; getItem, getCount and getBrowser all read that list, so positions match
 * the news list given to the constructor.
 */
package ru.fennevex.mobile.screen.news;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import java.util.ArrayList;

import unnamed.i;
import unnamed.n;

public class NewsPagerAdapter extends n
{
	private ArrayList fragments = new ArrayList();

	public NewsPagerAdapter( i fm, ArrayList newsList, NewsPagerActivity parent ) 
	{
		super( fm );

		for ( NewsItemData data : (ArrayList<NewsItemData>) newsList )
			fragments.add( new NewsFragment( data, parent ) );
	}

	public Fragment getItem(int position) {

		return (Fragment)fragments.get(position);
	}


	public int getCount() {

		return (fragments == null) ? 0 : fragments.size();
	}

	public WebView getBrowser(int i)
	{
		return ( ( NewsFragment )fragments.get( i ) ).getBrowser();
	}
}
