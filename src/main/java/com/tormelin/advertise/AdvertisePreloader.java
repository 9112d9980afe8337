/*
 * Schedules delayed preloads of ad units from static state. updateGroupConfig installs unit lists
 * per group, a map from unit to a groupPriorities key, and the per-group values; setCurrentGroup
 * picks the active group, and preloadNextUnits posts a PreloadTask for each unit outside it.
 * Posted tasks are kept in preloadTasks so cancelAllTasks can remove their callbacks, which
 * happens on group change and on reset. canLoadAd combines AdvertiseConfig.isAdDisabled with
 * RewardAdvertiseHelper.isIsRewardAdShow.
 */
package com.tormelin.advertise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.tormelin.common.ToastUtil;
import util.ThreadUtils;
import debug.DebugConfig;
import strings.StringUtils;

public class AdvertisePreloader {
    /**
     * Maps a unit id to a key of groupPriorities, not to a priority directly.
     */
    public static Map<String, Integer> unitIdToPriority = new HashMap<>();
    public static boolean preloadEnabled = false;
    public static String LOG_TAG = AdvertiseCache.LOG_TAG;
    public static HashMap<Integer, ArrayList<String>> groupUnitIds = new HashMap<>();
    public static HashMap<Integer, Integer> groupPriorities = new HashMap<>();
    public static ArrayList<PreloadTask> preloadTasks = new ArrayList<>();
    public static int currentGroup = 0;
    public static Set<String> excludedUnitIds = new HashSet<>();

    /**
     * Recreates the set if it was set to null, since the field is public and non-final.
     */
    public static void excludeUnitId(String unitId) {
        if (excludedUnitIds == null) {
            excludedUnitIds = new HashSet<>();
        }
        excludedUnitIds.add(unitId);
    }

    public static void cancelAllTasks() {
        for (PreloadTask task : preloadTasks) {
            ThreadUtils.removeCallbacks(task);
        }
        preloadTasks.clear();
    }

    public static void preloadNextUnits() {
        // Null when currentGroup has no entry; the loop below then skips no unit for group
        // membership.
        ArrayList<String> currentUnitIds = groupUnitIds.get(currentGroup);
        AdvertiseManager2.setAdKeyWords(currentUnitIds);
        List<String> allUnits = AdvertiseManager2.getAdKeyWords();
        if (allUnits == null || allUnits.isEmpty()) return;
        AdvertiseManager2.cancelAd();

        // Read again after cancelAd so the loop works on the list as it stands afterwards.
        allUnits = AdvertiseManager2.getAdKeyWords();
        if (allUnits == null || allUnits.isEmpty()) return;

        for (String unitId : allUnits) {
            if (currentUnitIds != null && currentUnitIds.contains(unitId)) {
                continue;
            }
            if (isExcluded(unitId)) {
                continue;
            }

            // The priority becomes the delay in seconds. Example: unit u maps to key 2 and
            // groupPriorities holds 2 to 3, so its task is posted 3000 ms later; a missing or
            // non-positive value gives 5 seconds.
            Integer priority = unitIdToPriority.get(unitId) == null ? null : groupPriorities.get(unitIdToPriority.get(unitId));
            if (priority == null || priority <= 0) {
                priority = 5;
            }
            scheduleTask(unitId, priority);
        }
    }

    public static void scheduleTask(String unitId, int delay) {
        PreloadTask task = new PreloadTask(unitId);
        preloadTasks.add(task);
        ThreadUtils.postDelayed(task, delay * 1000L);
    }

    public static void refresh() {
        AdvertiseManager2.cancelAd();
    }

    /**
     * Clears groups, priorities and tasks, but keeps unitIdToPriority, excludedUnitIds and
     * currentGroup.
     */
    public static void reset() {
        cancelAllTasks();
        AdvertiseManager2.prepareAd();
        groupUnitIds.clear();
        groupPriorities.clear();
        preloadTasks.clear();
    }

    public static void removeTask(PreloadTask task) {
        preloadTasks.remove(task);
    }

    public static void clearExcluded() {
        if (excludedUnitIds != null) {
            excludedUnitIds.clear();
        }
    }

    public static void unload(String... unitIds) {
        AdvertiseManager2.countAds(unitIds);

        if (DebugConfig.getInstance().isDebug()) {
            ToastUtil.showMessage("卸载激励广告结束." + "--------------------" + StringUtils.join(unitIds));
        }
    }

    /**
     * Switching group drops pending tasks of the old group; setting the same group keeps them.
     */
    public static void setCurrentGroup(int currentGroup) {
        if (AdvertisePreloader.currentGroup == currentGroup) {
            return;
        }
        cancelAllTasks();
        AdvertisePreloader.currentGroup = currentGroup;

        DebugConfig.getInstance().isDebug();
    }

    /**
     * Copies into the existing static maps, so references to them stay valid and the caller's maps
     * are not kept.
     */
    public static void updateGroupConfig(HashMap<Integer, ArrayList<String>> groupUnitIds, HashMap<Integer, Integer> groupPriorities, HashMap<String, Integer> unitIdToPriority) {
        AdvertisePreloader.groupUnitIds.clear();
        AdvertisePreloader.groupUnitIds.putAll(groupUnitIds);

        AdvertisePreloader.unitIdToPriority.clear();
        AdvertisePreloader.unitIdToPriority.putAll(unitIdToPriority);

        AdvertisePreloader.groupPriorities.clear();
        AdvertisePreloader.groupPriorities.putAll(groupPriorities);
    }

    public static boolean isExcluded(String unitId) {
        if (excludedUnitIds != null) {
            return excludedUnitIds.contains(unitId);
        }
        return false;
    }

    public static boolean canLoadAd() {
        return !AdvertiseConfig.isAdDisabled && !RewardAdvertiseHelper.isIsRewardAdShow();
    }
}
