/*
 * Flags and display type as strings, plus a URL and an int code.
 */
package com.rensarel.m.boat.entity;

public class CustomContentEntity {

    public String isClick;
    public String isDisplay;
    public String displayType;
    public String url;
    public int code;
}
