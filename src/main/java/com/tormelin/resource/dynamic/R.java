package com.tormelin.resource.dynamic;

public final class R {

    public static final class attr {
        public static final int size_auto_scale = 2130969792;
    }

    public static final class Ids {
        public final static int tag_auto_size_disable;
        public final static int tag_auto_size_done;
        public final static int tag_auto_size_layout_params_done;

        static {
            tag_auto_size_disable = 2131299568;
            tag_auto_size_done = 2131299569;
            tag_auto_size_layout_params_done = 2131299570;
        }
    }

    public static final class styleable {
        public static final int dynamic_resource_size_auto_scale = 0;

        public static final int[] sizeAutoScaleAttrs = new int[]{
                R.attr.size_auto_scale
        };
    }
}
