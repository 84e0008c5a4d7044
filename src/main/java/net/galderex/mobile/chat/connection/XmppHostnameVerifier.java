package net.galderex.mobile.chat.connection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Verifies the xmpp server certificate against the fixed chat domain instead of the requested host name.
 */
final class XmppHostnameVerifier implements HostnameVerifier {

    final XmppConnector connector;

    XmppHostnameVerifier(final XmppConnector connector) {
        this.connector = connector;
    }

    @Override
    public final boolean verify(final String ignore, final SSLSession session) {
        // The requested host name is ignored; the certificate must match the fixed wildcard
        // domain, so any host that presents a valid certificate for it is accepted.
        final HostnameVerifier verifier = com.squareup.okhttp.internal.tls.OkHostnameVerifier.INSTANCE;

        return verifier.verify("*.xmpp.gamechat.example", session);
    }

}
