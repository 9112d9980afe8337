/*
 * Server-chosen update methods read by GoogleUpdateHelper: off, or prefer immediate.
 */
package app.advert;

public class  UpdateConstants {
    public static final int OPTION_ONE = 1; // 不进行应用内更新检查
    public static final int OPTION_TWO = 2; // 优先使用立即更新
}
