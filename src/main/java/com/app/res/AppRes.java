package com.app.res;

import com.list.library.R;

/**
 * Resources of the com.app screens.
 */
public final class AppRes {

    /**
     * Slide and fade animations of ImmersiveActivity's bar and mask.
     */
    public static final class AnimRes {
        public static final int top_in = R.anim.immersive_top_in;
        public static final int top_out = R.anim.immersive_top_out;
        public static final int fade_in = R.anim.immersive_fade_in;
        public static final int fade_out = R.anim.immersive_fade_out;
    }
}
