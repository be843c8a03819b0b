package com.app.data;

import java.io.Serializable;

/**
 * Where the content of an immersive viewer (ImmersiveActivity, ChapterInfo) comes from.
 */
public class DataConfig implements Serializable {
}
