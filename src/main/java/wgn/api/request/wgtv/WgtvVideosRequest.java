/*
 * Builds a paged request for video listings. A null limit falls back to MAX_BLOCK_SIZE, and the
 * page is sent only when one was given. getPage reports 1 for a missing page, and maxBlockSize
 * returns the same 1000 used as the default limit.
 */
package wgn.api.request.wgtv;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoMap;

public class WgtvVideosRequest extends RequestInfoMap {
   public static final int MAX_BLOCK_SIZE = 1000;

   private final Integer mPage;
   private final Integer mLimit;

   public WgtvVideosRequest(Integer limit, Integer page) {
      mPage = page;
      mLimit = limit;
   }

   public int getPage() {
      // A null page reads as 1 here even though addRequestParams then sends no page_no.
      return mPage != null ? mPage : 1;
   }

   @Override
   public void addRequestParams(List<NameValuePair> params) {
      super.addRequestParams(params);
      // A null limit becomes 1000, so the limit key is added on every call; a given limit of 50
      // sends limit=50.
      params.add(new NameValuePair("limit", String.valueOf(mLimit != null ? mLimit : MAX_BLOCK_SIZE)));
      if (mPage != null)
         params.add(new NameValuePair("page_no", String.valueOf(mPage)));
   }

   @Override
   public String getMethodName() {
      return "wgn/wgtv/videos/";
   }

   @Override
   public int maxBlockSize() {
      return MAX_BLOCK_SIZE;
   }
}
