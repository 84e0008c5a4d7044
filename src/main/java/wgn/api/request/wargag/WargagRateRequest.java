/*
 * Builds a request that rates one content item: addRequestParams first lets the base class add its
 * own pairs, then appends the rating when one is given, then the content id in every case.
 */
package wgn.api.request.wargag;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoBase;
import wgn.api.wotobject.wargag.WargagRate;

public class WargagRateRequest extends RequestInfoBase {
   private final long        mContentId;
   private final WargagRate mRate;

   public WargagRateRequest(long contentId, WargagRate rate) {
      mContentId = contentId;
      mRate = rate;
   }

   @Override
   public void addRequestParams(List<NameValuePair> params) {
      // Runs before the rating and content id are added, so the base pairs come first in the list.
      super.addRequestParams(params);
      // A null rate sends the request with no rating key at all.
      if (mRate != null) {
         params.add(new NameValuePair("rating", mRate.getKey()));
      }
      params.add(new NameValuePair("content_id", String.valueOf(mContentId)));
   }

   @Override
   public String getMethodName() {
      return "wgn/wargag/rate/";
   }
}
