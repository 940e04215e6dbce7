/*
 * Order data bean. The game fills the product, price, CP order number, server and user; XTPayModel
 * fills the game and channel. XTOrderPayActivity displays the name, description and price, and
 * posts every field.
 */
package com.ixtalor.open;

/**
 * An order from the game; the price is in fen. XTPayModel adds the game and channel before the
 * pay screen shows it and posts it.
 */
public class OrderInfo {
    /**
     * Sent as product_name and also shown as the order's title.
     */
    private String productName;
    private String productDesc;
    /**
     * Whole fen, not yuan. For example, 1234 is shown as ¥12.34 and posted as "1234".
     */
    private int productPrice;
    /**
     * Posted as cp_number.
     */
    private String cpNumber;
    /**
     * This field and the three below are posted as server_id, server_name, user_id and user_name.
     */
    private String gameServerId;
    private String gameServerName;
    private String gameUserId;
    private String gameUserName;
    /**
     * Posted as game_id and game_name, together with the field below.
     */
    private String gameID;
    private String gameName;
    /**
     * Posted as channel_id and channel_name, together with the field below.
     */
    private String channelID;
    private String channelName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public String getCpNumber() {
        return cpNumber;
    }

    public void setCpNumber(String cpNumber) {
        this.cpNumber = cpNumber;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getGameID() {
        return gameID;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
