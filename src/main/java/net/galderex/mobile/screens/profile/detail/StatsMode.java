package net.galderex.mobile.screens.profile.detail;

/**
 * Values are compared with == to choose columns, icons and formulas; other code falls back to
 * OVERALL for an unknown value.
 */
enum StatsMode {
	/**
	 * Mode d'affichage des statistiques globales
	 * 
	 */
	OVERALL,

	/**
	 * Mode d'affichage des statistiques moyennes par bataille
	 * 
	 */
	AVERAGE,

	/**
	 * Mode d'affichage des statistiques maximales
	 * 
	 */
	MAX

}
