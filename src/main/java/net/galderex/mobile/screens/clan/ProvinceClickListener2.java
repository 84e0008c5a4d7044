package net.galderex.mobile.screens.clan;

import android.view.View;

/**
 * Click listener for {@link ClanBattlesData clan list adapter} items.
 * Invokes {@link ClanBattlesData#listener callback}
 * when user clicks on item.
 */
final class ProvinceClickListener2 implements View.OnClickListener {

	final ClanBattlesData owner;
	
	final ClanBattleItem item;
	
	ProvinceClickListener2(ClanBattlesData owner, ClanBattleItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Throws if no province listener has been set on the owner.
		owner.listener.onProvinceSelected(item.frontId, item.provinceId);
	}
}
