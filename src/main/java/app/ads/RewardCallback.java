/*
 * Receives a rewarded video's outcome: granted amount, playback completion, or error.
 */
package app.ads;

public interface RewardCallback {
    void onReward(int amount);
    void complete();
    void onError(String msg);
}
