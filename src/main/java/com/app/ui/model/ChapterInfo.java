/*
 * Serializable holder pairing a chapter's image items with its DataConfig source and startIndex,
 * endIndex and total values.
 */
package com.app.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.app.data.DataConfig;
import modulebase.db.entity.ImageItem;

/**
 * 章节内容
 */
public class ChapterInfo implements Serializable {
    public ArrayList<ImageItem> items;
    public DataConfig source;
    public int startIndex;
    public int endIndex;
    public int total;
}
