/*
 * Holds one vehicle's statistics for a user: a nested bundle of battle counters that is reused for
 * three categories, a qualification badge, and other totals and records. Values go in and out
 * through plain getters and setters. Two setters convert integer codes instead: setBadge maps
 * badge numbers onto the enum, and setIsInGarage turns any nonzero flag into true. The three
 * statistic references and the achievements list stay null until their setters run, so readers
 * must check for null before using them.
 */
package ru.fennevex.mobile.objectmodel.user;

import java.util.ArrayList;

import ru.fennevex.mobile.utils.D;

public class VehicleData20 {

  /**
   * Counters for one category of battles. Each setter replaces a counter outright, and nothing
   * checks one counter against another; for example, wins plus losses is never compared with
   * battles.
   */
  public static class VehicleBattlesStatistic {

    /**
     * Every counter in this class is a plain int that starts at zero and changes only through its
     * own setter; none is derived from another.
     */
    private int    battles             = 0;

    private int    capturePoints       = 0;

    private int    damageDealt         = 0;

    private int    damageReceived      = 0;

    private int    droppedCapturePoints   = 0;

    private int    frags               = 0;

    private int    hits                = 0;

    private int    losses              = 0;

    private int    shots               = 0;

    private int    spotted             = 0;

    private int    survivedBattles     = 0;

    private int    wins                = 0;

    private int    xp                  = 0;

    /**
     * @return the battles
     */
    public int getBattles() {
      return battles;
    }

    /**
     * @return the capturePoints
     */
    public int getCapturePoints() {
      return capturePoints;
    }

    /**
     * @return the damageDealt
     */
    public int getDamageDealt() {
      return damageDealt;
    }

    /**
     * @return the damageReceived
     */
    public int getDamageReceived() {
      return damageReceived;
    }

    /**
     * @return the droppedCapturePoints
     */
    public int getDroppedCapturePoints() {
      return droppedCapturePoints;
    }

    /**
     * @return the frags
     */
    public int getFrags() {
      return frags;
    }

    /**
     * @return the hits
     */
    public int getHits() {
      return hits;
    }

    /**
     * @return the losses
     */
    public int getLosses() {
      return losses;
    }

    /**
     * @return the shots
     */
    public int getShots() {
      return shots;
    }

    /**
     * @return the spotted
     */
    public int getSpotted() {
      return spotted;
    }

    /**
     * @return the survivedBattles
     */
    public int getSurvivedBattles() {
      return survivedBattles;
    }

    /**
     * @return the wins
     */
    public int getWins() {
      return wins;
    }

    /**
     * @return the xp
     */
    public int getXp() {
      return xp;
    }

    /**
     * @param battles the battles to set
     */
    public void setBattles(int battles) {
      this.battles = battles;
    }

    /**
     * @param capturePoints the capturePoints to set
     */
    public void setCapturePoints(int capturePoints) {
      this.capturePoints = capturePoints;
    }

    /**
     * @param damageDealt the damageDealt to set
     */
    public void setDamageDealt(int damageDealt) {
      this.damageDealt = damageDealt;
    }

    /**
     * @param damageReceived the damageReceived to set
     */
    public void setDamageReceived(int damageReceived) {
      this.damageReceived = damageReceived;
    }

    /**
     * @param droppedCapturePoints the droppedCapturePoints to set
     */
    public void setDroppedCapturePoints(int droppedCapturePoints) {
      this.droppedCapturePoints = droppedCapturePoints;
    }

    /**
     * @param frags the frags to set
     */
    public void setFrags(int frags) {
      this.frags = frags;
    }

    /**
     * @param hits the hits to set
     */
    public void setHits(int hits) {
      this.hits = hits;
    }

    /**
     * @param losses the losses to set
     */
    public void setLosses(int losses) {
      this.losses = losses;
    }

    /**
     * @param shots the shots to set
     */
    public void setShots(int shots) {
      this.shots = shots;
    }

    /**
     * @param spotted the spotted to set
     */
    public void setSpotted(int spotted) {
      this.spotted = spotted;
    }

    /**
     * @param survivedBattles the survivedBattles to set
     */
    public void setSurvivedBattles(int survivedBattles) {
      this.survivedBattles = survivedBattles;
    }

    /**
     * @param wins the wins to set
     */
    public void setWins(int wins) {
      this.wins = wins;
    }

    /**
     * @param xp the xp to set
     */
    public void setXp(int xp) {
      this.xp = xp;
    }
  }

  /**
   * The constants are in the order of the codes setBadge accepts, 0 for NONE up to 4 for MASTER.
   * setBadge maps codes with an explicit switch rather than by ordinal, so reordering these
   * constants would not change that mapping.
   */
  public enum QualificationBadge {

    NONE, FIRST, SECOND, THIRD, MASTER;
  }

  /**
   * Raw list with no fixed element type; it stays null until setAchievements stores a list.
   */
  private ArrayList             achievements            = null;

  /**
   * Starts as NONE, which is also where unknown codes passed to setBadge end up.
   */
  private QualificationBadge    badge                   = QualificationBadge.NONE;

  private int                   battleAverageXp         = 0;

  /**
   * This reference and the two below stay null until their setters run; a freshly built object has
   * no battle counters at all.
   */
  private VehicleBattlesStatistic clanBattlesStatistic = null;

  private VehicleBattlesStatistic commonBattlesStatistic = null;

  private VehicleBattlesStatistic companyBattlesStatistic = null;

  private int                   draws                   = 0;

  private int                   hitsPercents            = 0;

  /**
   * Stored as a boolean but set only from an int code through setIsInGarage.
   */
  private boolean               isInGarage              = false;

  private long                  lastBattleTime           = 0;

  private int                   maxFrags                = 0;

  private int                   maxXp                   = 0;

  private int                   tankId                  = 0;

  private int                   winAndSurvived          = 0;

  /**
   * Returns the stored list itself, so changes the caller makes to it show up here too.
   */
  public ArrayList getAchievements() {
    return achievements;
  }

  public QualificationBadge getBadge() {
    return badge;
  }

  public int getBattleAverageXp() {
    return battleAverageXp;
  }

  public VehicleBattlesStatistic getClanBattlesStatistic() {
    return clanBattlesStatistic;
  }

  public VehicleBattlesStatistic getCommonBattlesStatistic() {
    return commonBattlesStatistic;
  }

  public VehicleBattlesStatistic getCompanyBattlesStatistic() {
    return companyBattlesStatistic;
  }

  public int getDraws() {
    return draws;
  }

  public int getHitsPercents() {
    return hitsPercents;
  }

  public long getLastBattleTime() {
    return lastBattleTime;
  }

  public int getMaxFrags() {
    return maxFrags;
  }

  public int getMaxXp() {
    return maxXp;
  }

  public int getTankId() {
    return tankId;
  }

  public int getWinAndSurvived() {
    return winAndSurvived;
  }

  /**
   * Reads the flag that setIsInGarage(int) derives; there is no boolean setter to match this
   * getter.
   */
  public boolean isIsInGarage() {
    return isInGarage;
  }

  public void setAchievements(ArrayList achievements) {
    this.achievements = achievements;
  }

  /**
   * Takes a numeric code rather than the enum. For example, 3 gives THIRD and 4 gives MASTER,
   * while 7 or -1 falls to the default branch, which stores NONE and passes a message to D.w. An
   * out-of-range code therefore never throws.
   */
  public void setBadge(int badge) {
    switch (badge) {
      case 0:
        this.badge = QualificationBadge.NONE;
        break;
      case 1:
        this.badge = QualificationBadge.FIRST;
        break;
      case 2:
        this.badge = QualificationBadge.SECOND;
        break;
      case 3:
        this.badge = QualificationBadge.THIRD;
        break;
      case 4:
        this.badge = QualificationBadge.MASTER;
        break;
      default:
        this.badge = QualificationBadge.NONE;
        D.w(this, "Unsupported qualification badge!;");
        break;
    }
  }

  public void setBattleAverageXp(int battleAverageXp) {
    this.battleAverageXp = battleAverageXp;
  }

  public void setClanBattlesStatistic(VehicleBattlesStatistic clanBattlesStatistic) {
    this.clanBattlesStatistic = clanBattlesStatistic;
  }

  public void setCommonBattlesStatistic(VehicleBattlesStatistic commonBattlesStatistic) {
    this.commonBattlesStatistic = commonBattlesStatistic;
  }

  public void setCompanyBattlesStatistic(VehicleBattlesStatistic companyBattlesStatistic) {
    this.companyBattlesStatistic = companyBattlesStatistic;
  }

  public void setDraws(int draws) {
    this.draws = draws;
  }

  public void setHitsPercents(int hitsPercents) {
    this.hitsPercents = hitsPercents;
  }

  /**
   * Only 0 gives false; any other value, negative ones included, gives true. For example, 1, 2 and
   * -1 all mark the vehicle as in the garage.
   */
  public void setIsInGarage(int isInGarage) {
    if (isInGarage == 0) {
      this.isInGarage = false;
    } else {
      this.isInGarage = true;
    }
  }

  public void setLastBattleTime(long lastBattleTime) {
    this.lastBattleTime = lastBattleTime;
  }

  public void setMaxFrags(int maxFrags) {
    this.maxFrags = maxFrags;
  }

  public void setMaxXp(int maxXp) {
    this.maxXp = maxXp;
  }

  public void setTankId(int tankId) {
    this.tankId = tankId;
  }

  public void setWinAndSurvived(int winAndSurvived) {
    this.winAndSurvived = winAndSurvived;
  }
}
