/*
 * Gson model of a proof-of-work challenge. A top-level "pow" object carries a timestamp,
 * complexity, type and random string, plus a nested description of the algorithm to use. All
 * fields are filled by reflection and exposed read-only.
 */
package network.service.wgni.entity;

import com.google.gson.annotations.SerializedName;

public class PowChallengeResponse {

    /**
     * Gson leaves this null when the response has no "pow" key, so callers of getPow must check
     * for null.
     */
    @SerializedName("pow")
    private Pow mPow;

    public Pow getPow() {
        return mPow;
    }

    public static class Pow {

        @SerializedName("timestamp")
        private long timestamp;
        @SerializedName("complexity")
        private int complexity;
        @SerializedName("type")
        private String type;
        @SerializedName("random_string")
        private String randomString;
        @SerializedName("algorithm")
        private Algorithm algorithm;

        public long getTimestamp() {
            return timestamp;
        }

        public int getComplexity() {
            return complexity;
        }

        public String getType() {
            return type;
        }

        public String getRandomString() {
            return randomString;
        }

        public Algorithm getAlgorithm() {
            return algorithm;
        }
    }

    public static class Algorithm {
        @SerializedName("version")
        private int version;
        /**
         * The JSON key is spelled "resourse" to match the payload; renaming it to "resource" would
         * leave the field null.
         */
        @SerializedName("resourse")
        private String resource;
        @SerializedName("name")
        private String name;
        @SerializedName("extension")
        private String extension;

        public int getVersion() {
            return version;
        }

        public String getResource() {
            return resource;
        }

        public String getName() {
            return name;
        }

        public String getExtension() {
            return extension;
        }
    }
}
