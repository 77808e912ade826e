/*
 * Plain data holder for one folder tile: its icon resource, id, table name, display title and
 * creation date.
 */
package com.qualevel.prashant.pocketbookmarkpro;

public class GridData {

    int icon;
    int id;
    String tableName;
    String folderTitle, dateCreated;

    public GridData(int icon, int id, String tableName, String folderTitle, String dateCreated) {
        this.icon = icon;
        this.id = id;
        this.tableName = tableName;
        this.folderTitle = folderTitle;
        this.dateCreated = dateCreated;
    }
}
