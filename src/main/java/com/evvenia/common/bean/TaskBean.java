/*
 * Holds one task record as fifteen public fields with matching getters and setters and no logic.
 * Times are kept as unparsed Strings, and codes as raw ints or Strings.
 */
package com.evvenia.common.bean;

public class TaskBean {

    public int id;
    /**
     * begin_time and end_time are both free Strings; no parsing happens here, and nothing checks
     * that begin_time comes before end_time.
     */
    public String begin_time;
    public String end_time;
    /**
     * Holds another task's id as a plain int; it is 0 when unset, and nothing here looks that task
     * up or checks that it exists.
     */
    public int front_task_id;
    public String task_type;
    public String task_range;
    public String task_desc;
    /**
     * An int with no range check; setDestination_value accepts zero or negative values.
     */
    public int destination_value;
    public String reward_type;
    /**
     * Paired with reward_type, but the two are set separately and this class checks no combination
     * of them.
     */
    public int reward_num;
    /**
     * An int code that getDisplay returns as-is; this class gives its values no meaning.
     */
    public int display;
    public String show_desc;
    /**
     * Kept as a String rather than an enum, so any value set is stored unchanged.
     */
    public String reward_status;
    public String created_at;
    public String updated_at;

    public String getBegin_time() {
        return begin_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getDestination_value() {
        return destination_value;
    }

    public int getDisplay() {
        return display;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getFront_task_id() {
        return front_task_id;
    }

    public int getId() {
        return id;
    }

    public int getReward_num() {
        return reward_num;
    }

    public String getReward_status() {
        return reward_status;
    }

    public String getReward_type() {
        return reward_type;
    }

    public String getShow_desc() {
        return show_desc;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public String getTask_range() {
        return task_range;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDestination_value(int destination_value) {
        this.destination_value = destination_value;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setFront_task_id(int front_task_id) {
        this.front_task_id = front_task_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReward_num(int reward_num) {
        this.reward_num = reward_num;
    }

    public void setReward_status(String reward_status) {
        this.reward_status = reward_status;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public void setShow_desc(String show_desc) {
        this.show_desc = show_desc;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public void setTask_range(String task_range) {
        this.task_range = task_range;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
