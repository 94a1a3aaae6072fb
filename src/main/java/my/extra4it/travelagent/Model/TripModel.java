/*
 * Holds one trip and can be written to and rebuilt from an Android Parcel, so trips can travel in
 * intents. The main constructor stores fifteen values. writeToParcel writes three ints, one double
 * and eleven strings. The Parcel constructor reads them back in that exact order. CREATOR is the
 * hook Android calls to rebuild single trips and arrays of them. Only the liked flag is mutable. A
 * value set through setLiked travels with the trip only if it is set before the trip is written.
 */
package my.extra4it.travelagent.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One trip as the server lists it; titles and details come in Arabic and English. Parcelable so
 * that lists of trips can be handed to the edit and search result screens.
 */
public class TripModel implements Parcelable {

    private final int mId, mCompany_id;
    /**
     * Left non-final so setLiked can change it; it is written and read like the other ints.
     */
    private int mLiked;
    private final double mPrice;
    private final String mCurrency, mDate, mSection, mType, mPhoto, mTitleAr, mTitleEn, mDetailsAr, mDetailsEn,
            mLogo, mWebsite;

    public TripModel(int id, int company_id, int liked, double price, String currency, String date, String section,
                     String type, String photo, String titleAr, String titleEn, String detailsAr, String detailsEn,
                     String logo, String website) {
        mId = id;
        mCompany_id = company_id;
        mLiked = liked;
        mPrice = price;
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
        mWebsite = website;
    }

    /**
     * Java evaluates the arguments left to right, so the reads run in the same order as
     * writeToParcel's writes. That order is id, company id, liked, price, then currency through
     * website. Adding a field means adding it at the same place in both methods.
     */
    protected TripModel(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readDouble(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Android looks this static field up by name to rebuild trips; newArray only allocates, and
     * the slots stay null until filled.
     */
    public static final Creator<TripModel> CREATOR = new Creator<TripModel>() {
        @Override
        public TripModel createFromParcel(Parcel in) {
            return new TripModel(in);
        }

        @Override
        public TripModel[] newArray(int size) {
            return new TripModel[size];
        }
    };

    /**
     * The order of these writes is the contract with the Parcel constructor; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mCompany_id);
        dest.writeInt(mLiked);
        // Written as a double so the price keeps its fraction, for example 49.5 comes back as 49.5
        // and not 49.
        dest.writeDouble(mPrice);
        dest.writeString(mCurrency);
        dest.writeString(mDate);
        dest.writeString(mSection);
        dest.writeString(mType);
        dest.writeString(mPhoto);
        dest.writeString(mTitleAr);
        dest.writeString(mTitleEn);
        dest.writeString(mDetailsAr);
        dest.writeString(mDetailsEn);
        dest.writeString(mLogo);
        dest.writeString(mWebsite);
    }

    /**
     * Zero because the trip holds no file descriptors, only numbers and strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return mId;
    }

    public int getCompany_id() {
        return mCompany_id;
    }

    public int getLiked() {
        return mLiked;
    }

    public void setLiked(int liked) {
        mLiked = liked;
    }

    public double getPrice() {
        return mPrice;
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
