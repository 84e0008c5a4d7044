/*
 * Turns a JSON API response into an APIError, and an APIError into text for the user. getError
 * reads "status" and, unless it is "ok", looks up "status_code" through APIError.fromCode.
 * getLocalizedError then maps the result to a string resource from the given Context. The two are
 * meant to be chained, but getError returns null for a code with no matching constant, and the
 * switch in getLocalizedError cannot take null.
 */
package ru.fennevex.mobile.connection.error;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.fennevex.mobile.R;

/**
 * Helpful utils for response statuses
 *
 */
public class ResponseStatus {

    /**
     * Get error from JSON
     * @param json Json for analyze
     * @return Error or NO_ERROR if there is no errors in Json
     */
    public static APIError getError(JSONObject json) {
        APIError error = null;
        boolean success = false;
        // Only JSONException is caught here. A missing "status" key therefore falls through to the
        // status_code lookup, while a null json throws NullPointerException out of the method.
        try {
            // This comparison is case-sensitive, so "OK" does not count as success, whereas
            // fromCode ignores case.
            if ("ok".equals(json.getString("status"))) {
                success = true;
                error = APIError.NO_ERROR;
            }
        } catch (JSONException e) {}

        // Any status other than "ok", including a missing one, is resolved from "status_code". For
        // example, {"status":"error","status_code":"API_DISABLED"} gives API_DISABLED because
        // fromCode ignores case. A code with no matching constant gives null.
        if (!success) {
            try {
                error = APIError.fromCode(json.getString("status_code"));
            } catch (Exception e) {
                // A missing status_code key ends up here and becomes UNKNOWN_ERROR.
                error = APIError.UNKNOWN_ERROR;
            }
        }
        return error;
    }

    /**
     * Get String message for given error
     * @param error Error for displaying message
     * @return Localized message for given error
     */
    public static String getLocalizedError(Context context, APIError error) {
        // Switching on a null error throws NullPointerException, so callers passing in getError's
        // result need to handle null first.
        String message;
        switch (error) {
            case NO_ERROR:
                // NO_ERROR is not localised: toString gives the constant name "NO_ERROR".
                message = error.toString();
                break;
            case API_WRONG_APPLICATION_ID:
                message = context.getResources().getString(R.string.message_error_api_wrong_application_id);
                break;
            case API_NO_VERSION_SPECIFIED:
                message = context.getResources().getString(R.string.message_error_api_no_version_specified);
                break;
            case API_INCORRECT_VERSION:
                message = context.getResources().getString(R.string.message_error_api_incorrect_version);
                break;
            case API_INCORRECT_METHOD:
                message = context.getResources().getString(R.string.message_error_api_incorrect_method);
                break;
            case API_UNKNOWN_SERVER_ERROR:
                message = context.getResources().getString(R.string.message_error_api_unknown_server_error);
                break;
            case COMPONENT_DISABLED:
                message = context.getResources().getString(R.string.message_error_component_disabled);
                break;
            case API_DISABLED:
                message = context.getResources().getString(R.string.message_error_api_disabled);
                break;
            case AUTH_CONFIRM_REQUIRED:
                message = context.getResources().getString(R.string.message_error_auth_confirm_required);
                break;
            case AUTH_LOGIN_ERROR:
                message = context.getResources().getString(R.string.message_error_auth_login_error);
                break;
            case AUTH_LOGIN_FORM_ERROR:
                message = context.getResources().getString(R.string.message_error_auth_login_form_error);
                break;
            case TO_MANY_RETRIES:
                message = context.getResources().getString(R.string.message_error_to_many_retries);
                break;
            case AUTH_ALREADY_LOGGED_OUT:
                message = context.getResources().getString(R.string.message_error_auth_already_logged_out);
                break;
            case CLANS_CLAN_MISSING:
                message = context.getResources().getString(R.string.message_error_clans_clan_missing);
                break;
            case CLANS_CLAN_DELETED:
                message = context.getResources().getString(R.string.message_error_clans_clan_deleted);
                break;
            case ACCOUNTS_INCORRECT_OFFSET:
                message = context.getResources().getString(R.string.message_error_accounts_incorrect_offset);
                break;
            case ACCOUNTS_INCORRECT_LIMIT:
                message = context.getResources().getString(R.string.message_error_accounts_incorrect_limit);
                break;
            case ACCOUNTS_NO_SEARCH_NAME:
                message = context.getResources().getString(R.string.message_error_accounts_no_search_name);
                break;
            case ACCOUNTS_NOT_ENOUGH_SEARCH_LENGHT:
                message = context.getResources().getString(R.string.message_error_accounts_not_enough_search_lenght);
                break;
            case CLANS_INCORRECT_OFFSET:
                message = context.getResources().getString(R.string.message_error_clans_incorrect_offset);
                break;
            case CLANS_INCORRECT_LIMIT:
                message = context.getResources().getString(R.string.message_error_clans_incorrect_limit);
                break;
            case CLANS_NO_SEARCH_NAME:
                message = context.getResources().getString(R.string.message_error_clans_no_search_name);
                break;
            case ACCOUNTS_ACCOUNT_MISSING_OR_UNINITIALIZED:
                message = context.getResources().getString(R.string.message_error_accounts_account_missing_or_uninitialized);
                break;
            // This constant reads its text from a resource outside the message_error_ naming used
            // by the other cases.
            case ACCOUNTS_PROFILE_CLOSED:
                message = context.getResources().getString(R.string.user_profile_closed);
                break;
            // UNKNOWN_ERROR has no case of its own and gets this generic message, as does any
            // constant without a case.
            default:
                message = context.getResources().getString(R.string.message_error_default);
        }
        return message;
    }
}
