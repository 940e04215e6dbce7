/*
 * Data bean for one gift. The gift adapters read only its name, game name, key, start time and end
 * time; the remaining fields are only set.
 */
package com.ixtalor.paysdk.bean;

/**
 * A gift (礼包) of the user's, as the gift list request returns it.
 */
public class GiftBean {
    private int id;
    private String name;
    private String game_icon;
    private String game_name;
    /**
     * The gift code the row displays.
     */
    private String key;
    /**
     * Kept as strings and shown exactly as received, joined with "~" in the row.
     */
    private String starttime;
    private String endtime;
    /**
     * An int, while the order and option game ids are strings.
     */
    private int game_id;
    private String instructions;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
