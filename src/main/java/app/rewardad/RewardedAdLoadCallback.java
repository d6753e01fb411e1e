/*
 * AdLoadListener specialised to RewardAd; AdLoadTask passes it unchanged to d90.d.
 */
package app.rewardad;

import ads.AdLoadListener;

public abstract class RewardedAdLoadCallback extends AdLoadListener<RewardAd> {
}
