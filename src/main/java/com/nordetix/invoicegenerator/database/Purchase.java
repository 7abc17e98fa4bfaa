package com.nordetix.invoicegenerator.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A line item of an invoice. There is no foreign key: deleting the parent Invoice row leaves its
 * purchases, which InvoiceDao.deletePurchaseFromClient removes by the invoice id.
 */
@Entity(tableName = "purchase_table")
public class Purchase {
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    private String mId;
    // Not checked against invoices, so a purchase can exist before its invoice is saved.
    @ColumnInfo(name = "invoice_id")
    private String mInvoiceId;
    @ColumnInfo(name = "item_id")
    private String mItemId;
    @ColumnInfo(name = "name")
    private String mName;
    @ColumnInfo(name = "quantity")
    private int mQuantity;
    @ColumnInfo(name = "price")
    private Double mPrice;
    @ColumnInfo(name = "is_new")
    private int mTemp;
    @ColumnInfo(name = "date")
    private String mDate;
    @ColumnInfo(name = "is_deleted")
    private int mReset;

    // invoiceId, itemId, temp and reset are not constructor arguments. They start as null or 0 and
    // are filled in through the setters.
    public Purchase(@NonNull String mId, String mName, int mQuantity, Double mPrice, String mDate) {
        this.mId = mId;
        this.mName = mName;
        this.mQuantity = mQuantity;
        this.mPrice = mPrice;
        this.mDate = mDate;
    }

    public String getId() {
        return mId;
    }

    public String getInvoiceId() {
        return mInvoiceId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getName() {
        return mName;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public Double getPrice() {
        return mPrice;
    }

    public String getDate() {
        return mDate;
    }

    public int getTemp() {
        return mTemp;
    }

    public int getReset() {
        return mReset;
    }

    public void setInvoiceId(String mInvoiceId) {
        this.mInvoiceId = mInvoiceId;
    }

    public void setItemId(String mItemId) {
        this.mItemId = mItemId;
    }

    public void setTemp(int mTemp) {
        this.mTemp = mTemp;
    }

    public void setReset(int mReset) {
        this.mReset = mReset;
    }

}
