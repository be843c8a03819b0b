package com.zhy.view.flowlayout;

public final class ResourceIds {

    public static final class Styleable {
        public static final int TagFlowLayout_max_select = 0;
        public static final int TagFlowLayout_tag_gravity = 1;
        /**
         * Order must match the index constants above: index 0 is max_select and index 1 is
         * tag_gravity.
         */
        public static final int[] TagFlowLayout = {
                2130969085, 2130969263
        };
    }
}
