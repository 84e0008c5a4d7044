/*
 * Builds a filtered, paged request for a content listing. The constructor takes type, tag, order
 * and page in that order, and stores them under differently ordered fields. addRequestParams turns
 * each filter that is set into a name/value pair and leaves out any filter that is unset, while
 * the page is added on every call.
 */
package wgn.api.request.wargag;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoBase;
import wgn.api.wotobject.wargag.WargagContentOrder;
import wgn.api.wotobject.wargag.WargagContentType;

public class WargagContentRequest extends RequestInfoBase {
   private final WargagContentType  mType;
   private final WargagContentOrder mOrder;
   private final int                mPage;
   private final int                mTag;

   public WargagContentRequest(WargagContentType type, int tag, WargagContentOrder order, int page) {
      mType = type;
      mOrder = order;
      mPage = page;
      mTag = tag;
   }

   @Override
   public void addRequestParams(List<NameValuePair> params) {
      // A null type and ALL both mean no type filter, so the type key is left out rather than
      // sent.
      if (mType != null && mType != WargagContentType.ALL) {
         params.add(new NameValuePair("type", mType.getKey()));
      }
      if (mOrder != null) {
         params.add(new NameValuePair("order_by", mOrder.getKey()));
      }
      // Tags of zero or below count as no tag: tag 0 adds nothing, tag 7 adds tag_id=7.
      if (mTag > 0) {
         params.add(new NameValuePair("tag_id", String.valueOf(mTag)));
      }
      // Sent unconditionally, even for a page of 0 or below.
      params.add(new NameValuePair("page_no", String.valueOf(mPage)));
   }

   @Override
   public String getMethodName() {
      return "wgn/wargag/content/";
   }
}
