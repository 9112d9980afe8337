/*
 * Stand-in server's part for the reading page (part of the stand-in of the app's server, which
 * can't be had): a chapter's pop (3907), the countdown reading task of the reward tasks (500431's
 * specialTask) and the activity banner that comes with the chapter list (readPageActivityInfo).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 3907: a book's first chapter pops an invitation to the ways of earning gift money; other chapters
 * have none. The reading task asks for {@link #TASK_SECONDS} seconds of reading, counted on the
 * server's clock from the first answer that holds it; the answer that finds them read (its link
 * now open) is the last one that holds it. The banner invites a user who has not signed in today.
 */
final class ReadPageApi {
    static final int CHAPTER_POP = 3907;
    static final int TASK_SECONDS = 10;

    /** When the reading task was first handed out (ms); 0 before. */
    private long taskStart;
    private boolean taskDone;

    static JSONObject pop(Map<String, String> p) {
        if (StubData.find(StubServer.parseLong(p.get("bookId"), -1)) == null) {
            return StubServer.error(10003, "no such book");
        }
        if (StubServer.parseLong(p.get("ChapterIndex"), -1) != 0) {
            return StubServer.ok().fluentPut("isShow", false);
        }
        return StubServer.ok().fluentPut("isShow", true).fluentPut("title", "Gift money for reading")
                .fluentPut("content", "Sign in, fill your shelf and read to earn gift coins.")
                .fluentPut("buttonText", "Earn now").fluentPut("ndAction", "ndaction:togiftmoney()");
    }

    /** The reading task while it is not done, else null. */
    synchronized JSONObject specialTask() {
        if (taskDone) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (taskStart == 0) {
            taskStart = now;
        }
        int need = (int) Math.max(0, TASK_SECONDS - (now - taskStart) / 1000);
        taskDone = need == 0;
        return new JSONObject().fluentPut("specialTaskStatus", 0)
                .fluentPut("title", "Read " + TASK_SECONDS + " seconds for gift coins")
                .fluentPut("needSeconds", need).fluentPut("totalSeconds", TASK_SECONDS)
                .fluentPut("link", "ndaction:togiftmoney()");
    }

    /** The chapter list's activity banner: today's sign-in while the user has not signed in today. */
    static JSONObject activityBanner(boolean signedToday, StubData.Book b, String base) {
        String icon = base + "/cover/" + b.id + ".png";
        return signedToday ? null : new JSONObject().fluentPut("info", "Sign in today: +" + StubServer.SIGN_IN_REWARD
                + " gift coins").fluentPut("iconBlack", icon).fluentPut("iconWhite", icon).fluentPut("link", "ndaction:tosignin()");
    }
}
