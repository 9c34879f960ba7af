/*
 * Plain mutable holder for a video record with the same shape as the photo model: an id, a folder
 * name and two video path strings, accessed through getters and setters that do no checks.
 */
package com.belnorex.lock.video.photo.hide.locker.model;

public class HideVideoModel {
    String id;
    String folderName;
    String videoPath;
    String videoCurrentPath;

    /**
     * The arguments come in the order current path, then path, then folder name; the id stays null
     * until setId is called.
     */
    public HideVideoModel(String videoCurrentPath,String videoPath,String folderName) {
        this.videoCurrentPath = videoCurrentPath;
        this.videoPath = videoPath;
        this.folderName = folderName;



    }

    /**
     * Leaves every field null.
     */
    public HideVideoModel(){}

    public String getFolderName() {
        return folderName;
    }

    public String getId() {
        return id;
    }

    public String getVideoCurrentPath() {
        return videoCurrentPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideoCurrentPath(String videoCurrentPath) {
        this.videoCurrentPath = videoCurrentPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

}
