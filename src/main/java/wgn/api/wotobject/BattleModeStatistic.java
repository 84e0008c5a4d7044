/*
 * Holds one battle mode's statistics as parsed from JSON, with each field mapped to its key by
 * @SerializedName. Counts and totals are stored as int or long, while the averages and the tanking
 * factor are stored as float. Nothing is computed here: every getter returns its field as is. Most
 * fields also have a setter, but the max values, their tank ids and the three stun fields have
 * getters only, so they come only from parsed data.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public class BattleModeStatistic {
   /**
    * Averages arrive already computed as floats; this class does not derive them from totals and
    * battle counts.
    */
   @SerializedName("avg_damage_assisted_track")
   private float mAvgDamageAssistedTrack;
   /**
    * Each max value sits beside a matching *_tank_id field, and both of the pair are read-only
    * here.
    */
   @SerializedName("max_damage")
   private long  mMaxDamage;
   @SerializedName("max_damage_tank_id")
   private long  mMaxDamageTankId;
   @SerializedName("max_frags")
   private long  mMaxFrags;
   @SerializedName("max_frags_tank_id")
   private long  mMaxFragsTankId;
   @SerializedName("avg_damage_blocked")
   private float mAvgDamageBlocked;
   @SerializedName("direct_hits_received")
   private int   mDirectHitsReceived;
   @SerializedName("explosion_hits")
   private int   mExplosionHits;
   @SerializedName("piercings_received")
   private int   mPiercingsReceived;
   @SerializedName("piercings")
   private int   mPiercings;
   @SerializedName("xp")
   private long  mXp;
   @SerializedName("survived_battles")
   private int   mSurvivedBattles;
   /**
    * Kept as the parsed whole number; it is not worked out from hits and shots here.
    */
   @SerializedName("hits_percents")
   private long  mHitsPercents;
   @SerializedName("draws")
   private int   mDraws;
   @SerializedName("battles")
   private int   mBattles;
   @SerializedName("damage_received")
   private long  mDamageReceived;
   @SerializedName("avg_damage_assisted")
   private float mAvgDamageAssisted;
   @SerializedName("max_xp")
   private long  mMaxXp;
   @SerializedName("max_xp_tank_id")
   private long  mMaxXpTankId;
   @SerializedName("frags")
   private int   mFrags;
   @SerializedName("dropped_capture_points")
   private int   mDroppedCapturePoints;
   @SerializedName("avg_damage_assisted_radio")
   private float mAvgDamageAssistedRadio;
   @SerializedName("capture_points")
   private int   mCapturePoints;
   /**
    * base_xp is an int while xp is a long, so only xp can hold totals beyond the int range.
    */
   @SerializedName("base_xp")
   private int   mBaseXp;
   @SerializedName("hits")
   private long  mHits;
   /**
    * Taken as sent, not recomputed from xp and battles, so the two can disagree once either is set
    * separately.
    */
   @SerializedName("battle_avg_xp")
   private int   mBattleAvgXp;
   @SerializedName("wins")
   private int   mWins;
   @SerializedName("losses")
   private int   mLosses;
   @SerializedName("damage_dealt")
   private long  mDamageDealt;
   @SerializedName("no_damage_direct_hits_received")
   private int   mNoDamageDirectHitsReceived;
   /**
    * Shots and hits are both long; a hit ratio such as 700 hits over 1000 shots gives 0.7, and a
    * caller needs a guard for 0 shots.
    */
   @SerializedName("shots")
   private long  mShots;
   @SerializedName("explosion_hits_received")
   private int   mExplosionHitsReceived;
   @SerializedName("spotted")
   private int   mSpotted;
   @SerializedName("tanking_factor")
   private float mTankingFactor;
   @SerializedName("battles_on_stunning_vehicles")
   private int   battlesOnStunningVehicles;
   @SerializedName("stun_assisted_damage")
   private long  stunAssistedDamage;
   @SerializedName("stun_number")
   private long  stunNumber;

   public int getSpotted() {
      return mSpotted;
   }

   /**
    * Setters only overwrite their own field; nothing keeps related counts such as wins, losses and
    * draws in step with battles.
    */
   public void setSpotted(int spotted) {
      this.mSpotted = spotted;
   }

   public float getAvgDamageAssistedTrack() {
      return mAvgDamageAssistedTrack;
   }

   public void setAvgDamageAssistedTrack(float avgDamageAssistedTrack) {
      this.mAvgDamageAssistedTrack = avgDamageAssistedTrack;
   }

   public long getMaxDamage() {
      return mMaxDamage;
   }

   public long getMaxDamageTankId() {
      return mMaxDamageTankId;
   }

   public long getMaxFrags() {
      return mMaxFrags;
   }

   public long getMaxFragsTankId() {
      return mMaxFragsTankId;
   }

   public float getAvgDamageBlocked() {
      return mAvgDamageBlocked;
   }

   public void setAvgDamageBlocked(float avgDamageBlocked) {
      this.mAvgDamageBlocked = avgDamageBlocked;
   }

   public int getDirectHitsReceived() {
      return mDirectHitsReceived;
   }

   public void setDirectHitsReceived(int directHitsReceived) {
      this.mDirectHitsReceived = directHitsReceived;
   }

   public int getExplosionHits() {
      return mExplosionHits;
   }

   public void setExplosionHits(int explosionHits) {
      this.mExplosionHits = explosionHits;
   }

   public int getPiercingsReceived() {
      return mPiercingsReceived;
   }

   public void setPiercingsReceived(int piercingsReceived) {
      this.mPiercingsReceived = piercingsReceived;
   }

   public int getPiercings() {
      return mPiercings;
   }

   public void setPiercings(int piercings) {
      this.mPiercings = piercings;
   }

   public long getXp() {
      return mXp;
   }

   public void setXp(long xp) {
      this.mXp = xp;
   }

   public int getSurvivedBattles() {
      return mSurvivedBattles;
   }

   public void setSurvivedBattles(int survivedBattles) {
      this.mSurvivedBattles = survivedBattles;
   }

   public long getHitsPercents() {
      return mHitsPercents;
   }

   public void setHitsPercents(long hitsPercents) {
      this.mHitsPercents = hitsPercents;
   }

   public int getDraws() {
      return mDraws;
   }

   public void setDraws(int draws) {
      this.mDraws = draws;
   }

   public int getBattles() {
      return mBattles;
   }

   public void setBattles(int battles) {
      this.mBattles = battles;
   }

   public long getDamageReceived() {
      return mDamageReceived;
   }

   public void setDamageReceived(long damageReceived) {
      this.mDamageReceived = damageReceived;
   }

   public float getAvgDamageAssisted() {
      return mAvgDamageAssisted;
   }

   public void setAvgDamageAssisted(float avgDamageAssisted) {
      this.mAvgDamageAssisted = avgDamageAssisted;
   }

   public long getMaxXp() {
      return mMaxXp;
   }

   public long getMaxXpTankId() {
      return mMaxXpTankId;
   }

   public int getFrags() {
      return mFrags;
   }

   public void setFrags(int frags) {
      this.mFrags = frags;
   }

   public int getDroppedCapturePoints() {
      return mDroppedCapturePoints;
   }

   public void setDroppedCapturePoints(int droppedCapturePoints) {
      this.mDroppedCapturePoints = droppedCapturePoints;
   }

   public float getAvgDamageAssistedRadio() {
      return mAvgDamageAssistedRadio;
   }

   public void setAvgDamageAssistedRadio(float avgDamageAssistedRadio) {
      this.mAvgDamageAssistedRadio = avgDamageAssistedRadio;
   }

   public int getCapturePoints() {
      return mCapturePoints;
   }

   public void setCapturePoints(int capturePoints) {
      this.mCapturePoints = capturePoints;
   }

   public int getBaseXp() {
      return mBaseXp;
   }

   public void setBaseXp(int baseXp) {
      this.mBaseXp = baseXp;
   }

   public long getHits() {
      return mHits;
   }

   public void setHits(long hits) {
      this.mHits = hits;
   }

   public int getBattleAvgXp() {
      return mBattleAvgXp;
   }

   public void setBattleAvgXp(int battleAvgXp) {
      this.mBattleAvgXp = battleAvgXp;
   }

   /**
    * No win rate is stored: a caller dividing 520 wins by 1000 battles gets 0.52, and must check
    * for 0 battles first.
    */
   public int getWins() {
      return mWins;
   }

   public void setWins(int wins) {
      this.mWins = wins;
   }

   public int getLosses() {
      return mLosses;
   }

   public void setLosses(int losses) {
      this.mLosses = losses;
   }

   public long getDamageDealt() {
      return mDamageDealt;
   }

   public void setDamageDealt(long damageDealt) {
      this.mDamageDealt = damageDealt;
   }

   public int getNoDamageDirectHitsReceived() {
      return mNoDamageDirectHitsReceived;
   }

   public void setNoDamageDirectHitsReceived(int noDamageDirectHitsReceived) {
      this.mNoDamageDirectHitsReceived = noDamageDirectHitsReceived;
   }

   public long getShots() {
      return mShots;
   }

   public void setShots(long shots) {
      this.mShots = shots;
   }

   public int getExplosionHitsReceived() {
      return mExplosionHitsReceived;
   }

   public void setExplosionHitsReceived(int explosionHitsReceived) {
      this.mExplosionHitsReceived = explosionHitsReceived;
   }

   /**
    * Returned exactly as parsed; no formula over the damage values is applied here.
    */
   public float getTankingFactor() {
      return mTankingFactor;
   }

   public void setTankingFactor(float tankingFactor) {
      this.mTankingFactor = tankingFactor;
   }

   public int getBattlesOnStunningVehicles() {
      return battlesOnStunningVehicles;
   }

   public long getStunAssistedDamage() {
      return stunAssistedDamage;
   }

   /**
    * Like the other two stun getters, this returns the parsed count, and no setter can change it.
    */
   public long getStunNumber() {
      return stunNumber;
   }
}
