/*
 * Plain data holder for one listed bookmark: icon resource, id, unique key, title, URL, date text
 * and description, all set once.
 */
package com.qualevel.prashant.pocketbookmarkpro;

public class MListData {

    int icon, id;
    String unique, title, url, date, descr;

    MListData(int icon, int id, String unique, String title, String url, String date, String descr) {
        this.id = id;
        this.icon = icon;
        this.unique = unique;
        this.title = title;
        this.url = url;
        this.date = date;
        this.descr = descr;
    }
}
