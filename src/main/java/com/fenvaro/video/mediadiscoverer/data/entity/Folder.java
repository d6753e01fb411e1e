package com.fenvaro.video.mediadiscoverer.data.entity;

/** A row of the "folder" table: a MediaStore bucket holding videos. */
public class Folder {
    public long id;
    public String name;
    public String path;
    public int videoCount;
    public long dateModified;
}
