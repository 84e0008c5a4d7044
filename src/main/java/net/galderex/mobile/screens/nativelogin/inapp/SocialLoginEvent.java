/*
 * Login source marker named after its network; never equals a plain LoginEvent.
 */
package net.galderex.mobile.screens.nativelogin.inapp;

final class SocialLoginEvent extends LoginEvent {
    SocialLoginEvent(SocialNetwork socialNetwork) {
        super(socialNetwork.name());
    }
}
