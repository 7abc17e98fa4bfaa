package com.nordetix.invoicegenerator.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One selected client or product id, kept in delete_table until the selection is deleted or
 * cleared. InvoiceDao finds the invoices to delete along with them through these rows.
 */
@Entity(tableName = "delete_table")
public class DeleteList {
    @PrimaryKey
    @ColumnInfo(name = "dtype")
    @NonNull
    private String mType;

    public DeleteList(@NonNull String mType) {
        this.mType = mType;
    }

    public String getType() {
        return mType;
    }
}
