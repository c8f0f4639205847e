/*
 * Integer codes name each custom attachment kind, and each attachment passes its code to its
 * superclass or to CustomAttachParser.packData. The codes are not contiguous: 9 and 11 to 14 are
 * unassigned.
 */
package com.netease.nim.uikit.business.session.association.extension;

public interface CustomAttachmentType {
    /**
     * 猜拳
     */
    int Guess = 1;
    /**
     * 阅后即焚
     */
    int SnapChat = 2;
    /**
     * 贴图表情
     */
    int Sticker = 3;
    /**
     * 白板
     */
    int RTS = 4;
    /**
     * 红包
     */
    int RedPacket = 5;
    /**
     * 红包被打开
     */
    int OpenedRedPacket = 6;
    /**
     * 协议
     */
    int Association = 7;
    /**
     * 代付
     */
    int Replace = 8;
    /**
     * 网络文件
     */
    int NetFile = 10;

    /**
     * 合并转发
     */
    int MultiRetweet = 15;
}
