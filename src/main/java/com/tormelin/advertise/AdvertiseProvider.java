/*
 * Backend behind an AdvertiseManager2 instance. It shows and preloads ads from configuration
 * lists, manages ad keywords and counts, and follows pause, resume and clear.
 * RemoteAdvertiseProvider forwards these to a bound service.
 */
package com.tormelin.advertise;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public interface AdvertiseProvider {
    void showRewardAd(Activity activity, List<AdvertiseManager2.AdvertiseConfig> advertiseList, Bundle configBundle, RewardVediolAdvertiseListener advertiseListener);

    void loadAds(List<AdvertiseManager2.AdvertiseConfig> advertiseList, Bundle configBundle);

    void prepare();

    void cancel();

    void reset();

    void setAdKeyWords(ArrayList<String> keywrods);

    List<String> getAdKeyWords();

    int countAds(String[] keywrods);

    void clear();

    void onPause();

    void onResume();
}
