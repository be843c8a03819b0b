/*
 * Plain holder for a contents group's title, subtitle, image items, count and url.
 */
package com.app.ui.model;

import java.util.List;

import modulebase.db.entity.ImageItem;

/**
 * 目录组
 */
public class ContentGroup {
    public String title;
    public String subtitle;
    public List<ImageItem> groups;
    public int count;
    public String url;
}
