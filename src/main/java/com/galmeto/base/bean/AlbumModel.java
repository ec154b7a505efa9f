package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * Borrowed (owner: lead): type only, as UserInfoModel needs it.
 */
public class AlbumModel implements Serializable {
}
