/*
 * Runs the base OpenID login and then, for a positive account id, schedules a one-off
 * AccountRequestTask 15 seconds later on its own Timer thread. The boxed overload delegates to the
 * primitive one, so the boxed id and expiry are unboxed there. When the fragment detaches, the
 * support fragment's private child manager field is cleared through reflection.
 */
package net.galderex.mobile.screens.login;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.lang.reflect.Field;
import java.util.Timer;

import auth.wgni.Cluster;
import net.galderex.mobile.AssistantApp;

public class WoTALoginOpenIDFragment extends LoginOpenIDFragment {
    @Override
    protected final void loginWithBoxedIds(
            Context context, Long accountId, String nickname,
            String accessToken, Long accessTokenExpiresAt, Cluster cluster) {
        // Auto-unboxing of accountId and accessTokenExpiresAt happens in this call, so both must
        // be non-null.
        loginWithIds(
                context,
                accountId, nickname,
                accessToken, accessTokenExpiresAt,
                cluster);
    }

    @Override
    protected final void loginWithIds(
            Context context, long accountId, String nickname,
            String accessToken, long accessTokenExpiresAt,
            Cluster cluster) {
        super.loginWithIds(context, accountId, nickname,
                accessToken, accessTokenExpiresAt,
                cluster);

        final AccountRequestListener listener = new AccountRequestListener();

        // Zero or negative ids skip the follow-up request. The task gets the application context,
        // so it does not hold this fragment's activity during the 15 000 ms wait.
        if (accountId > 0) {
            final Context tempContext = AssistantApp.getInstance();
            new Timer().schedule(new AccountRequestTask(listener, tempContext, accountId), 15000);
        }
    }

    // Resets the child fragment manager through reflection once the fragment is detached
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up the private support library field by name. Any reflection failure is
            // rethrown unchecked, so onDetach does not complete silently.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
