package com.galmeto.base.bean;

/**
 * The resource packs the main screen keeps current (/q100/resourcesv2): the game packs and the
 * beauty licence, each with its version and where to fetch it.
 */
public class ResourcesModel {
    public GameRes littleBee;
    public GameRes smashEggs;
    public GameRes dogGame;
    public GameRes sanguo;
    /** Absent on servers without the blind-box game. */
    public GameRes blindBox;
    public Licence sensearlic;

    public static class GameRes {
        public int version;
        public Data data;

        public static class Data {
            public String url;
        }
    }

    public static class Licence {
        public String version;
        public Data data;

        public static class Data {
            public String androidUrl;
        }
    }
}
