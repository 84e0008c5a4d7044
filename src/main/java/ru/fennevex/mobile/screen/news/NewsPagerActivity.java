/*
 * Shows a swipeable pager of news articles with previous and next buttons and a "position from
 * total" page indicator. init points both the action bar's back action and its accept item at
 * onBackPressed, then calls buildContent. buildContent loads the category-filtered list from
 * DataProvider, builds the adapter and picks the start page from the launching intent's
 * "display_option" extra. Each page change refreshes the controls and cancels loads two pages
 * away, and fragments report back through the NewsFragment.Listener callbacks, which mark the
 * visible article read. onDestroy destroys each page's WebView and drops the list, adapter and
 * pager references.
 */
package ru.fennevex.mobile.screen.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.BaseFragmentActivity;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;

public class NewsPagerActivity extends BaseFragmentActivity implements NewsFragment.Listener
{
	/**
	 * The ordinal of these constants travels in the "display_option" intent extra and is read back
	 * with values()[...], so reordering them changes how existing senders are read.
	 */
	public static enum NewsDisplayOption { LATEST_NEWS, NEWS_BY_INDEX };

	private NewsPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private TextView pageIndicator;
	private TextView nextButton;
	private TextView previousButton;
	/**
	 * Raw list of NewsItemData shared with the adapter; onDestroy clears and nulls it, which is
	 * why the load callback checks it for null.
	 */
	private ArrayList newsList;

	@Override
	public int getLayoutResource() 
	{
		return R.layout.screen_news_pager;
	}

	@Override
	public void init()
	{
		// The back arrow and the accept item both go through onBackPressed, so closing either way
		// also cancels pending loads and plays the exit animation.
		mActionBar.setBackListener( new OnClickListener() {
			@Override
			public void onClick( View view ) {
				onBackPressed();
			}
		});

		ActionBarMenuItem menuItem = new ActionBarMenuItem( R.drawable.selector_accept_button );

		menuItem.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) 
			{
				onBackPressed();
			}
		});

		// Existing menu items are removed first so the bar shows only the accept item.
		mActionBar.removeAllMenuItems();
		mActionBar.addMenuItem( menuItem );

		mActionBar.setTitle( getString( R.string.actionbar_title_news ) );

		buildContent();
	}

	/**
	 * Must run after the layout is set, since it finds views by id; it fills every field that the
	 * listeners and updatePageState later use.
	 */
	public void buildContent()
	{
		previousButton = (TextView) findViewById( R.id.news_pager_button_previous );
		nextButton = (TextView) findViewById( R.id.news_pager_button_next );
		pageIndicator = (TextView) findViewById( R.id.news_pager_page_indicator );

		newsList = DataProvider.getInstance().getNewsFilteredByCategory( this );

		// The adapter creates one fragment per article up front, with this activity as each
		// fragment's listener.
		pagerAdapter = new NewsPagerAdapter( getSupportFragmentManager(), newsList, this );

		viewPager = (ViewPager) findViewById(R.id.newsPager);

		viewPager.setAdapter( pagerAdapter );

		Bundle params = getIntent().getExtras();
		// The extra holds a NewsDisplayOption ordinal; getExtras must be non-null, and an ordinal
		// outside the enum throws.
		NewsDisplayOption option = NewsDisplayOption.values()[params.getInt("display_option")];
		int index = 0;
		switch( option )
		{
		case LATEST_NEWS:
			// LATEST_NEWS opens the article DataProvider picks for the notification; indexOf
			// relies on NewsItemData.equals to find it in the freshly loaded list, and a null list
			// or article falls back to page 0.
			NewsItemData article = DataProvider.getInstance().getArticleForNotification( this );
			if ( newsList != null && article != null )
				index = newsList.indexOf( article );
			else
				index = 0;
			break;
		case NEWS_BY_INDEX:
			// NEWS_BY_INDEX takes the page straight from the "index" extra, which is 0 when
			// absent.
			index = getIntent().getExtras().getInt( "index" );
			break;
		}

		viewPager.setOnPageChangeListener( new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position)
			{	
				// Passing the adapter's count lets the last page hide the next button.
				updatePageState( position, pagerAdapter.getCount() );
				cancelAdjacentLoads( NewsPagerActivity.this, position, pagerAdapter );
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// With an empty list the count is 0, so no page is selected and the controls keep their
		// layout state.
		if ( index < pagerAdapter.getCount() )
		{
			updatePageState( index, pagerAdapter.getCount() );
			viewPager.setCurrentItem( index );
		}

		nextButton.setOnClickListener( new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// No bounds check here; updatePageState hides each button at its end of the range.
				viewPager.setCurrentItem( viewPager.getCurrentItem() + 1 );
			}
		});

		previousButton.setOnClickListener( new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				viewPager.setCurrentItem( viewPager.getCurrentItem() - 1 );
			}
		});

	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Stops every pending article load after the screen closes and plays a
		// slide-out-to-the-right exit.
		NewsDataLoader.getInstance( getParent() ).cancelAll();
		overridePendingTransition( R.anim.slide_none, R.anim.slide_out_right );
	}

	private void updatePageState( int position, int numPages )
	{
		// Example: position 0 of 5 hides previous and shows "1 <news_pager_from> 5"; position 4 of
		// 5 hides next; a single page hides both.
		previousButton.setVisibility( position == 0 ? View.INVISIBLE : View.VISIBLE );
		nextButton.setVisibility( ( numPages == position + 1 ) ? View.INVISIBLE : View.VISIBLE );
		pageIndicator.setText( (position + 1) + " " + getResources().getString( R.string.news_pager_from ) + 
				" " + numPages );
	}

	@Override
	public void onNewsArticleFinishedLoading( NewsItemData data )
	{

		// Only the article on the currently shown page is marked read, and only once its HTML has
		// arrived; loads finishing for neighbouring pages change nothing.
		if ( newsList != null && newsList.get( viewPager.getCurrentItem() ).equals( data ) && data.getHtml() != null )
		{
			DataProvider.getInstance().markNewsArticleAsRead(this, data);
		}
	}

	@Override
	public void onNewsArticleFailedLoading() 
	{

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		NewsDataLoader.releaseContext();
		// The adapter holds every fragment, so looping to its count visits each page whose WebView
		// may need destroying; pages without a browser are skipped.
		int i = pagerAdapter.getCount();

		for ( int n = 0; n < i; n++ )
		{
			WebView browser = pagerAdapter.getBrowser( n );
			if ( browser != null )
			{
				browser.destroyDrawingCache();
				browser.destroy();
			}
		}

		if ( newsList != null )
		{
			newsList.clear();
			newsList = null;
		}

		pagerAdapter = null;
		viewPager = null;

	}

	/**
	 * These static helpers give other classes in the package access to this activity's private
	 * state and controls.
	 */
	public static void updateControls( NewsPagerActivity activity, int position, int numPages ) 
	{
		activity.updatePageState( position, numPages );
	}

	/**
	 * Pages two positions away from the new one are no longer neighbours of the shown page, so
	 * their pending loads are cancelled by article link. Example: selecting page 3 cancels pages 1
	 * and 5 when they exist; on page 0 only page 2 is checked.
	 */
	public static void cancelAdjacentLoads(NewsPagerActivity activity, int position, NewsPagerAdapter newsPagerAdapter) 
	{
		int previousIndex = position - 2;
		int nextIndex = position + 2;

		if ( previousIndex >= 0 && previousIndex < newsPagerAdapter.getCount() )
		{
			NewsFragment f = (NewsFragment) newsPagerAdapter.getItem( previousIndex );
			NewsDataLoader.getInstance( activity ).cancel( f.getArticle().getLink() );
		}

		if ( nextIndex >= 0 && nextIndex < newsPagerAdapter.getCount() )
		{
			NewsFragment f = (NewsFragment) newsPagerAdapter.getItem( nextIndex );
			NewsDataLoader.getInstance( activity ).cancel( f.getArticle().getLink() );
		}

	}

	public static ViewPager getViewPager( NewsPagerActivity activity ) 
	{
		return activity.viewPager;
	}

	public static ArrayList getNewsList(NewsPagerActivity activity) 
	{
		return activity.newsList;
	}

	public static NewsPagerAdapter getPagerAdapter( NewsPagerActivity activity ) 
	{
		return activity.pagerAdapter;
	}


}
