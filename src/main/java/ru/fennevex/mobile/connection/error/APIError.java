package ru.fennevex.mobile.connection.error;

/**
 * Enumeration with all types of error that can be responsed by the API
 *
 */
public enum APIError {
    
    NO_ERROR("no_error"),
    
    UNKNOWN_ERROR("unknown_error"),
    
    API_WRONG_APPLICATION_ID("api_wrong_application_id"),
    API_NO_VERSION_SPECIFIED("api_no_version_specified"),
    API_INCORRECT_VERSION("api_incorrect_version"),
    API_INCORRECT_METHOD("api_incorrect_method"),
    API_UNKNOWN_SERVER_ERROR("api_unknown_server_error"),
    COMPONENT_DISABLED("component_disabled"),
    API_DISABLED("api_disabled"),
    
    AUTH_CONFIRM_REQUIRED("auth_confirm_required"),
    AUTH_LOGIN_ERROR("auth_login_error"),
    AUTH_LOGIN_FORM_ERROR("auth_login_form_error"),
    TO_MANY_RETRIES("to_many_retries"),
    AUTH_ALREADY_LOGGED_OUT("auth_already_logged_out"),
    
    CLANS_CLAN_MISSING("clans_clan_missing"),
    CLANS_CLAN_DELETED("clans_clan_deleted"),
    
    ACCOUNTS_INCORRECT_OFFSET("accounts_incorrect_offset"),
    ACCOUNTS_INCORRECT_LIMIT("accounts_incorrect_limit"),
    ACCOUNTS_NO_SEARCH_NAME("accounts_no_search_name"),
    /**
     * Only the code string ("length") is matched; the constant's own spelling plays no part in
     * lookup.
     */
    ACCOUNTS_NOT_ENOUGH_SEARCH_LENGHT("accounts_not_enough_search_length"),
    
    CLANS_INCORRECT_OFFSET("clans_incorrect_offset"),
    CLANS_INCORRECT_LIMIT("clans_incorrect_limit"),
    CLANS_NO_SEARCH_NAME("clans_no_search_name"),
    
    /**
     * The code string is matched against the server's status_code text, so its spelling must stay
     * as it is even where it differs from the constant name.
     */
    ACCOUNTS_ACCOUNT_MISSING_OR_UNINITIALIZED("accounts_account_missing_or_unitialized"),
    ACCOUNTS_PROFILE_CLOSED("accounts_profile_closed");
    
    private String code;
    
    APIError(String code) {
        this.code = code;
    }
    
    /**
     * Get string value for error
     */
    public final String getCode() {
        return code;
    }
    
    /**
     * Get enumeration corresponding error code
     * @param code Strings error code
     * @return Enumeration corresponding error code or null if there is no such error
     */
    public static APIError fromCode(String code) {
        // A null code and any code not listed both give null, never UNKNOWN_ERROR; matching
        // ignores case.
        if (code == null) return null;
        for (APIError e : APIError.values()) {
            if (code.equalsIgnoreCase(e.getCode())) return e;
        }
        return null;
    }
}
