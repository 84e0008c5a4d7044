package wgn.api.request.wargag;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoBase;

/**
 * Deletes one's own comment (POST, needs the access token).
 */
public class WargagDeleteCommentRequest extends RequestInfoBase {
   private final long mCommentId;

   public WargagDeleteCommentRequest(long commentId) {
      mCommentId = commentId;
   }

   @Override
   public void addRequestParams(List<NameValuePair> params) {
      // Only the comment id is sent, and it must be one of the user's own comments.
      params.add(new NameValuePair("comment_id", String.valueOf(mCommentId)));
   }

   @Override
   public String getMethodName() {
      return "wgn/wargag/deletecomment/";
   }
}
