/*
 * Models one entry of a list as plain public fields, with getters and setters that read or assign
 * them with no checks, conversion or copying. Nested static classes describe the entry's author,
 * each comment with its writer and a related user, and each flowers entry with its own owner. Four
 * nested classes (OwnerBean, OwnerBeanX, RelationUserBean and OwnerBeanXX) declare the same six
 * fields but share no supertype. Code written for one cannot take another, and a field added to
 * one must be added to each. Nothing in the class ties fields together; for example,
 * flower_sum_count is never recomputed from flowers.
 */
package com.evvenia.common.bean;

import java.util.List;

public class SquareListBean {

    /**
     * Held as an int rather than a boolean; this class gives its values no meaning, and it stays 0
     * until set.
     */
    public int isMyself;
    public int aid;
    public String circle_type;
    public String content;
    public String created_at;
    /**
     * Set independently of the flowers list; no code here sums the total fields of flowers to
     * produce or check it.
     */
    public int flower_sum_count;
    public int id;
    /**
     * A single String; this class does no splitting or parsing of it, so any format inside is up
     * to the code that reads it.
     */
    public String images;
    /**
     * Another int flag, 0 by default, with no range check in its setter.
     */
    public int is_me_had_give;
    /**
     * Null until set, so callers reading owner.nickname or similar must check for null first.
     */
    public OwnerBean owner;
    public String updated_at;
    /**
     * The list fields start as null, not empty, so iterating comments, flowers, likes or
     * subject_types without a null check throws NullPointerException.
     */
    public List<CommentsBean> comments;
    public List<FlowersBean> flowers;
    /**
     * With a wildcard element type, readers get elements only as Object and must cast them. The
     * compiler also blocks adding anything but null through this reference.
     */
    public List<?> likes;
    public List<String> subject_types;

    public int getAid() {
        return aid;
    }

    public String getCircle_type() {
        return circle_type;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean and in
     * anyone else holding it.
     */
    public List<CommentsBean> getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getFlower_sum_count() {
        return flower_sum_count;
    }

    public List<FlowersBean> getFlowers() {
        return flowers;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public int getIsMyself() {
        return isMyself;
    }

    public int getIs_me_had_give() {
        return is_me_had_give;
    }

    public List<?> getLikes() {
        return likes;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public List<String> getSubject_types() {
        return subject_types;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setCircle_type(String circle_type) {
        this.circle_type = circle_type;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list change
     * this bean.
     */
    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setFlower_sum_count(int flower_sum_count) {
        this.flower_sum_count = flower_sum_count;
    }

    public void setFlowers(List<FlowersBean> flowers) {
        this.flowers = flowers;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIsMyself(int isMyself) {
        this.isMyself = isMyself;
    }

    public void setIs_me_had_give(int is_me_had_give) {
        this.is_me_had_give = is_me_had_give;
    }

    public void setLikes(List<?> likes) {
        this.likes = likes;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public void setSubject_types(List<String> subject_types) {
        this.subject_types = subject_types;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Author of the entry; its six fields match those of OwnerBeanX, RelationUserBean and
     * OwnerBeanXX, but none of these types can be assigned to another.
     */
    public static class OwnerBean {

        public int age;
        public String agedesc;
        public String avatar;
        public int id;
        public String nickname;
        /**
         * An int code with no meaning attached in this class; 0 when unset.
         */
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

    /**
     * One comment on the entry, carrying both its writer in owner and a second user in
     * relation_user.
     */
    public static class CommentsBean {

        public int aid;
        public String content;
        public String created_at;
        public int did;
        public int id;
        public OwnerBeanX owner;
        /**
         * A plain int kept beside the relation_user object; nothing here checks that it equals
         * relation_user.id.
         */
        public int relation_aid;
        /**
         * Null unless set; getRelation_user hands back whatever was stored, so callers must check
         * it.
         */
        public RelationUserBean relation_user;
        public String updated_at;

        public int getAid() {
            return aid;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getDid() {
            return did;
        }

        public int getId() {
            return id;
        }

        public OwnerBeanX getOwner() {
            return owner;
        }

        public int getRelation_aid() {
            return relation_aid;
        }

        public RelationUserBean getRelation_user() {
            return relation_user;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDid(int did) {
            this.did = did;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOwner(OwnerBeanX owner) {
            this.owner = owner;
        }

        public void setRelation_aid(int relation_aid) {
            this.relation_aid = relation_aid;
        }

        public void setRelation_user(RelationUserBean relation_user) {
            this.relation_user = relation_user;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Nested inside CommentsBean, so outside code names it CommentsBean.OwnerBeanX; it has the
         * same fields as the top-level OwnerBean but is a separate type.
         */
        public static class OwnerBeanX {

            public int age;
            public String agedesc;
            public String avatar;
            public int id;
            public String nickname;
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

        /**
         * Has the same six fields as OwnerBeanX; converting between the two requires copying each
         * field by hand.
         */
        public static class RelationUserBean {

            public int age;
            public String agedesc;
            public String avatar;
            public int id;
            public String nickname;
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

    /**
     * One flowers entry, made of a from_aid, an owner object and an int total, each set
     * independently.
     */
    public static class FlowersBean {

        /**
         * Kept separately from owner.id; nothing here requires the two to match.
         */
        public int from_aid;
        public OwnerBeanXX owner;
        /**
         * An unbounded int; the setter accepts negative values, and no code here adds totals
         * together.
         */
        public int total;

        public int getFrom_aid() {
            return from_aid;
        }

        public OwnerBeanXX getOwner() {
            return owner;
        }

        public int getTotal() {
            return total;
        }

        public void setFrom_aid(int from_aid) {
            this.from_aid = from_aid;
        }

        public void setOwner(OwnerBeanXX owner) {
            this.owner = owner;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Reached as FlowersBean.OwnerBeanXX; it is the fourth copy of the same six-field person
         * shape.
         */
        public static class OwnerBeanXX {

            public int age;
            public String agedesc;
            public String avatar;
            public int id;
            public String nickname;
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
}
