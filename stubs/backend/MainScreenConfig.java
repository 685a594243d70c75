package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's part of the config answer (/config/getConfig, ConfigBean): the right-top
 * menu entries, the free-time tasks and the user's share status. Nothing is unlocked by shares
 * yet; each task gives one hour, a few times a day.
 */
final class MainScreenConfig {

    /** The right-top menu of the main screen, in its order (IForceMainView.RightMenuType names). */
    static final String[] HOME_ENTRANCE = {"reward", "telegram", "share", "support", "task", "sub"};

    private MainScreenConfig() {
    }

    static void put(Map<String, Object> answer) {
        List<Map<String, Object>> entrance = new ArrayList<>();
        for (String name : HOME_ENTRANCE) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", name);
            entrance.add(item);
        }
        answer.put("homeEntrance", entrance);
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("removeAdSharingStatuse", 0);
        share.put("unlockShareStatus", 0);
        share.put("addServerShareStatus", 0);
        answer.put("userShareStatus", share);
        Map<String, Object> tasks = new LinkedHashMap<>();
        tasks.put("incentiveVideo", task(1, 3));
        tasks.put("share", task(1, 2));
        tasks.put("lucky", task(1, 1));
        answer.put("motivationalTask", tasks);
    }

    private static Map<String, Object> task(int hours, int timesPerDay) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("rewardValue", hours);
        task.put("rewardTimes", timesPerDay);
        return task;
    }
}
