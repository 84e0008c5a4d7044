/*
 * Holds one dated set of battle totals and gives wins and survivals as rounded percentages of
 * battles.
 */
package ru.fennevex.mobile.statswidget;

import java.io.Serializable;
import java.util.Date;

/** Just a wrapper for data used to draw charts
 *
 */
public class ChartData implements Serializable {
  private int battles = 0;
  private int wins = 0;
  private int survived = 0;
  private int hitPercents = 0;

  private Date date;

  public ChartData(int battles, int wins, int survived, int hitPercents, Date date) {
    this.battles = battles;
    this.wins = wins;
    this.survived = survived;
    this.hitPercents = hitPercents;
    this.date = date;
  }

  public Date getDate() {
    return date;
  }

  public int getHitPercents() {
    return hitPercents;
  }

  public int getWinsPercents() {
    // Float division avoids truncation, so 7 wins of 12 battles gives 58.33, rounded to 58. With
    // zero battles and zero wins the NaN rounds to 0.
    return Math.round((float)wins/(float)battles * 100);
  }

  public int getSurvivedPercents() {
    return Math.round((float)survived/(float)battles * 100);
  }
 
}
