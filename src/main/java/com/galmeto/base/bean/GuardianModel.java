package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * One of a user's top guards (UserInfoModel.rankThreeList), shown by avatar.
 */
public class GuardianModel implements Serializable {
    private String avatar;

    public String getAvatar() { return avatar; }
}
