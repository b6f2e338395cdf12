package app.ads.ids;

/**
 * app ID 和 奖励视频的 codeId
 */
public interface AdIds {
    /**
     * Both IDs must be replaced with real values before ads can load.
     */
    String APP_ID = "YOUR_APP_ID";
    String REWARD_CODE_ID = "YOUR_REWARD_CODE_ID";
}
