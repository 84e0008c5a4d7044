/*
 * Lists the URI hosts a deep link may use; valueOf must match exactly.
 */
package net.galderex.mobile.deeplink;

enum DeepLinkHost {
    route
}
