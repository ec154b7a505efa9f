package com.quararen.base.been;

/**
 * The blacklist state between the user and a peer: black 1 when the peer has blacklisted the
 * user; status 0 when sending is allowed, else msg says why not.
 */
public class BlackStatusBean {
    public int black;
    public int status;
    public String msg;
}
