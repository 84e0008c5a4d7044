package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

/**
 * Lists the game events between two dates, in the given language.
 */
public class EventsRequest extends RequestInfoBase {
    private final String mDateFrom;
    private final String mDateTo;
    private final String mLanguage;

    public EventsRequest(String dateFrom, String dateTo, String language) {
        super();
        mDateFrom = dateFrom;
        mDateTo = dateTo;
        mLanguage = language;
    }

    /**
     * Base parameters go first, then the filters. Each filter is sent only when non-null, so a
     * missing date or language leaves its parameter out rather than sending an empty value.
     */
    @Override
    public void addRequestParams(List<NameValuePair> parameters) {
        super.addRequestParams(parameters);
        if (mDateFrom != null) {
            parameters.add(new NameValuePair("date_from", mDateFrom));
        }
        if (mDateTo != null) {
            parameters.add(new NameValuePair("date_to", mDateTo));
        }
        if (mLanguage != null) {
            parameters.add(new NameValuePair("language", mLanguage));
        }
    }

    @Override
    public String getMethodName() {
        return "wotb/events/list/";
    }
}
