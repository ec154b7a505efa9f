package com.galmeto.base.bean;

/**
 * Borrowed (owner: lead): type only, as TabService names it.
 */
public class ConfigSmallAnchor {
}
