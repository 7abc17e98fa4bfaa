/*
 * Room entity for one row of client_table. The constructor sets every stored column, and the
 * getters expose them read-only. The DAO inserts, updates, searches and deletes these rows by id.
 */
package com.nordetix.invoicegenerator.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "client_table")
public class Client {

    /**
     * Primary key, so inserting a second client with the same id fails, and updates find the row
     * through it.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    private String mId;

    @ColumnInfo(name = "name")
    @NonNull
    private String mName;

    @ColumnInfo(name = "address")
    private String mAddress;

    @ColumnInfo(name = "date")
    @NonNull
    private String mDate;

    @ColumnInfo(name = "email")
    private String mEmail;

    @ColumnInfo(name = "phone")
    private String mPhone;

    @Ignore
    public boolean isSelected;

    public Client(@NonNull String id, @NonNull String name, String address, @NonNull String date, String email, String phone) {
        mId = id;
        mName = name;
        mAddress = address;
        mDate = date;
        mEmail = email;
        mPhone = phone;
        isSelected = false;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getDate() {
        return mDate;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }
}
