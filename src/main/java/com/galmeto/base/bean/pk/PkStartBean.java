/*
 * The data of a PK start message, all inside the nested msg, whose fields have getters only. The r
 * and s prefixes pair each uid with its level, score and play-url list for the two anchors.
 * minContribution is kept as text.
 */
package com.galmeto.base.bean.pk;

import java.util.List;

/** IM message that a PK starts: both anchors (r and s sides), their levels, scores and streams. */
public class PkStartBean {
    /**
     * Holds null if the message had no msg part, so callers must check it before reading any
     * field.
     */
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private int is_new_pk;
        private int pk_grab_time;
        /**
         * This is a string, not a number, so callers must parse it before comparing it with a
         * score.
         */
        private String minContribution;
        private String ruid;
        private String suid;
        private int rLevel;
        private int rScore;
        private int sLevel;
        private int sScore;
        /**
         * These stream lists can be null or empty, so callers should check their size before
         * reading an index.
         */
        private List<String> rplayUrl;
        private List<String> splayUrl;

        public int getIs_new_pk() {
            return is_new_pk;
        }

        public int getPk_grab_time() {
            return pk_grab_time;
        }

        public String getMinContribution() {
            return minContribution;
        }

        public String getRuid() {
            return ruid;
        }

        public String getSuid() {
            return suid;
        }

        public int getrLevel() {
            return rLevel;
        }

        public int getrScore() {
            return rScore;
        }

        public int getsLevel() {
            return sLevel;
        }

        public int getsScore() {
            return sScore;
        }

        public List<String> getRplayUrl() {
            return rplayUrl;
        }

        public List<String> getSplayUrl() {
            return splayUrl;
        }
    }
}
