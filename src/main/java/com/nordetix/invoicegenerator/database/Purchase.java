package com.nordetix.invoicegenerator.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * A line item of an invoice. Deleting the parent Invoice row also deletes its purchases through
 * the CASCADE foreign key.
 */
@Entity(tableName = "purchases", foreignKeys = {@ForeignKey(entity = Invoice.class,
        parentColumns = "id",
        childColumns = "invoiceId",
        onDelete = ForeignKey.CASCADE)})
public class Purchase {
    @PrimaryKey
    @NonNull
    private String mId;
    // Indexed because it is the foreign-key column. A null value is not checked against invoices,
    // so a purchase can exist before setInvoiceId links it.
    @ColumnInfo(name = "invoiceId", index = true)
    private String mInvoiceId;
    @ColumnInfo(name = "itemId")
    private String mItemId;
    @ColumnInfo(name = "name")
    private String mName;
    @ColumnInfo(name = "quantity")
    private int mQuantity;
    @ColumnInfo(name = "price")
    private Double mPrice;
    @ColumnInfo(name = "temp")
    private int mTemp;
    @ColumnInfo(name = "date")
    private String mDate;
    @ColumnInfo(name = "reset")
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
