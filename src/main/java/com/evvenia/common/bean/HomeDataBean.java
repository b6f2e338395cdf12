/*
 * Carries the home screen payload in public fields read through plain getters: a background image
 * URL, a list of banners, one games entry with its image, and a list of featured users with id,
 * nickname and avatar. The three nested types are static, so each can be built and filled on its
 * own. No field has an initial value, so each list or object stays null until something fills it,
 * and callers should check before iterating.
 */
package com.evvenia.common.bean;

import java.util.List;

/**
 * Home screen data: background image, banners, the games entry and the featured users.
 */
public class HomeDataBean {

    public String showImageUrl;
    public List<BannerBean> banner;
    public GamesBean games;
    public List<ShowUsersBean> showUsers;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public GamesBean getGames() {
        return games;
    }

    public String getShowImageUrl() {
        return showImageUrl;
    }

    public List<ShowUsersBean> getShowUsers() {
        return showUsers;
    }

    /**
     * One banner: url is its link, image is its picture, and param is an int passed along with it.
     */
    public static class BannerBean {

        public String url;
        public String image;
        public int param;

        public String getImage() {
            return image;
        }

        public int getParam() {
            return param;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class GamesBean {

        public String image;

        public String getImage() {
            return image;
        }
    }

    public static class ShowUsersBean {

        public int id;
        public String nickname;
        public String avatar;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
