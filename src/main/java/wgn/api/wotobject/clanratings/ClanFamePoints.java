/*
 * Holds one clan's fame-point standing, as Gson reads it from JSON keys such as clan_id, position
 * and points. Each value is a boxed Long with its own getter and setter, so any key missing from
 * the JSON leaves its field null.
 */
package wgn.api.wotobject.clanratings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * changing the fields changes that id.
 */
public class ClanFamePoints implements Serializable {

	@SerializedName("clan_id")
	private Long mClanId;

	@SerializedName("position")
	private Long mPosition;

	/**
	 * Maps the JSON key position_delta, a separate value from position.
	 */
	@SerializedName("position_delta")
	private Long mPositionDelta;

	/**
	 * Неизвестно, что имено значение показывает, возможно это сумма очков участников клана
	 */
	@SerializedName("points")
	private Long mPoints;

	/**
	 * Признановы клана участниками клана
	 */
	@SerializedName("players_points")
	private Long mPlayerPoints;

	@SerializedName("bonus_points")
	private Long mBonusPoints;

	@SerializedName("updated_at")
	private Long mUpdateTime;

	/**
	 * Getters return the boxed value, and unboxing a null result into a long throws
	 * NullPointerException.
	 */
	public Long getClanId() {
		return mClanId;
	}

	public Long getPosition() {
		return mPosition;
	}

	public Long getPositionDelta() {
		return mPositionDelta;
	}

	public Long getPoints() {
		return mPoints;
	}

	public Long getPlayerPoints() {
		return mPlayerPoints;
	}

	public Long getBonusPoints() {
		return mBonusPoints;
	}

	public Long getUpdateTime() {
		return mUpdateTime;
	}

	public void setClanId(Long mClanId) {
		this.mClanId = mClanId;
	}

	public void setPosition(Long mPosition) {
		this.mPosition = mPosition;
	}

	public void setPositionDelta(Long mPositionDelta) {
		this.mPositionDelta = mPositionDelta;
	}

	public void setPoints(Long mPoints) {
		this.mPoints = mPoints;
	}

	public void setPlayerPoints(Long mPlayerPoints) {
		this.mPlayerPoints = mPlayerPoints;
	}

	public void setBonusPoints(Long mBonusPoints) {
		this.mBonusPoints = mBonusPoints;
	}

	public void setUpdateTime(Long mUpdateTime) {
		this.mUpdateTime = mUpdateTime;
	}

}
