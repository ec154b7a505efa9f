/*
 * A data holder with getters only. uid and collection_num are Strings, so any numeric sort or sum
 * must parse them first.
 */
package com.galmeto.base.bean;

/** A row of the treasure collection rank. */
public class CollectionModel {
    private String uid;
    private String avatar;
    private String nickname;
    private String collection_num;

    public String getUid() { return uid; }

    public String getAvatar() { return avatar; }

    public String getNickname() { return nickname; }

    public String getCollection_num() { return collection_num; }
}
