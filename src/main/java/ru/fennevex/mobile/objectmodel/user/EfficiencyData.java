/*
 * Holds combat-efficiency counters for display, each paired with a localized caption. The captions
 * are read from resources once, in the constructor. The numbers stay 0 until their setters run.
 * The hit percentage can be given either as an int or as text such as "57%".
 */
package ru.fennevex.mobile.objectmodel.user;

import android.content.Context;
import android.content.res.Resources;

import java.io.Serializable;

import ru.fennevex.mobile.R;

public class EfficiencyData implements Serializable {

	private int destroyed;

	private int located;

	private int hit;

	/**
	 * Stored and returned independently of hit; no other method here derives or updates it.
	 */
	private int hitDelta;

	private int damage;

	private int attackPoints;

	private int protectPoints;

	private String destroyedLabel = null;

	private String locatedLabel = null;

	private String hitLabel = null;

	private String damageLabel = null;

	private String attackPointsLabel = null;

	private String protectPointsLabel = null;

	/**
	 * A Context is required only here, to resolve the six captions, and it is not kept. The
	 * captions therefore stay fixed at the values resolved at construction.
	 */
	public EfficiencyData(final Context context) {
		Resources resources = context.getResources();
		destroyedLabel = resources.getString(R.string.destroyed);
		locatedLabel = resources.getString(R.string.located);
		hitLabel = resources.getString(R.string.hit);
		damageLabel = resources.getString(R.string.damage);
		attackPointsLabel = resources.getString(R.string.attackPoints);
		protectPointsLabel = resources.getString(R.string.protectPoints);
	}

	public int getDestroyed() {
		return destroyed;
	}

	public int getLocated() {
		return located;
	}

	public int getHit() {
		return hit;
	}

	public int getDamage() {
		return damage;
	}

	public int getAttackPoints() {
		return attackPoints;
	}

	public int getProtectPoints() {
		return protectPoints;
	}

	public String getDestroyedLabel() {
		return destroyedLabel;
	}

	public String getLocatedLabel() {
		return locatedLabel;
	}

	public String getHitLabel() {
		return hitLabel;
	}

	public String getDamageLabel() {
		return damageLabel;
	}

	public String getAttackPointsLabel() {
		return attackPointsLabel;
	}

	public String getProtectPointsLabel() {
		return protectPointsLabel;
	}

	public void setDestroyed(final int destroyed) {
		this.destroyed = destroyed;
	}

	public void setLocated(final int located) {
		this.located = located;
	}

	/** Принимает значение вида "NN%" */
	public void setHit(final String hitStr) {
		// The text is split at the first "%" and the part before it is parsed, so "57%" gives 57,
		// and "57" without a sign also gives 57. Text with spaces or letters throws
		// NumberFormatException.
		hit = Integer.valueOf(hitStr.split("%")[0]);
	}

	public void setHit(final int hit) {
		this.hit = hit;
	}

	public void setDamage(final int damage) {
		this.damage = damage;
	}

	public void setAttackPoints(final int attackPoints) {
		this.attackPoints = attackPoints;
	}

	public void setProtectPoints(final int protectPoints) {
		this.protectPoints = protectPoints;
	}

	public int getHitDelta() {
		return hitDelta;
	}

	public void setHitDelta(int hitDelta) {
		this.hitDelta = hitDelta;
	}
}
