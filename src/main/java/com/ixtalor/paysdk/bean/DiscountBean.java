/*
 * Data holder for one discount entry. It exposes each of its fourteen fields through a getter and
 * setter, with no checks, conversion or derived values.
 */
package com.ixtalor.paysdk.bean;

public class DiscountBean {
    private int id;
    private String name;
    /**
     * time_limit, threshold, amount and range are kept as strings, so any numeric comparison or
     * arithmetic on them must parse them first. A value that was never set is null.
     */
    private String time_limit;
    private String threshold;
    private String amount;
    private String range;
    /**
     * game_ids is held as one string, and this class does no splitting or lookup on it.
     */
    private String game_ids;
    /**
     * begintime, endtime and closetime are strings too, so no date parsing or ordering check
     * between them happens here.
     */
    private String begintime;
    private String endtime;
    /**
     * stock, status, total and is_receive, like id, are ints that read 0 until set, so a 0 cannot
     * be told apart from a value that was never assigned.
     */
    private int stock;
    private String closetime;
    private int status;
    private int total;
    private int is_receive;

    public String getAmount() {
        return amount;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getClosetime() {
        return closetime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getGame_ids() {
        return game_ids;
    }

    public int getId() {
        return id;
    }

    public int getIs_receive() {
        return is_receive;
    }

    public String getName() {
        return name;
    }

    public String getRange() {
        return range;
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public String getThreshold() {
        return threshold;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public int getTotal() {
        return total;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setClosetime(String closetime) {
        this.closetime = closetime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setGame_ids(String game_ids) {
        this.game_ids = game_ids;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
