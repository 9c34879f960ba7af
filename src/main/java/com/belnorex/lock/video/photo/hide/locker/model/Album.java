package com.belnorex.lock.video.photo.hide.locker.model;

/**
 * A gallery bucket: its name and the path of the image shown as its cover.
 */
public class Album {
    String name;
    String image;

    public Album(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
