package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * One photo of a user's album (UserInfoModel.photo_list): its image address.
 */
public class AlbumModel implements Serializable {
    private String path;

    public String getPath() { return path; }
}
