package com.galmeto.im;

/**
 * The logged-in user as the IM layer sees it. getUid carries the IM prefix; getSign is the IM
 * signature. DEFAULT is the logged-out user: empty strings and level 0.
 */
public interface UserinfoProvider {
    String getUid();

    String getSign();

    String getNickName();

    String getAvatar();

    int getLevel();

    UserinfoProvider DEFAULT = new UserinfoProvider() {
        @Override
        public String getUid() {
            return "";
        }

        @Override
        public String getSign() {
            return "";
        }

        @Override
        public String getNickName() {
            return "";
        }

        @Override
        public String getAvatar() {
            return "";
        }

        @Override
        public int getLevel() {
            return 0;
        }
    };
}
