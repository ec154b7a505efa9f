package com.quararen.base.been;

/**
 * An anchor's fan group: its name and level.
 */
public class FansGroupInfoModel {
    public String fans_name;
    public int fans_level;
}
