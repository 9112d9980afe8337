/*
 * Part of the stand-in server (see StubServer): the welfare side of the app, answered from the
 * server's state: daily sign-in and its calendar, replenishing missed days, the Sunday lottery,
 * and the home screen's advert popup.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Action ids: 40046 the sign-in page (opening it signs the user in for today, once a day, for
 * StubServer.SIGN_IN_REWARD gift coins), 40047 replenish a missed day of this week (uses one of the
 * replenish chances), 40048 the prizes of a signed Sunday's lottery, 40049 draw that lottery once,
 * 1031 the ways to earn gift money (today's sign-in, putting a book on the shelf; each active until
 * done), 40034 the home screen's advert popup (a book of StubData whose tap puts it on the cloud shelf;
 * none when advertBookId names no book) or, before it, the shelf offer's charge action (OfferApi). Dates are "yyyyMMdd".
 */
public class WelfareApi {
    /** The lottery's prizes: gift coins. */
    static final int[] PRIZES = {5, 10, 20, 30, 50, 100};

    private final StubServer server;
    /** The book the popup advertises; 0 for no popup. */
    public long advertBookId = StubData.BOOKS[1].id;
    /** Days signed in, and the ones of them replenished. */
    public final TreeSet<String> signedDays = new TreeSet<>();
    private final TreeSet<String> replenished = new TreeSet<>();
    public int replenishChances = 1;
    /** Days the server's calendar runs ahead of the machine's (a server in another time zone, or a test). */
    public int clockOffsetDays;
    /** Ratings received: "score|tagIds|content". */
    public final java.util.List<String> ratings = new java.util.ArrayList<>();
    /** Lotteries drawn: date to the prize's index. */
    private final Map<String, Integer> drawn = new LinkedHashMap<>();

    WelfareApi(StubServer server) {
        this.server = server;
    }

    JSONObject answer(int act, Map<String, String> p, String base) {
        switch (act) {
            case 40046:
                return signPage(base);
            case 40047:
                return replenish(p.get("date"));
            case 40048:
                return lotteryPrizes(p.get("date"), base);
            case 40049:
                return draw(p.get("date"));
            case 40034:
                return advert(base);
            case 1031:
                return giftMoneyWays(base);
            case 3901:
                return newcomerPage(base);
            case 3902:
                if (firstGiftPicked) {
                    return StubServer.error(10003, "The gift was picked already");
                }
                firstGiftPicked = true;
                addGiftMoney(FIRST_GIFT);
                return StubServer.ok().fluentPut("errMsg", "+" + FIRST_GIFT + " gift coins");
            case 3903:
                return claimDayTask(StubServer.parseLong(p.get("taskId"), -1));
            case 3904:
                dailyNotify = "1".equals(p.get("isOpen"));
                return StubServer.ok();
            case 10008:
                return ratingOffer();
            case 100081:
                return tagPage((int) StubServer.parseLong(p.get("pi"), 1));
            case 10009:
                return rate(p);
            default:
                return StubServer.error(StubServer.NOT_SERVED, "action " + act + " is not served");
        }
    }

    /** The gift coins the user has. */
    public int giftMoney() {
        synchronized (server) {
            return server.giftMoney;
        }
    }

    private JSONObject signPage(String base) {
        String today = day(0);
        boolean wasSigned = signedDays.contains(today);
        if (!wasSigned) {
            sign(today);
        }
        JSONArray items = new JSONArray();
        int signedThisWeek = 0;
        int missed = 0;
        for (String date : week()) {
            boolean signed = signedDays.contains(date);
            boolean past = date.compareTo(today) < 0;
            signedThisWeek += signed ? 1 : 0;
            missed += !signed && past ? 1 : 0;
            boolean sunday = date.equals(week()[6]);
            items.add(new JSONObject()
                    .fluentPut("date", date)
                    .fluentPut("type", signed ? 0 : -1)
                    .fluentPut("stat", signed ? (replenished.contains(date) ? 3 : 1) : (past ? 2 : 0))
                    .fluentPut("currentDay", date.equals(today))
                    .fluentPut("canLottery", sunday && signed && !drawn.containsKey(date)));
        }
        int run = 0;
        for (int i = 0; signedDays.contains(day(-i)); i++) {
            run++;
        }
        JSONArray books = new JSONArray();
        for (StubData.Book b : StubData.BOOKS) {
            books.add(new JSONObject().fluentPut("bookName", b.title)
                    .fluentPut("cover", base + "/cover/" + b.id + ".png")
                    .fluentPut("href", "ndaction:pushtoshelf(bookId=" + b.id + "&toast=1)"));
        }
        JSONArray prizes = new JSONArray();
        for (Map.Entry<String, Integer> e : drawn.entrySet()) {
            prizes.add(new JSONObject().fluentPut("imgSrc", prizeImage(base, e.getValue()))
                    .fluentPut("title", e.getKey()).fluentPut("countStr", PRIZES[e.getValue()] + " coins"));
        }
        return StubServer.ok()
                .fluentPut("isSigned", wasSigned)
                .fluentPut("todayGiftNum", StubServer.SIGN_IN_REWARD)
                .fluentPut("canBackChance", replenishChances)
                .fluentPut("signCount", run)
                .fluentPut("notSignCount", missed)
                .fluentPut("weekTotalCoin", signedThisWeek * StubServer.SIGN_IN_REWARD)
                .fluentPut("rank", signedThisWeek / 7f)
                .fluentPut("backCanGetGift", StubServer.SIGN_IN_REWARD)
                .fluentPut("backCanGetExp", 1)
                .fluentPut("backRule", "A missed day of this week can be replenished once per chance.")
                .fluentPut("descript", "Sign in every day for " + StubServer.SIGN_IN_REWARD
                        + " coins; a signed Sunday opens the lottery.")
                .fluentPut("flowWx", "")
                .fluentPut("todayRecommend", "Books for today")
                .fluentPut("todayRecommendType", 1)
                .fluentPut("todayRecommend_Books", books)
                .fluentPut("todayRecommend_Subject", new JSONArray())
                .fluentPut("books", books)
                .fluentPut("signItems", items)
                .fluentPut("banners", new JSONArray())
                .fluentPut("lotteryItems", prizes)
                .fluentPut("advTitle", "")
                .fluentPut("moreTitle", "")
                .fluentPut("lastLotteryLink", "")
                .fluentPut("signRuleLink", "");
    }

    private JSONObject replenish(String date) {
        if (date == null || !java.util.Arrays.asList(week()).contains(date) || date.compareTo(day(0)) >= 0) {
            return StubServer.error(10003, "Only a past day of this week can be replenished");
        }
        if (signedDays.contains(date)) {
            return StubServer.error(10003, "That day is signed already");
        }
        if (replenishChances <= 0) {
            return StubServer.error(10003, "No replenish chances left");
        }
        replenishChances--;
        replenished.add(date);
        sign(date);
        return StubServer.ok().fluentPut("errMsg", "Replenished: +" + StubServer.SIGN_IN_REWARD + " coins");
    }

    private JSONObject lotteryPrizes(String date, String base) {
        if (!isSignedSunday(date)) {
            return StubServer.error(10003, "Sign in on Sunday to draw");
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < PRIZES.length; i++) {
            items.add(new JSONObject().fluentPut("lotteryId", i + 1).fluentPut("imgSrc", prizeImage(base, i)));
        }
        return StubServer.ok().fluentPut("items", items).fluentPut("canLottery", true)
                .fluentPut("lotteryed", drawn.containsKey(date)).fluentPut("awardLog", "");
    }

    private JSONObject draw(String date) {
        if (!isSignedSunday(date)) {
            return StubServer.error(10003, "Sign in on Sunday to draw");
        }
        if (drawn.containsKey(date)) {
            return StubServer.error(10003, "This lottery was drawn already");
        }
        // the prize follows from the date and the days signed, so each Sunday draws its own
        int index = Math.floorMod(date.hashCode() + signedDays.size(), PRIZES.length);
        drawn.put(date, index);
        synchronized (server) {
            server.giftMoney += PRIZES[index];
        }
        return StubServer.ok().fluentPut("errMsg", "")
                .fluentPut("id", index + 1).fluentPut("num", PRIZES[index]).fluentPut("type", 0)
                .fluentPut("rewardStr", "You won %s coins");
    }

    private boolean isSignedSunday(String date) {
        return date != null && date.equals(week()[6]) && signedDays.contains(date);
    }

    private void sign(String date) {
        signedDays.add(date);
        synchronized (server) {
            server.giftMoney += StubServer.SIGN_IN_REWARD;
            server.signDays++;
            if (date.equals(day(0))) {
                server.lastSignDay = StubServer.today();
            }
        }
    }

    private static String prizeImage(String base, int index) {
        return base + "/cover/" + StubData.BOOKS[index % StubData.BOOKS.length].id + ".png";
    }

    /** Today of the server (its clock moved by clockOffsetDays) moved by the given days, as "yyyyMMdd". */
    String day(int offset) {
        Calendar c = now();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    /** This week's days, Monday first. */
    String[] week() {
        Calendar c = now();
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        String[] days = new String[7];
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        for (int i = 0; i < 7; i++) {
            days[i] = f.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private JSONObject giftMoneyWays(String base) {
        boolean signed = signedDays.contains(day(0));
        StubData.Book book = StubData.BOOKS[StubData.BOOKS.length - 1];
        boolean shelved = server.shelf.containsKey(book.id);
        JSONArray items = new JSONArray();
        items.add(new JSONObject().fluentPut("icon", base + "/cover/" + StubData.BOOKS[0].id + ".png")
                .fluentPut("title", "Daily sign-in")
                .fluentPut("subTitle", "+" + StubServer.SIGN_IN_REWARD + " gift coins a day")
                .fluentPut("buttonText", signed ? "Done" : "Sign in")
                .fluentPut("actionUrl", "ndaction:tosignin()")
                .fluentPut("isActive", !signed));
        items.add(new JSONObject().fluentPut("icon", base + "/cover/" + book.id + ".png")
                .fluentPut("title", "Put " + book.title + " on the shelf")
                .fluentPut("subTitle", "")
                .fluentPut("buttonText", shelved ? "Done" : "Add")
                .fluentPut("actionUrl", "ndaction:pushtoshelf(bookId=" + book.id + "&toast=1&appevaluate=1)")
                .fluentPut("isActive", !shelved));
        return StubServer.ok().fluentPut("items", items);
    }

    static final int FIRST_GIFT = 50;
    static final int[] DAY_TASK_REWARDS = {20, 30, 50};
    public boolean firstGiftPicked;
    public boolean dailyNotify;
    /** Day tasks (1 to 3) whose reward was claimed. */
    public final TreeSet<Integer> claimedTasks = new TreeSet<>();

    /** Whether the user still has newcomer welfare to get (the side menu then shows its entry). */
    public boolean isNewcomer() {
        return !firstGiftPicked || claimedTasks.size() < DAY_TASK_REWARDS.length;
    }

    /** 0 to do, 1 done, 2 claimed: day 1 is signing in today; the other days are not done here. */
    private int taskStatus(int day) {
        if (claimedTasks.contains(day)) {
            return 2;
        }
        return day == 1 && signedDays.contains(day(0)) ? 1 : 0;
    }

    private JSONObject newcomerPage(String base) {
        JSONObject first = new JSONObject().fluentPut("title", "Your welcome gift")
                .fluentPut("getBtnName", "Pick it").fluentPut("giftName", FIRST_GIFT + " gift coins")
                .fluentPut("greetings", base + "/cover/" + StubData.BOOKS[0].id + ".png")
                .fluentPut("surplusTime", 0).fluentPut("surplusTimeStr", "Picked")
                .fluentPut("surplusTitle", "Your gift is in your account").fluentPut("isGet", firstGiftPicked);
        JSONArray tasks = new JSONArray();
        for (int d = 1; d <= DAY_TASK_REWARDS.length; d++) {
            tasks.add(new JSONObject().fluentPut("taskId", d).fluentPut("dayTitle", "Day " + d)
                    .fluentPut("taskTitle", d == 1 ? "Sign in today" : "Read for 10 minutes")
                    .fluentPut("reward", "+" + DAY_TASK_REWARDS[d - 1] + " gift coins")
                    .fluentPut("status", taskStatus(d)).fluentPut("isToday", d == 1)
                    .fluentPut("readUrl", d == 1 ? "ndaction:tosignin()" : "ndaction:lastread()"));
        }
        JSONArray welfares = new JSONArray();
        welfares.add(new JSONObject().fluentPut("title", "Welcome gift").fluentPut("desc", FIRST_GIFT + " gift coins to start reading")
                .fluentPut("imgUrl", base + "/cover/" + StubData.BOOKS[0].id + ".png"));
        welfares.add(new JSONObject().fluentPut("title", "Day tasks").fluentPut("desc", "Gift coins for each day of the first days")
                .fluentPut("imgUrl", base + "/cover/" + StubData.BOOKS[1].id + ".png"));
        JSONObject second = new JSONObject().fluentPut("title", "Newcomer tasks").fluentPut("subTitle", "Three days of rewards")
                .fluentPut("welfareInfoList", welfares)
                .fluentPut("dayTaskCarouselInfo", new JSONObject().fluentPut("title", "Day tasks").fluentPut("isOpen", dailyNotify)
                        .fluentPut("trailerRemarkInfo", new JSONArray().fluentAdd(new JSONObject()
                                .fluentPut("trailerTitle", "Tomorrow").fluentPut("trailerRemark", "Read 10 minutes for "
                                        + DAY_TASK_REWARDS[1] + " gift coins"))))
                .fluentPut("dayTaskContentInfo", tasks).fluentPut("endTip", "Tasks end after the third day");
        JSONArray books = new JSONArray();
        for (StubData.Book b : StubData.BOOKS) {
            books.add(new JSONObject().fluentPut("bookId", b.id).fluentPut("bookName", b.title)
                    .fluentPut("imgUrl", base + "/cover/" + b.id + ".png").fluentPut("cName", "Novel")
                    .fluentPut("fullStat", "Complete").fluentPut("sumCount", b.chapters.length + " chapters")
                    .fluentPut("introduce", "By " + b.author)
                    .fluentPut("readUrl", "ndaction:readonline(bookid=" + b.id + ")")
                    .fluentPut("pushToShelf", "ndaction:pushtoshelf(bookId=" + b.id + "&toast=1)"));
        }
        JSONObject third = new JSONObject().fluentPut("title", "Popular with newcomers").fluentPut("bookInfo", books)
                .fluentPut("categoryInfo", new JSONObject().fluentPut("title", "Categories").fluentPut("subTitle", "Find your kind of book")
                        .fluentPut("moreUrl", "").fluentPut("categoryInfoList", new JSONArray()
                                .fluentAdd(new JSONObject().fluentPut("cID", 1).fluentPut("cName", "Romance").fluentPut("categoryUrl", ""))
                                .fluentAdd(new JSONObject().fluentPut("cID", 2).fluentPut("cName", "Fantasy").fluentPut("categoryUrl", ""))
                                .fluentAdd(new JSONObject().fluentPut("cID", 3).fluentPut("cName", "Mystery").fluentPut("categoryUrl", ""))));
        return StubServer.ok().fluentPut("noviceFirstInfo", first).fluentPut("noviceSecondInfo", second)
                .fluentPut("noviceThirdInfo", third).fluentPut("explainUrl", "");
    }

    private JSONObject claimDayTask(long day) {
        if (day < 1 || day > DAY_TASK_REWARDS.length) {
            return StubServer.error(10003, "No such task");
        }
        if (taskStatus((int) day) != 1) {
            return StubServer.error(10003, taskStatus((int) day) == 2 ? "The reward was claimed already" : "The task is not done yet");
        }
        claimedTasks.add((int) day);
        addGiftMoney(DAY_TASK_REWARDS[(int) day - 1]);
        return StubServer.ok().fluentPut("errMsg", "+" + DAY_TASK_REWARDS[(int) day - 1] + " gift coins");
    }

    private void addGiftMoney(int coins) {
        synchronized (server) {
            server.giftMoney += coins;
        }
    }

    static final String[] RATING_TAGS = {"Too many ads", "Pages load slowly", "Hard to find books",
            "Prices", "Reader settings", "Few new books"};
    static final int TAGS_PER_PAGE = 3;

    private JSONObject ratingOffer() {
        for (String rating : ratings) {
            // a happy user is not asked again; an unhappy one may be, after more reading
            if (rating.charAt(0) >= '4') {
                return StubServer.error(StubServer.NOT_SERVED, "already rated");
            }
        }
        return tagPage(1).fluentPut("source", "shelf").fluentPut("hasRefresh", true);
    }

    private JSONObject tagPage(int page) {
        int pages = (RATING_TAGS.length + TAGS_PER_PAGE - 1) / TAGS_PER_PAGE;
        int pi = (page - 1) % pages + 1;
        JSONArray tags = new JSONArray();
        for (int i = (pi - 1) * TAGS_PER_PAGE; i < Math.min(RATING_TAGS.length, pi * TAGS_PER_PAGE); i++) {
            tags.add(new JSONObject().fluentPut("id", i + 1).fluentPut("name", RATING_TAGS[i]));
        }
        return StubServer.ok().fluentPut("index", 1).fluentPut("tagList", tags)
                .fluentPut("pagination", new JSONObject().fluentPut("pageIndex", pi).fluentPut("pageSize", TAGS_PER_PAGE));
    }

    private JSONObject rate(Map<String, String> p) {
        int score = (int) StubServer.parseLong(p.get("score"), 0);
        if (score < 1 || score > 5) {
            return StubServer.error(10003, "A rating is 1 to 5 stars");
        }
        ratings.add(score + "|" + (p.get("tagIds") == null ? "" : p.get("tagIds")) + "|"
                + (p.get("content") == null ? "" : p.get("content")));
        return StubServer.ok().fluentPut("errMsg", "Thank you for rating");
    }

    private Calendar now() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, clockOffsetDays);
        return c;
    }

    private JSONObject advert(String base) {
        JSONArray list = new JSONArray();
        StubData.Book b = StubData.find(advertBookId);
        if (b != null) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            long now = System.currentTimeMillis();
            list.add(new JSONObject()
                    .fluentPut("beginTime", f.format(new Date(now - 86400000L)))
                    .fluentPut("endTime", f.format(new Date(now + 86400000L)))
                    .fluentPut("imgSrc", base + "/cover/" + b.id + ".png")
                    .fluentPut("href", "ndaction:pushtoshelf(bookId=" + b.id + "&toast=1)")
                    .fluentPut("sensorsData", ""));
        }
        return StubServer.ok().fluentPut("chargeNdaction", server.offers.chargeAction()).fluentPut("popInfoList", list);
    }
}
