/*
 * Holds one notification entry as public fields, with a nested ByUserBean describing another user,
 * and getters and setters that only read or write single fields. The outer class has its own
 * nickname and avatar alongside those in by_user. Nothing copies one pair into the other, so they
 * can differ and readers must pick which to show. by_user is null until set, so reading through it
 * needs a null check.
 */
package com.evvenia.common.bean;

public class ResNewAddFanBean {

    public int id;
    /**
     * owner_aid, aid and param_id are independent ints; no code here checks that they refer to
     * existing records or differ from each other.
     */
    public int owner_aid;
    public int aid;
    public String nickname;
    public String avatar;
    public String content;
    public String notify_type;
    public int param_id;
    public String toward_type;
    public String param_title;
    /**
     * is_have_read and is_by_system are int flags rather than booleans, so any int can be stored
     * and unset ones read 0.
     */
    public int is_have_read;
    public String created_at;
    public String updated_at;
    /**
     * Typed Object while created_at and updated_at are String, so this value needs a runtime type
     * check before use.
     */
    public Object deleted_at;
    public int is_by_system;
    /**
     * system_title and system_relation_url are set independently of is_by_system; nothing clears
     * them when that flag is 0.
     */
    public String system_title;
    public String system_relation_url;
    public ByUserBean by_user;

    public int getAid() {
        return aid;
    }

    public String getAvatar() {
        return avatar;
    }

    public ByUserBean getBy_user() {
        return by_user;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Object getDeleted_at() {
        return deleted_at;
    }

    public int getId() {
        return id;
    }

    public int getIs_by_system() {
        return is_by_system;
    }

    public int getIs_have_read() {
        return is_have_read;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public int getOwner_aid() {
        return owner_aid;
    }

    public int getParam_id() {
        return param_id;
    }

    public String getParam_title() {
        return param_title;
    }

    public String getSystem_relation_url() {
        return system_relation_url;
    }

    public String getSystem_title() {
        return system_title;
    }

    public String getToward_type() {
        return toward_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBy_user(ByUserBean by_user) {
        this.by_user = by_user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDeleted_at(Object deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_by_system(int is_by_system) {
        this.is_by_system = is_by_system;
    }

    public void setIs_have_read(int is_have_read) {
        this.is_have_read = is_have_read;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public void setOwner_aid(int owner_aid) {
        this.owner_aid = owner_aid;
    }

    public void setParam_id(int param_id) {
        this.param_id = param_id;
    }

    public void setParam_title(String param_title) {
        this.param_title = param_title;
    }

    public void setSystem_relation_url(String system_relation_url) {
        this.system_relation_url = system_relation_url;
    }

    public void setSystem_title(String system_title) {
        this.system_title = system_title;
    }

    public void setToward_type(String toward_type) {
        this.toward_type = toward_type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * ByUserBean's id is not tied by any code to the outer aid or owner_aid, and its
     * relation_status is a bare int with no range enforced here.
     */
    public static class ByUserBean {

        public int id;
        public String nickname;
        public String avatar;
        public int age;
        /**
         * age and agedesc are stored apart, so changing one through its setter leaves the other as
         * it was.
         */
        public String agedesc;
        public int relation_status;

        public int getAge() {
            return age;
        }

        public String getAgedesc() {
            return agedesc;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRelation_status() {
            return relation_status;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAgedesc(String agedesc) {
            this.agedesc = agedesc;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRelation_status(int relation_status) {
            this.relation_status = relation_status;
        }
    }
}
