/*
 * Callback that turns the challenge parameters into the numeric pow answer sent back with
 * credentials.
 */
package network.service.wgni;

public interface ChallengeResolver {
   long resolve(int version, int complexity, long timestamp, String resource, String extension, String random);
}
