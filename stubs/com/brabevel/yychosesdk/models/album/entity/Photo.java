// Stand-in for the maker's picture chooser: one chosen picture.
package com.brabevel.yychosesdk.models.album.entity;

public class Photo {
    public String path;
}
