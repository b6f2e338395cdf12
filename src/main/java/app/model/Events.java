/*
 * Event payload classes. Most are empty markers told apart only by their type;
 * ApiService.addFlower posts FlowerAddedEvent on EventBus.
 */
package app.model;

import com.evvenia.common.bean.UserInfoBean;
import com.evvenia.common.bean.UserPersonCenterBean;

public class Events {


    public static class LoginEvent {

    }

    public static class EmptyEvent {

    }

    public static class ToastEvent {

    }

    public static class RefreshEvent {

    }

    public static class UpdateEvent {

    }


    public static class ReplyEvent {
    }

    public static class LogoutEvent {
    }

    public static class CountEvent {


        /**
         * Set once by the constructor; the field is public, so it can also be read or changed
         * directly.
         */
        public int count;
        public CountEvent(int count) {
            this.count = count;
        }
        public int getCount(){
            return count;
        }
    }
    public static class FlowerAddedEvent {

    }


    public static class PersonCenterEvent {


        public UserPersonCenterBean personCenter;
        public PersonCenterEvent(UserPersonCenterBean bean) {
            this.personCenter = bean;
        }
        public UserPersonCenterBean getPersonCenter(){
            return personCenter;
        }
    }
    public static class UserInfoEvent {


        /**
         * Keeps the reference that was passed in, so later changes to that bean are visible to
         * whoever holds this event.
         */
        public UserInfoBean userInfo;
        public UserInfoEvent(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }
        public UserInfoBean getUserInfo(){
            return userInfo;
        }
    }



    public static class ExitEvent {

    }



    public static class FlagEvent {


        /**
         * Defaults to false, so the no-argument constructor yields an event whose flag is false.
         */
        public boolean flag = false;

        public FlagEvent() {

        }

        public boolean getFlag() {
            return flag;
        }

        public FlagEvent(boolean flag) {
            this.flag = flag;
        }
    }




}
