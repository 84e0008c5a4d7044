package wgn.api.request.gm20;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoRegular;

/**
 * Filter provinces and return their info.
 */
public class GM2ProvincesRequest extends RequestInfoRegular {
	
    private Integer mPageNo; 				// Page number.
	private String mFrontId; 				// Map ID, always sent.
	private Integer mPrimeHour; 				// Prime time hour.
	private String mLandingType; 			// Landing type: assault — Invasion Landing, sally — Sorties, defence — Defense.
	private String mArenaId; 				// ID of the arena in which battle occurs.
	private Integer mDailyRevenueLte;		// Daily revenue must be less than or equal this value.
	private Integer mDailyRevenueGte;		// Daily revenue must be greater than or equal this value.
	private String mOrderBy; 				// Sort order
	private Integer mLimit; 				// Amount fields displayed on page.
	
    public GM2ProvincesRequest(String frontId, List<String> provinceId,
    			Integer pageNo, Integer primeHour, String landingType, String arena,
    			Integer lte, Integer gte, String orderBy, Integer limit) {
    	
        // Province ids are strings here, unlike the Long ids of the other requests, and go under
        // "province_id".
        super(provinceId);
        
        mPageNo = pageNo;
        mFrontId = frontId;
        mPrimeHour = primeHour;
        mLandingType = landingType;
        mArenaId = arena;
        mDailyRevenueLte = lte;
        mDailyRevenueGte = gte;
        mOrderBy = orderBy;
        mLimit = limit;
    }
	
	@Override
	public void addRequestParams(List<NameValuePair> params) {
		super.addRequestParams(params);
		
		// front_id is added unconditionally, even when null, unlike every other filter below.
		params.add(new NameValuePair("front_id", mFrontId));
		
		// Numeric filters are sent as their decimal string and only when non-null, so omitted ones
		// fall back to the server default.
		if (mPageNo != null) params.add(new NameValuePair("page_no", String.valueOf(mPageNo)));
		if (mPrimeHour != null) params.add(new NameValuePair("prime_hour", String.valueOf(mPrimeHour)));
		if (mLandingType != null) params.add(new NameValuePair("landing_type", mLandingType));
		if (mArenaId != null) params.add(new NameValuePair("arena_id", mArenaId));
		
		// lte and gte bound daily revenue from above and below; both can be sent together to form
		// a range, such as gte 10 and lte 50.
		if (mDailyRevenueLte != null) params.add(new NameValuePair("daily_revenue_lte", String.valueOf(mDailyRevenueLte)));
		if (mDailyRevenueGte != null) params.add(new NameValuePair("daily_revenue_gte", String.valueOf(mDailyRevenueGte)));
		
		if (mOrderBy != null) params.add(new NameValuePair("order_by", mOrderBy));
		if (mLimit != null) params.add(new NameValuePair("limit", String.valueOf(mLimit)));
	}

    @Override
    public String getMethodName() {
        return "wot/globalmap/provinces/";
    }

	@Override
	public String getParamNameForIds() {
		return "province_id";
	}
}
