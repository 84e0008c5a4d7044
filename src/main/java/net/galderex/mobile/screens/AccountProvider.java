/*
 * Supplies an account's share content through a single getter, getAccount2.
 */
package net.galderex.mobile.screens;

import net.galderex.mobile.util.ShareContent;

public interface AccountProvider {
    ShareContent getAccount2();
}
