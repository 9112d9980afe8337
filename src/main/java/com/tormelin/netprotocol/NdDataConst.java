package com.tormelin.netprotocol;

/**
 * Constants of the nd data protocol.
 */
public final class NdDataConst {

    private NdDataConst() {
    }

    /** The "readuserdo_type" of a readuserdo action. */
    public enum FrameUserDoType {
        NONE(0);

        public final int value;

        FrameUserDoType(int value) {
            this.value = value;
        }

        /** Maps the numeric text to its type; unknown or non-numeric text gives NONE. */
        public static FrameUserDoType toFrameUserDoType(String text) {
            int code;
            try {
                code = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return NONE;
            }
            for (FrameUserDoType type : values()) {
                if (type.value == code) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
