package network.service.wgni.pow;

import network.service.wgni.ChallengeResolver;

/**
 * Delegates to PowUtils, so the -1 "no result" value comes only from the counter range running
 * out.
 */
public class PowChallengeResolver implements ChallengeResolver {

    /**
     *
     * @return -1 if no result
     */
    @Override
    public long resolve(int version, int difficulty, long timestamp, String action, String global, String extra) {
        return PowUtils.resolve(version, difficulty, timestamp, action, global, extra);
    }
}
