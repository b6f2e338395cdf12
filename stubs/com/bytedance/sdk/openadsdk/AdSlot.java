// Stand-in for the Pangle ad SDK (not served by Maven Central): one ad request, built with the
// fields the app sets; the reward name and amount are what the loaded ad later verifies.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final String rewardName;
    private final int rewardAmount;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        rewardName = b.rewardName;
        rewardAmount = b.rewardAmount;
    }

    String getCodeId() {
        return codeId;
    }

    String getRewardName() {
        return rewardName;
    }

    int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private String codeId;
        private String rewardName;
        private int rewardAmount;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        /**
         * The user id, media extra and orientation are ignored here, unlike the SDK, which sends
         * them with the ad request.
         */
        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
