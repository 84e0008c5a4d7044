package wgn.api.provider;

import java.util.List;

import wgn.api.parsers.WargagAddCommentParser;
import wgn.api.parsers.WargagCommentsParser;
import wgn.api.parsers.WargagContentParser;
import wgn.api.parsers.WargagDeleteCommentParser;
import wgn.api.parsers.WargagRateParser;
import wgn.api.parsers.WargagTagParser;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.exceptions.ExceptionLogger;
import wgn.api.request.wargag.WargagAddCommentRequest;
import wgn.api.request.wargag.WargagCommentsRequest;
import wgn.api.request.wargag.WargagContentRequest;
import wgn.api.request.wargag.WargagDeleteCommentRequest;
import wgn.api.request.wargag.WargagRateRequest;
import wgn.api.request.wargag.WargagTagsRequest;
import wgn.api.wotobject.wargag.WargagContentOrder;
import wgn.api.wotobject.wargag.WargagContentType;
import wgn.api.wotobject.wargag.WargagRate;

/**
 * Requests of the quotations service: content, tags, comments and rating; changes go by POST.
 */
public class WargagProvider extends BaseProvider
{
	WargagProvider(ConfigProvider configProvider, RequestMethodType type, String language, String accessToken, List<String> fields, boolean useCache,
				   Integer cacheTime, ExceptionLogger logger, RequestListener listener)
	{
		super(configProvider, type, language, accessToken, fields, useCache, cacheTime, logger, listener);
	}

	public WargagProvider wargagContent(WargagContentType type, int tagId, WargagContentOrder order, int page)
	{
		mParser = new WargagContentParser();
		mInfo = new WargagContentRequest(type, tagId, order, page);
		return this;
	}

	public WargagProvider wargagTags(int tagId)
	{
		mParser = new WargagTagParser();
		mInfo = new WargagTagsRequest(tagId);
		return this;
	}

	public WargagProvider wargagComments(long contentId, int page)
	{
		mParser = new WargagCommentsParser();
		mInfo = new WargagCommentsRequest(contentId, page);
		return this;
	}

	public WargagProvider addComment(long contentId, String text)
	{
		mParser = new WargagAddCommentParser();
		mInfo = new WargagAddCommentRequest(contentId, text);
		mRequestMethodType = RequestMethodType.POST;
		return this;
	}

	public WargagProvider deleteComment(long commentId)
	{
		mParser = new WargagDeleteCommentParser();
		mInfo = new WargagDeleteCommentRequest(commentId);
		mRequestMethodType = RequestMethodType.POST;
		return this;
	}

	public WargagProvider rateWargagContent(long contentId, WargagRate rate)
	{
		mParser = new WargagRateParser();
		mInfo = new WargagRateRequest(contentId, rate);
		mRequestMethodType = RequestMethodType.POST;
		return this;
	}
}
