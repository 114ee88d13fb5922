package com.qq.e.ads;

/** Stand-in for Tencent GDT's ad base (not served): keeps the bidding notices it is sent. */
public class LiteAbstractAD {
    public int winPrice = -1;
    public int lossPrice = -1;
    public String lossWinner;

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String winner) {
        lossPrice = price;
        lossWinner = winner;
    }
}
