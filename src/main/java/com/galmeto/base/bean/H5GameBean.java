/*
 * A mutable holder for one command: each field has a setter and a getter, and the nested DataBean
 * carries the command's data. It serializes to the JSON shape shown below.
 */
package com.galmeto.base.bean;

/**
 * A command sent to an H5 game page as JSON, e.g. {"game":"","type":"openGame","dataBean":{"anchorID":"..."}}.
 */
public class H5GameBean {
    private String game;
    private String type;
    private DataBean dataBean;

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Holds only anchorID, so a command whose data needs other values cannot carry them in this
     * type.
     */
    public static class DataBean {
        private String anchorID;

        public String getAnchorID() {
            return anchorID;
        }

        public void setAnchorID(String anchorID) {
            this.anchorID = anchorID;
        }
    }
}
