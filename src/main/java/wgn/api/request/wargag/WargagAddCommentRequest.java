package wgn.api.request.wargag;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoBase;

/**
 * Adds a comment to a quotation (POST, needs the access token).
 */
public class WargagAddCommentRequest extends RequestInfoBase {
   private final long mContentId;
   private final String mText;

   public WargagAddCommentRequest(long contentId, String text) {
      mContentId = contentId;
      mText = text;
   }

   @Override
   public void addRequestParams(List<NameValuePair> params) {
      // Both parameters are always sent. The content id is that of the quotation being commented
      // on.
      params.add(new NameValuePair("content_id", String.valueOf(mContentId)));
      params.add(new NameValuePair("text", mText));
   }

   @Override
   public String getMethodName() {
      return "wgn/wargag/newcomment/";
   }
}
