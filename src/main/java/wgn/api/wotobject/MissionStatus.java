/*
 * Progress states of a mission and its rewards.
 */
package wgn.api.wotobject;

public enum MissionStatus {
    NONE,
    UNLOCKED,
    NEED_GET_MAIN_REWARD,
    MAIN_REWARD_GOTTEN,
    NEED_GET_ADD_REWARD,
    NEED_GET_ALL_REWARDS,
    ALL_REWARDS_GOTTEN;

    public final boolean isCompleted() {
        // NEED_GET_ADD_REWARD counts as completed, while NEED_GET_MAIN_REWARD and
        // NEED_GET_ALL_REWARDS do not.
        return this == MAIN_REWARD_GOTTEN ||
                this == ALL_REWARDS_GOTTEN ||
                this == NEED_GET_ADD_REWARD;
    }
}
