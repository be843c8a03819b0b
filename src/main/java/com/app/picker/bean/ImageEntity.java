package com.app.picker.bean;

import java.io.Serializable;

/**
 * An image the selector returns: its file (path) and, once the caller prepared it, the file to
 * upload (uploadPath).
 */
public class ImageEntity implements Serializable {
    public String path;
    public String uploadPath;

    public ImageEntity(String path) {
        this.path = path;
    }
}
