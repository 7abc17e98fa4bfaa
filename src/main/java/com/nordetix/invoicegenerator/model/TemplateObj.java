/*
 * Holds the data for one invoice in a mutable object: company and client contact strings, invoice
 * number and date, a list of Purchase rows, currency, discount, tax, bank details, terms, and
 * several flags. Its only behaviour is storing and returning values, with no checks, computation
 * or formatting. Colour is fixed when the object is built, and every other value starts at a
 * default and can change through its setter in any order.
 */
package com.nordetix.invoicegenerator.model;

import com.nordetix.invoicegenerator.database.Purchase;

import java.util.List;

public class TemplateObj {
    /**
     * These four flags default to false and are separate from the account name, account number,
     * bank name and terms strings below. Nothing in this class links a flag to its string, so
     * setting one leaves the other unchanged.
     */
    private boolean ac_name = false;
    private boolean ac_number = false;
    private boolean bk_name = false;
    private boolean bln_terms = false;

    //booleans
    private boolean mHasLogo = false;
    private boolean mHasSignature = false;

    //company info
    private String mCompanyName = "";
    private String mCompanyAddress = "";
    private String mCompanyPhone = "";
    private String mCompanyEmail = "";

    //client info
    private String mClientName = "";
    private String mClientAddress = "";
    private String mClientEmail = "";
    private String mClientPhone = "";

    //invoice info
    private String mInvoiceNumber = "";
    private String mDate = "";
    /**
     * Unlike the strings, the purchase list starts as null rather than empty. getPurchaseList
     * returns null until setPurchaseList is called, so a caller that loops over it must check for
     * null first.
     */
    private List<Purchase> mPurchaseList = null;

    private String mCurrency = "";
    /**
     * Discount and tax are stored exactly as given, with no range check or rounding, and this
     * class never works out totals from them.
     */
    private double mDiscount = 0.0;
    private double mTax = 0.0;
    private String mAccountNumber = "";
    private String mAccountName = "";
    private String mBankName = "";
    private String mTerms = "";

    //colors
    private int mColor;

    /**
     * Only the colour is set here, and every other field keeps its default until its setter runs.
     * For example, new TemplateObj(5) gives getColor() == 5, getDiscount() == 0.0 and
     * getCompanyName() equal to the empty string.
     */
    public TemplateObj(int colorP) {
        mColor = colorP;
    }

    //simple getters and setters

    public boolean getHasLogo() {
        return mHasLogo;
    }

    public void setHasLogo(boolean mHasLogo) {
        this.mHasLogo = mHasLogo;
    }

    public boolean getHasSignature() {
        return mHasSignature;
    }

    public void setHasSignature(boolean mHasSignature) {
        this.mHasSignature = mHasSignature;
    }

    public boolean getACName() {
        return ac_name;
    }

    public void setACName(boolean ac_name) {
        this.ac_name = ac_name;
    }

    public boolean getACNumber() {
        return ac_number;
    }

    public void setACNumber(boolean ac_number) {
        this.ac_number = ac_number;
    }

    public boolean getBKName() {
        return bk_name;
    }

    public void setBKName(boolean bk_name) {
        this.bk_name = bk_name;
    }

    public boolean getBLNTerms() {
        return bln_terms;
    }

    public void setBLNTerms(boolean bln_terms) {
        this.bln_terms = bln_terms;
    }

    public String getCompanyAddress() {
        return mCompanyAddress;
    }

    /**
     * Setters accept null without a check, so a String getter can return null even though the
     * fields start as empty strings.
     */
    public void setCompanyAddress(String mCompanyAddress) {
        this.mCompanyAddress = mCompanyAddress;
    }

    public String getClientEmail() {
        return mClientEmail;
    }

    public void setClientEmail(String mClientEmail) {
        this.mClientEmail = mClientEmail;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public String getInvoiceNumber() {
        return mInvoiceNumber;
    }

    public void setInvoiceNumber(String mInvoiceNumber) {
        this.mInvoiceNumber = mInvoiceNumber;
    }

    public List<Purchase> getPurchaseList() {
        return mPurchaseList;
    }

    public void setPurchaseList(List<Purchase> mPurchaseList) {
        // The caller's list reference is stored without a copy, so later changes the caller makes
        // to that list show up through getPurchaseList.
        this.mPurchaseList = mPurchaseList;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public double getDiscount() {
        return mDiscount;
    }

    public void setDiscount(double mDiscount) {
        this.mDiscount = mDiscount;
    }

    public double getTax() {
        return mTax;
    }

    public void setTax(double mTax) {
        this.mTax = mTax;
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public void setAccountNumber(String mAccountNumber) {
        this.mAccountNumber = mAccountNumber;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String mAccountName) {
        this.mAccountName = mAccountName;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String mBankName) {
        this.mBankName = mBankName;
    }

    public String getTerms() {
        return mTerms;
    }

    public void setTerms(String mTerms) {
        this.mTerms = mTerms;
    }

    public int getColor() {
        return mColor;
    }

    public String getClientPhone() {
        return mClientPhone;
    }

    public void setClientPhone(String mClientPhone) {
        this.mClientPhone = mClientPhone;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String mCompanyName) {
        this.mCompanyName = mCompanyName;
    }

    public String getCompanyPhone() {
        return mCompanyPhone;
    }

    public void setCompanyPhone(String mCompanyPhone) {
        this.mCompanyPhone = mCompanyPhone;
    }

    public String getCompanyEmail() {
        return mCompanyEmail;
    }

    public void setCompanyEmail(String mCompanyEmail) {
        this.mCompanyEmail = mCompanyEmail;
    }

    public String getClientName() {
        return mClientName;
    }

    public void setClientName(String mClientName) {
        this.mClientName = mClientName;
    }

    public String getClientAddress() {
        return mClientAddress;
    }

    public void setClientAddress(String mClientAddress) {
        this.mClientAddress = mClientAddress;
    }
}
