/*
 * Maps the code and message pair from an API error reply onto a fixed set of constants, falling
 * back to NOT_SUPPORTED_ERROR when no pair matches. Several constants share a code, so the message
 * is what tells them apart. An ApiException can also be turned into a constant directly. Each
 * constant can carry extra key-value details added after lookup.
 */
package wgn.api.request.errors;

import java.util.HashMap;
import java.util.Map;

import wgn.api.request.exceptions.ApiException;

public enum APIError implements Error {
	/**
	 * Returned by from(int, String) when no other constant matches.
	 */
	NOT_SUPPORTED_ERROR(-1, "not_supported_error"),
	
	// Common
	SESSION_EXPIRED(401, "SESSION_EXPIRED"),
	FIELD_REQUIRED(402, "FIELD_REQUIRED"),
	ACCESS_DENIED(403, "ACCESS_DENIED"),
	NOT_FOUND(404, "NOT_FOUND"),
	INVALID_METHOD(405, "INVALID_METHOD"),
	INVALID_VERSION(406, "INVALID_VERSION"),
	INVALID_ACCESS_TOKEN(407, "INVALID_ACCESS_TOKEN"),
	
	// Common: internal error
	UNKNOWN_SERVER_ERROR(500, "UNKNOWN_SERVER_ERROR"),
	COMPONENT_DISABLED(501, "COMPONENT_DISABLED"),
	API_DISABLED(502, "API_DISABLED"),
	/**
	 * Shares code 502 with API_DISABLED; lookup tells the two apart only by message.
	 */
	AUTH_CONFIRM_REQUIRED(502, "AUTH_CONFIRM_REQUIRED"),
	SOURCE_NOT_AVAILABLE(504, "SOURCE_NOT_AVAILABLE"),
	
	// Application
	METHOD_NOT_FOUND(404, "METHOD_NOT_FOUND"),
	WRONG_APPLICATION_ID(404, "WRONG_APPLICATION_ID"),
	
	// Authentication
	PASSWORD_NOT_SPECIFIED(402, "PASSWORD_NOT_SPECIFIED"),
	INVALID_LOGIN(407, "INVALID_LOGIN"),
	AUTH_LOGIN_ERROR(410, "AUTH_LOGIN_ERROR"),
	AUTH_INACTIVE_ACCOUNT(410, "AUTH_INACTIVE_ACCOUNT"),
	AUTH_ERROR(410, "AUTH_ERROR"),
	
	INVALID_PASSWORD(407, "INVALID_PASSWORD"),
	LOGIN_NOT_SPECIFIED(402, "LOGIN_NOT_SPECIFIED"),
	WRONG_ACCESS_TOKEN(411, "WRONG_ACCESS_TOKEN"),
	INVALID_FIELDS(407, "INVALID_FIELDS"),
	TANK_NOT_FOUND(404, "TANK_NOT_FOUND"),
	NATION_NOT_FOUND(404, "NATION_NOT_FOUND"),
	
	// Search for players
	NAME_NOT_SPECIFIED(402, "NAME_NOT_SPECIFIED"),
	INVALID_NICKNAME(407, "INVALID_NICKNAME"),
	
	// Player data
	ACCOUNT_ID_NOT_SPECIFIED(402, "ACCOUNT_ID_NOT_SPECIFIED"),
	ACCOUNT_MISSING_OR_UNINITIALIZED(404, "ACCOUNT_MISSING_OR_UNINITIALIZED"),
	PROFILE_CLOSED(404, "PROFILE_CLOSED"),

	// Limits
	INCORRECT_LIMIT(407, "INCORRECT_LIMIT"),
	LIMIT_EXCEEDED(407, "LIMIT_EXCEEDED"),
	
	// Search for clans
	SEARCH_NOT_SPECIFIED(402, "SEARCH_NOT_SPECIFIED"),
	NOT_ENOUGH_SEARCH_LENGTH(407, "NOT_ENOUGH_SEARCH_LENGTH"),
	INCORRECT_ORDERBY_FIELD(407, "INCORRECT_ORDERBY_FIELD"),
	
	// Clan data
	CLAN_NOT_FOUND(404, "CLAN_NOT_FOUND"),
	CLAN_DELETED(404, "CLAN_DELETED"),
	CLAN_ID_NOT_SPECIFIED(402, "CLAN_ID_NOT_SPECIFIED"),
	
	// My Clan data
	NO_CLAN_MEMBERSHIP(403, "NO_CLAN_MEMBERSHIP"),
	
    // Provinces requests
    PROVINCE_NOT_FOUND(404, "PROVINCE_NOT_FOUND"),
    PROVINCE_NOT_STARTED(700, "PROVINCE_NOT_STARTED"),

    // Tank statistics
    TANK_ID_NOT_SPECIFIED(402, "TANK_ID_NOT_SPECIFIED"),

	// Dates
	INVALID_DATE(407, "INVALID_DATE"),
	INVALID_FROM_DATE(407, "INVALID_FROM_DATE"),
	INVALID_TO_DATE(407, "INVALID_TO_DATE"),
	INVALID_INTERVAL(407, "INVALID_INTERVAL"),
	DATE_INTERVAL_IS_TOO_LONG(407, "DATE_INTERVAL_IS_TOO_LONG");


    private String mMessage;
    private Integer mCode;
    /**
     * Created on the first addInfo call; null until then.
     */
    private Map<String, String> mAdditionalInfo;

    APIError(int code, String message) {
        mMessage = message;
        mCode = code;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals apiCode and
     * whose message equals apiMessage ignoring case. For example, (404, "clan_not_found") gives
     * CLAN_NOT_FOUND, while (404, "foo") or a null message gives NOT_SUPPORTED_ERROR. It never
     * returns null.
     */
    public static APIError from(int apiCode, String apiMessage) {
    	APIError result = NOT_SUPPORTED_ERROR;
    	
    	for (APIError error : APIError.values()) {
    		if (error.getCode() == apiCode && error.message().equalsIgnoreCase(apiMessage)) {
    			result = error;
    			break;
    		}
    	}
    	
    	return result;
    }

    /**
     * Returns null, not NOT_SUPPORTED_ERROR, when the throwable is null or not an ApiException;
     * otherwise it looks up the exception's code and message.
     */
    public static APIError from(Throwable e) {
        if (e == null || !(e instanceof ApiException)) return null;

        ApiException ex = (ApiException) e;
        return from(ex.getApiCode(), ex.getApiMessage());
    }

    @Override
    public final String message() {
        return mMessage;
    }
    
    /**
     * A later value for the same key replaces the earlier one.
     */
    public final void addInfo(String key, String value) {
    	if (mAdditionalInfo == null) {
    		mAdditionalInfo = new HashMap<String, String>();
    	}
    	
    	mAdditionalInfo.put(key, value);
    }
    
    /**
     * Returns the map field itself, or null if addInfo was never called.
     */
    public final Map<String, String> getAdditonalInfo() {
    	return mAdditionalInfo;
    }
    
    public final int getCode() {
        return mCode;
    }
}
