package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart's Easing: the easing curves an animation can follow. */
public class Easing {
    public enum EasingOption {
        EaseInSine
    }
}
