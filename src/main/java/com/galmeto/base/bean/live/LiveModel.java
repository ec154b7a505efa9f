package com.galmeto.base.bean.live;

import java.io.Serializable;

/**
 * Borrowed (owner: lead): type only, as UserInfoModel needs it.
 */
public class LiveModel implements Serializable {
}
