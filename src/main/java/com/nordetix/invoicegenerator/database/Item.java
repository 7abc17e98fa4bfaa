/*
 * Describes one catalogue entry that Room persists: a string id, name, description, price and
 * date, readable through getters only, plus an in-memory selection flag.
 */
package com.nordetix.invoicegenerator.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity stored in item_table and keyed by the non-null string mId.
 */
@Entity(tableName = "item_table")
public class Item {
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    private String mId;
    @ColumnInfo(name = "name")
    private String mName;
    @ColumnInfo(name = "description")
    private String mDescription;
    @ColumnInfo(name = "price")
    private Double mPrice;
    @ColumnInfo(name = "date")
    private String mDate;
    public boolean isSelected;


    /**
     * Argument order puts price before description, unlike the field order, so positional calls
     * must follow this signature.
     */
    public Item(@NonNull String mId, String mName, Double mPrice, String mDescription, String mDate) {
        this.mId = mId;
        this.mName = mName;
        this.mPrice = mPrice;
        this.mDescription = mDescription;
        this.mDate = mDate;
        this.isSelected = false;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public Double getPrice() {
        return mPrice;
    }

    public String getDate() {
        return mDate;
    }
}
