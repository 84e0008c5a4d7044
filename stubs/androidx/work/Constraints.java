// Stand-in for androidx.work.Constraints (androidx.work 2.x): only the members the app calls.
package androidx.work;

public final class Constraints {
    private final NetworkType requiredNetworkType;

    Constraints(Builder builder) {
        requiredNetworkType = builder.requiredNetworkType;
    }

    public NetworkType getRequiredNetworkType() {
        return requiredNetworkType;
    }

    public static final class Builder {
        NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;

        public Builder setRequiredNetworkType(NetworkType networkType) {
            requiredNetworkType = networkType;
            return this;
        }

        public Constraints build() {
            return new Constraints(this);
        }
    }
}
