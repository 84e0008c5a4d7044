package net.galderex.mobile.api.request;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import wgn.api.request.RequestListener;

/**
 * Key used to fold duplicate queued requests into one: two signatures match on context, ids,
 * fields, access token and cache flag, and the listener is ignored. The token and cache flag are
 * also what a queued request is sent with.
 */
final class RequestSignature {
    List<Long> ids;
    List<String> fields;
    protected Context context;
    protected RequestListener listener;
    String accessToken;
    boolean cache;

    public RequestSignature(Context context, List<Long> ids, List<String> fields,
            RequestListener listener) {
        this.context = context;
        this.listener = listener;
        this.ids = ids;
        this.fields = fields;
    }

    /**
     * Sorting changes the lists in place, so calling equals can reorder the caller's ids and
     * fields, and fails if either list is unmodifiable.
     */
    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        boolean idsEqual, fieldsEqual, contextEqual;
        if (!(that instanceof RequestSignature)) {
            return false;
        }
        final RequestSignature other = (RequestSignature) that;
        // Only this side's ids and the other side's fields are sorted before comparing, so the
        // result can depend on argument order.
        if (null != this.ids) {
            Collections.sort(this.ids);
        }
        if (null != this.ids) {
            idsEqual = this.ids.equals(other.ids);
        } else {
            idsEqual = (null != other.ids) ? other.ids.equals(this.ids) : true;
        }
        if (null != other.fields) {
            Collections.sort(other.fields);
        }
        if (null != this.fields) {
            fieldsEqual = this.fields.equals(other.fields);
        } else {
            fieldsEqual = (null != other.fields) ? other.fields.equals(this.fields) : true;
        }
        if (null != this.context) {
            contextEqual = this.context.equals(other.context);
        } else {
            contextEqual = (null != other.context) ? other.context.equals(this.context) : true;
        }
        // No hashCode override comes with this, so signatures are not fit for use as hash keys.
        return contextEqual && idsEqual && fieldsEqual && cache == other.cache
                && (null != accessToken ? accessToken.equals(other.accessToken) : null == other.accessToken);
    }
}
