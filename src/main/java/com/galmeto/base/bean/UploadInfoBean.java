package com.galmeto.base.bean;

import java.util.List;

/**
 * What NewUploadMomentHelper uploads: the text, its kind (1 photos, 2 video) and the local files.
 */
public class UploadInfoBean {
    public String name;
    public String content;
    public int mine_type;
    public List<String> paths;
}
