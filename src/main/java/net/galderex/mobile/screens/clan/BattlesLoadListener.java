/*
 * Receives a loaded list of clan battles, keeps it in the notification service and chains a second
 * request for the provinces those battles are fought over. The front id of the first stored battle
 * becomes the service label. That label and the collected province ids go into the province
 * request, whose answer reaches a ProvinceInfoListener bound to the same service.
 */
package net.galderex.mobile.screens.clan;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.screens.globalwar.GlobalWarLanguageResolver;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import wgn.api.request.RequestListener;
import wgn.api.wotobject.gm20.GM2ClanBattle;

/**
 * Sends information about clan battles to {@link #service}.
 */
final class BattlesLoadListener implements RequestListener {

	final ClanBattlesNotificationService service;
	
	BattlesLoadListener(ClanBattlesNotificationService service) {
		this.service = service;
	}
	
	@Override
	public void onSuccess(Object result) {
		List<GM2ClanBattle> battles = (List<GM2ClanBattle>) result;
		// An empty result leaves the battles stored earlier in place, so the province request
		// below can still run on them.
		if (battles.size() > 0) {
			service.battles.clear();
			service.battles.addAll(battles);
		}
		
		if (service.battles.size() > 0) {
			service.label = service.battles.get(0).getFrontId();
			
			// Request information about provinces
			List<String> provinceIds = new ArrayList<String>();
			// Null battles and battles without a province id add nothing, and if none remain no
			// request is sent.
			for (GM2ClanBattle battle : service.battles) {
				if (battle != null && battle.getProvinceId() != null) {
					provinceIds.add(battle.getProvinceId());					
				}
			}
			
			if (!provinceIds.isEmpty()) {
				ApiBuilder
						.fromContext(service)
						.language(GlobalWarLanguageResolver.resolveLanguage(AccountRepository.loadAccount().region))
						.cache(false)
						.logger(new ApiExceptionLogger())
						.listener(new ProvinceInfoListener(service))
						.asGlobalWar()
						.retrieveGM2ProvinceInfo(service.label, provinceIds)
						.execute();
			}
		}
	}

	@Override
	public void onError(Exception exception) {
		
	}
}
