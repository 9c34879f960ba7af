/*
 * Holds three strings, a count, a name and an image, each stored as given and exposed through its
 * own getter and setter.
 */
package com.belnorex.lock.video.photo.hide.locker.model;

public class VideoViewInfo {
    String Count;
    String Image;
    String Name;


    /**
     * The arguments come in the order count, name, then image, which is not the order the fields
     * are declared in.
     */
    public VideoViewInfo(String Count, String Name, String Image) {
        this.Count = Count;
        this.Name = Name;
        this.Image = Image;

    }

    public String getCount() {
        return Count;
    }

    public String getImage() {
        return Image;
    }

    public String getName() {
        return Name;
    }


    public void setCount(String Count) {
        this.Count = Count;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public void setName(String Name) {
        this.Name = Name;
    }


}
