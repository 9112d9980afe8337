package com.tormelin.analytics;

/** Page sources and positions the pay pages report their elements under. */
public final class AnalyticsConstants {

    private AnalyticsConstants() {
    }

    /** The coin recharge page. */
    public static final class PayPage {
        public static final String ELEMENT = "coin_recharge_page";

        private PayPage() {
        }
    }

    /** The sign card page. */
    public static final class SignPage {
        public static final String pageId = "sign_card_page";

        private SignPage() {
        }
    }

    /** The VIP cards of the VIP page. */
    public static final class VipCardPosition {
        public static final String POSITION = "vip_card";

        private VipCardPosition() {
        }
    }

    /** The SVIP cards of the VIP page. */
    public static final class VipPayPosition {
        public static final String POSITION = "svip_card";

        private VipPayPosition() {
        }
    }
}
