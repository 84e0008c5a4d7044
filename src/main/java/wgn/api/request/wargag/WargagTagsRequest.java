package wgn.api.request.wargag;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoBase;

/**
 * The tags quotations are filed under; a tag id of 0 or less asks for all of them.
 */
public class WargagTagsRequest extends RequestInfoBase {
   private final int mTagId;

   public WargagTagsRequest(int tagId) {
      mTagId = tagId;
   }

   @Override
   public void addRequestParams(List<NameValuePair> params) {
      // Zero or negative leaves tag_id out, so the full tag list is requested.
      if (mTagId > 0) {
         params.add(new NameValuePair("tag_id", String.valueOf(mTagId)));
      }
   }

   @Override
   public String getMethodName() {
      return "wgn/wargag/tags/";
   }
}
