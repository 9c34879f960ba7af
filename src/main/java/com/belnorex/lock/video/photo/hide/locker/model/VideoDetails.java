package com.belnorex.lock.video.photo.hide.locker.model;

/**
 * One gallery video as listed by the picker. The fields are read directly by the picker's grid.
 */
public class VideoDetails {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;
    public long sizeMB;

    public VideoDetails(long id, String name, String path, boolean isSelected, long sizeMB) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
        this.sizeMB = sizeMB;
    }
}
