/*
 * Carries one request for a page of comments: the constructor fixes the content id and page, and
 * addRequestParams and getMethodName supply them to whatever sends the request.
 */
package wgn.api.request.wargag;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoBase;

public class WargagCommentsRequest extends RequestInfoBase {
   private final long mContentId;
   private final int  mPage;

   public WargagCommentsRequest(long contentId, int page) {
      mContentId = contentId;
      mPage = page;
   }

   @Override
   public void addRequestParams(List<NameValuePair> params) {
      // No super.addRequestParams call here, unlike WargagRateRequest, so this override adds only
      // these two pairs.
      params.add(new NameValuePair("content_id", String.valueOf(mContentId)));
      params.add(new NameValuePair("page_no", String.valueOf(mPage)));
   }

   @Override
   public String getMethodName() {
      return "wgn/wargag/comments/";
   }
}
