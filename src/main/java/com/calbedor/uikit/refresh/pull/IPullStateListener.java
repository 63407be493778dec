package com.calbedor.uikit.refresh.pull;

/** Told when the pull-down advert header changes state (PullRefreshHeader's advert states). */
public interface IPullStateListener {
    void onPullStateChanged(int advertState);
}
