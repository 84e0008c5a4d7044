package network.service.wgni;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Robolectric's account manager answers addAccount itself, with an empty intent. This one does what
 * the system's account service does: binds the app's authenticator service (found by its intent
 * filter in the manifest, its meta-data naming the account type), asks it to add an account of the type and hands back its answer.
 */
@Implements(AccountManager.class)
public class AccountServiceShadow extends ShadowAccountManager {
    /**
     * Namespace of the android: attributes in the authenticator's XML.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
                                                      Bundle options, Activity activity,
                                                      AccountManagerCallback<Bundle> callback, Handler handler) {
        Application app = RuntimeEnvironment.getApplication();
        // The binder of an AbstractAccountAuthenticator refuses callers without ACCOUNT_MANAGER.
        // The system service holds it; this in-process caller needs it granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        // Limited to this app's own authenticator.
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        // A one-element array so the anonymous response can hand back the bundle.
        Bundle[] answer = new Bundle[1];
        try {
            // Without GET_META_DATA the meta-data is not filled and the XML cannot be loaded. A
            // missing service throws and ends in the AssertionError below.
            ServiceInfo found = app.getPackageManager().resolveService(bind, PackageManager.GET_META_DATA).serviceInfo;
            XmlResourceParser declared = found.loadXmlMetaData(app.getPackageManager(), AccountManager.AUTHENTICATOR_META_DATA_NAME);
            while (declared.next() != XmlResourceParser.START_TAG) {
                // to the account-authenticator element
            }
            // Only the account type declared in the XML is served.
            if (!accountType.equals(declared.getAttributeValue(ANDROID, "accountType"))) {
                throw new AssertionError("no authenticator for " + accountType);
            }
            // asSubclass throws if the declared class is not a Service.
            Class<? extends Service> type = Class.forName(found.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, bind).create().get();
            // In process, the call runs on this thread. The answer is set before the future is
            // built only if the authenticator answers within the call; otherwise getResult returns
            // null.
            IAccountAuthenticator.Stub.asInterface(service.onBind(bind)).addAccount(new IAccountAuthenticatorResponse.Stub() {
                @Override
                public void onResult(Bundle result) {
                    answer[0] = result;
                }

                @Override
                public void onRequestContinued() {
                }

                @Override
                public void onError(int code, String message) {
                    // An AssertionError is an Error, so it passes the catch (Exception) below and
                    // fails the test directly.
                    throw new AssertionError(message);
                }
            }, accountType, authTokenType, requiredFeatures, options);
        } catch (Exception e) {
            // Every checked or runtime failure becomes a test failure.
            throw new AssertionError(e);
        }
        // The callback and handler are never called, so the caller must read the returned future.
        // The future is already done, cannot be cancelled, and returns at once whatever the
        // timeout.
        return new AccountManagerFuture<Bundle>() {
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            public boolean isCancelled() {
                return false;
            }

            public boolean isDone() {
                return true;
            }

            public Bundle getResult() {
                return answer[0];
            }

            public Bundle getResult(long timeout, TimeUnit unit) {
                return answer[0];
            }
        };
    }
}
