/*
 * Holds one offer as built from the server's list: the constructor stores seventeen values, and
 * the getters hand them back unchanged. Only the liked flag can change after construction, through
 * setLiked; every other field is final. Two prices are kept. The constructor's price argument
 * becomes the price after the offer. The price before is passed separately near the end of the
 * argument list.
 */
package my.extra4it.travelagent.Model;

/**
 * One offer: a new price and date for one of a company's trips, shown with that trip's titles,
 * photo and currency; the trip's own price is the price before the offer.
 */
public class OfferModel {

    private final int mId, mCompany_id, mTrip_id;
    /**
     * The only non-final field, so a liked toggle can update this object without rebuilding the
     * offer.
     */
    private int mLiked;
    private final double mPriceAfter, mPriceBefore;
    private final String mCurrency, mDate, mSection, mType, mPhoto, mTitleAr, mTitleEn, mDetailsAr, mDetailsEn,
            mLogo, mWebsite;

    /**
     * Argument order matters because several neighbours share a type: price (after) is fifth,
     * priceBefore is sixteenth just after logo, and swapping them would show the two prices the
     * wrong way round without any error.
     */
    public OfferModel(int id, int company_id, int trip_id, int liked, double price, String currency, String date,
                      String section, String type, String photo, String titleAr, String titleEn, String detailsAr,
                      String detailsEn, String logo, double priceBefore, String website) {
        mId = id;
        mCompany_id = company_id;
        mTrip_id = trip_id;
        mLiked = liked;
        // The price argument is stored as the price after the offer, not as the trip's own price.
        mPriceAfter = price;
        mCurrency = currency;
        mDate = date;
        mSection = section;
        mType = type;
        mPhoto = photo;
        mTitleAr = titleAr;
        mTitleEn = titleEn;
        mDetailsAr = detailsAr;
        mDetailsEn = detailsEn;
        mLogo = logo;
        mPriceBefore = priceBefore;
        mWebsite = website;
    }

    public int getId() {
        return mId;
    }

    public int getCompany_id() {
        return mCompany_id;
    }

    public int getTrip_id() {
        return mTrip_id;
    }

    public int getLiked() {
        return mLiked;
    }

    /**
     * Replaces the flag in place; the other values stay as the constructor set them.
     */
    public void setLiked(int liked) {
        mLiked = liked;
    }

    public double getPriceAfter() {
        return mPriceAfter;
    }

    public double getPriceBefore() {
        return mPriceBefore;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getDate() {
        return mDate;
    }

    public String getSection() {
        return mSection;
    }

    public String getType() {
        return mType;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public String getTitleAr() {
        return mTitleAr;
    }

    public String getTitleEn() {
        return mTitleEn;
    }

    public String getDetailsAr() {
        return mDetailsAr;
    }

    public String getDetailsEn() {
        return mDetailsEn;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getWebsite() {
        return mWebsite;
    }
}
