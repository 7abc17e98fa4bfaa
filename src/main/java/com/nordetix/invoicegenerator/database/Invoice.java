/*
 * Room entity for one row of invoice_table, tying a client id to the sender's company, bank,
 * contact and layout details. The constructor sets only the five identifying columns. Every other
 * column keeps its Java default (null for objects, 0 for the ints) until its setter runs, so
 * callers fill the rest with setters before passing the object to the DAO. Fields marked @Ignore
 * are never written to the table, and the DAO's search queries return extra client columns under
 * the same names.
 */
package com.nordetix.invoicegenerator.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "invoice_table")
public class Invoice {

    /**
     * Primary key: a second insert with the same id fails, and updates find the row through it.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @androidx.annotation.NonNull
    private String mId;

    /**
     * The DAO joins match this against client_table.id, so an invoice whose client row is missing
     * drops out of every joined query.
     */
    @ColumnInfo(name = "client_id")
    private String mClientId;

    /**
     * Stored as text, so "order by i.date" sorts character by character and follows time order
     * only if the saved format does.
     */
    @ColumnInfo(name = "date")
    @androidx.annotation.NonNull
    private String mDate;

    @ColumnInfo(name = "invoice_number")
    @androidx.annotation.NonNull
    private String mInvoiceNumber;

    @ColumnInfo(name = "company_name")
    @androidx.annotation.NonNull
    private String mCompanyName;

    /**
     * Not stored; it starts as an empty string rather than null, so code reading it needs no null
     * check.
     */
    @Ignore
    public String client_name="";

    @Ignore
    public String client_address="";

    @Ignore
    public String client_email="";

    @Ignore
    public String client_phone="";

    @ColumnInfo(name = "company_address")
    private String mCompanyAddress;

    @ColumnInfo(name = "logo")
    private String mLogo;

    @ColumnInfo(name = "snap")
    private String mSnap;

    @ColumnInfo(name = "template")
    private int mTemplate;

    @ColumnInfo(name = "dateVisible")
    private String mDateVisible;

    /**
     * Boxed Double, so it is null until setTax runs; unboxing a null into a double throws
     * NullPointerException.
     */
    @ColumnInfo(name = "tax")
    private Double mTax;

    /**
     * The same null rule as mTax applies to the discount.
     */
    @ColumnInfo(name = "discount")
    private Double mDiscount;

    @ColumnInfo(name = "terms")
    private String mTerms;

    @ColumnInfo(name = "phone_number")
    private String mPhoneNumber;

    @ColumnInfo(name = "email")
    private String mEmail;

    @ColumnInfo(name = "account_name")
    private String mAccountName;

    @ColumnInfo(name = "bank_name")
    private String mBankName;

    @ColumnInfo(name = "account_number")
    private String mAccountNumber;

    @ColumnInfo(name = "signature")
    private String mSignature;

    /**
     * The DAO's filtered searches keep rows whose value equals the isPaid argument exactly; it
     * stays 0 until setIsPaid runs.
     */
    @ColumnInfo(name = "is_paid")
    private int mIsPaid;

    @ColumnInfo(name = "color")
    private int mColor;

    /**
     * Not stored; it is false on construction because the constructor leaves it at the field
     * default.
     */
    @Ignore
    public boolean isSelected;

    /**
     * mTemplate, mColor and mIsPaid start at 0 here, and every reference column not passed in
     * starts at null.
     */
    public Invoice(@NonNull String id, @NonNull String date, @NonNull String company_name, @NonNull String invoice_number, String client_id) {
        mId = id;
        mClientId = client_id;
        mDate = date;
        mCompanyName = company_name;
        mInvoiceNumber = invoice_number;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public String getBankName() {
        return mBankName;
    }

    public String getClientId() {
        return mClientId;
    }

    public int getColor() {
        return mColor;
    }

    public String getCompanyAddress() {
        return mCompanyAddress;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public String getDate() {
        return mDate;
    }

    public String getDateVisible() {
        return mDateVisible;
    }

    public Double getDiscount() {
        return mDiscount;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getId() {
        return mId;
    }

    public String getInvoiceNumber() {
        return mInvoiceNumber;
    }

    public int getIsPaid() {
        return mIsPaid;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSnap() {
        return mSnap;
    }

    public Double getTax() {
        return mTax;
    }

    public int getTemplate() {
        return mTemplate;
    }

    public String getTerms() {
        return mTerms;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        mAccountNumber = accountNumber;

    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCompanyAddress(String companyAddress) {
        mCompanyAddress = companyAddress;
    }

    public void setDateVisible(String dateVisible) {
        mDateVisible = dateVisible;
    }

    public void setDiscount(Double discount) {
        mDiscount = discount;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setIsPaid(int isPaid) {
        mIsPaid = isPaid;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public void setSnap(String snap) {
        mSnap = snap;
    }

    public void setTax(Double tax) {
        mTax = tax;
    }

    public void setTemplate(int template) {
        mTemplate = template;
    }

    public void setTerms(String terms) {
        mTerms = terms;
    }
}
