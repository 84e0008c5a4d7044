/*
 * Stores the loaded province list in the notification service and, when at least one non-null
 * province remains, asks the service to show battle notifications.
 */
package net.galderex.mobile.screens.clan;

import java.util.Collections;
import java.util.List;

import wgn.api.request.RequestListener;

/**
 * Sends information about clan provinces to {@link #service}.
 */
final class ProvinceInfoListener implements RequestListener {

	final ClanBattlesNotificationService service;
	
	ProvinceInfoListener(ClanBattlesNotificationService service) {
		this.service = service;
	}
	
	@Override
	public void onSuccess(Object result) {
		service.provinces = (List) result;
		// Nulls are removed in place, so a list holding only nulls counts as empty and shows no
		// notification.
		service.provinces.removeAll(Collections.singleton(null));
		if (service.provinces.size() > 0) {
			ClanBattlesNotificationService.showBattleNotifications(service);
		}
	}

	@Override
	public void onError(Exception exception) {
		
	}
}
