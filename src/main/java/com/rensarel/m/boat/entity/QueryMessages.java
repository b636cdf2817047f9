package com.rensarel.m.boat.entity;

/**
 * Not a BaseEntity; type and is_read are string codes compared as text.
 */
public class QueryMessages {
    public String id;
    public String type;//消息类型 1:在线 2：通知
    public String title;//消息标题
    public String content;//消息内容
    public String create_time;//创建时间
    public String is_read;//是否已读 0=否 1=是
}
