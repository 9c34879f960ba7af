/*
 * Plain mutable holder for a photo record, made of an id, a folder name and two path strings, read
 * and written through getters and setters that do no checks.
 */
package com.belnorex.lock.video.photo.hide.locker.model;

public class HidePhotoModel {

    String id;
    String folderName;
    String imgCurrentPath;
    String imgPath;

    /**
     * The id is not set here, so it stays null until setId is called.
     */
    public HidePhotoModel(String imgCurrentPath, String imgPath, String folderName) {
        this.imgCurrentPath = imgCurrentPath;
        this.imgPath = imgPath;
        this.folderName = folderName;

    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public HidePhotoModel(){}

    public String getFolderName() {
        return folderName;
    }

    public String getId() {
        return id;
    }

    public String getImgCurrentPath() {
        return imgCurrentPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgCurrentPath(String imgCurrentPath) {
        this.imgCurrentPath = imgCurrentPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

}
