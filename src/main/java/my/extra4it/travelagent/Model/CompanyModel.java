/*
 * Record of one company with final fields: a numeric id and seventeen text fields. The fields
 * cover location, contacts, photo, subscription, social links, and Arabic and English name and
 * details. The Parcel constructor and writeToParcel must use the same order: the int id first,
 * then the strings in constructor order.
 */
package my.extra4it.travelagent.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One company account as the server lists it. Parcelable so that the company list can be handed
 * to the company details screen.
 */
public class CompanyModel implements Parcelable {

    private final int mId;
    /**
     * Any of these may be null, as Parcel.writeString and readString carry null values.
     */
    private final String mLat, mLang, mEmail, mPhone, mAddress, mWebsite, mPhoto, mSubscription, mFacebook,
            mTwitter, mYoutube, mInstagram, mLinkedin, mNameAr, mDetailsAr, mNameEn, mDetailsEn;

    public CompanyModel(int id, String lat, String lang, String email, String phone, String address, String website,
                        String photo, String subscription, String facebook, String twitter, String youtube,
                        String instagram, String linkedin, String nameAr, String detailsAr, String nameEn,
                        String detailsEn) {
        mId = id;
        mLat = lat;
        mLang = lang;
        mEmail = email;
        mPhone = phone;
        mAddress = address;
        mWebsite = website;
        mPhoto = photo;
        mSubscription = subscription;
        mFacebook = facebook;
        mTwitter = twitter;
        mYoutube = youtube;
        mInstagram = instagram;
        mLinkedin = linkedin;
        mNameAr = nameAr;
        mDetailsAr = detailsAr;
        mNameEn = nameEn;
        mDetailsEn = detailsEn;
    }

    protected CompanyModel(Parcel in) {
        // Java evaluates the arguments left to right, so the reads follow the order writeToParcel
        // wrote: the id, then the seventeen strings from mLat to mDetailsEn.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    /**
     * Android uses CREATOR to rebuild CompanyModel objects and arrays when a parcelled list is
     * read back, for example from Intent extras.
     */
    public static final Creator<CompanyModel> CREATOR = new Creator<CompanyModel>() {
        @Override
        public CompanyModel createFromParcel(Parcel in) {
            return new CompanyModel(in);
        }

        @Override
        public CompanyModel[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new CompanyModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or reordering a field needs the same change in the Parcel constructor,
        // or every later value is read into the wrong field.
        dest.writeInt(mId);
        dest.writeString(mLat);
        dest.writeString(mLang);
        dest.writeString(mEmail);
        dest.writeString(mPhone);
        dest.writeString(mAddress);
        dest.writeString(mWebsite);
        dest.writeString(mPhoto);
        dest.writeString(mSubscription);
        dest.writeString(mFacebook);
        dest.writeString(mTwitter);
        dest.writeString(mYoutube);
        dest.writeString(mInstagram);
        dest.writeString(mLinkedin);
        dest.writeString(mNameAr);
        dest.writeString(mDetailsAr);
        dest.writeString(mNameEn);
        dest.writeString(mDetailsEn);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public int getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public String getFacebook() {
        return mFacebook;
    }

    public String getTwitter() {
        return mTwitter;
    }

    public String getYoutube() {
        return mYoutube;
    }

    public String getInstagram() {
        return mInstagram;
    }

    public String getLinkedin() {
        return mLinkedin;
    }

    public String getNameAr() {
        return mNameAr;
    }

    public String getNameEn() {
        return mNameEn;
    }
}
