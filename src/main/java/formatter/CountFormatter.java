package formatter;

/** Short forms of counts for display: 12500 becomes "12.5K", 3200000 "3.2M"; unit follows the number. */
public final class CountFormatter {
    private CountFormatter() {
    }

    /** count as a number with unit after it; text that is no number is given back as it is. */
    public static String format(String count, String unit) {
        long n;
        try {
            n = Long.parseLong(count.trim());
        } catch (RuntimeException e) {
            return count;
        }
        String text;
        if (n >= 1_000_000L) {
            text = shorten(n / 100_000L) + "M";
        } else if (n >= 10_000L) {
            text = shorten(n / 100L) + "K";
        } else {
            text = String.valueOf(n);
        }
        return unit == null ? text : text + unit;
    }

    /** tenths as "12.5", or "12" when the tenth is 0. */
    private static String shorten(long tenths) {
        return tenths % 10 == 0 ? String.valueOf(tenths / 10) : tenths / 10 + "." + tenths % 10;
    }
}
