/*
 * Lists search-result trips in a RecyclerView, with one row per TripModel in the given list.
 * onBindViewHolder loads the logo with Picasso and sets the localized title, price and date. It
 * attaches a browse listener that copies every trip field into extras and opens
 * TripOfferDetailsActivity with type "Trip". Unlike the offer list, the details screen is started
 * with plain startActivity, so no result comes back to the caller.
 */
package my.extra4it.travelagent.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import my.extra4it.travelagent.Activity.TripOfferDetailsActivity;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.TripModel;
import my.extra4it.travelagent.R;

public class SearchResultRecyclerAdapter extends RecyclerView.Adapter<SearchResultRecyclerAdapter.Holder> {

    private final LayoutInflater mLayoutInflater;
    private final ArrayList<TripModel> mArray;
    private final Context mContext;
    /**
     * Forwarded unchanged to the details screen as MyCompany; this adapter does not use it to hide
     * anything.
     */
    private final boolean mCompany;

    public SearchResultRecyclerAdapter(Context context, ArrayList<TripModel> models,boolean company) {
        this.mArray=models;
        mCompany=company;
        this.mContext=context;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_search_result, parent, false);
        Holder mHolder = new Holder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the browse listener can capture the trip bound at this position.
        final TripModel tripModel=mArray.get(position);
        // A null or empty logo loads the grey placeholder; otherwise the path is appended to
        // Full_Image_Url and fitted to the view.
        if (tripModel.getLogo()!=null) {
            if (tripModel.getLogo().equalsIgnoreCase("")) {
                Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewLogo);
            } else {
                Picasso.with(mContext).load(Constants.Full_Image_Url + tripModel.getLogo()).fit().into(holder.mImageViewLogo);
            }
        }else{
            Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewLogo);
        }

        String Local = UtilsNour.onGetCurrentLocal(mContext);
        // onGetCurrentLocal gives "en" or "ar", so a recycled row always gets its own title.
        if (Local.equalsIgnoreCase("en") || Local.equalsIgnoreCase("en_us")) {
            holder.mTextViewText.setText(tripModel.getTitleEn());
        } else if (Local.equalsIgnoreCase("ar")) {
            holder.mTextViewText.setText(tripModel.getTitleAr());
        }


        // Price and currency are joined by a space; for example, 250 and the currency text give
        // "250 " followed by the currency.
        holder.mTextViewPrice.setText(tripModel.getPrice()+" "+tripModel.getCurrency());

        // The date is shown as stored, with none of the AvaTo prefix that offer rows add; the
        // details extra carries the same raw date.
        holder.mTextViewDate.setText(tripModel.getDate());

        holder.mButtonBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras match the offer adapter's keys except for the price-before key, which
                // trips do not send.
                Intent mIntentDetails = new Intent(mContext,TripOfferDetailsActivity.class);
                mIntentDetails.putExtra(Constants.TypeIntent,"Trip");
                mIntentDetails.putExtra(Constants.MyCompany,mCompany);
                mIntentDetails.putExtra(Constants.TripNameArIntent,tripModel.getTitleAr());
                mIntentDetails.putExtra(Constants.TripNameEnIntent,tripModel.getTitleEn());
                mIntentDetails.putExtra(Constants.TripDetailsArIntent,tripModel.getDetailsAr());
                mIntentDetails.putExtra(Constants.TripDetailsEnIntent,tripModel.getDetailsEn());
                mIntentDetails.putExtra(Constants.TripPriceIntent,tripModel.getPrice());
                mIntentDetails.putExtra(Constants.TripPhotoIntent,tripModel.getPhoto());
                mIntentDetails.putExtra(Constants.TripDateIntent,tripModel.getDate());
                mIntentDetails.putExtra(Constants.TripCurrencyIntent,tripModel.getCurrency());
                mIntentDetails.putExtra(Constants.TripCompanyIdIntent,tripModel.getCompany_id());
                mIntentDetails.putExtra(Constants.TripIdIntent,tripModel.getId());
                mIntentDetails.putExtra(Constants.TripLikedIntent,tripModel.getLiked());
                mIntentDetails.putExtra(Constants.TripSectionIntent,tripModel.getSection());
                mIntentDetails.putExtra(Constants.TripTypeIntent,tripModel.getType());
                mIntentDetails.putExtra(Constants.TripLogoIntent,tripModel.getLogo());
                mIntentDetails.putExtra(Constants.TripWebsiteIntent,tripModel.getWebsite());
                mContext.startActivity(mIntentDetails);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArray.size();
    }



    /**
     * Looks up the logo, title, date, price and browse views once per inflated row.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView mImageViewLogo;
        private final TextView mTextViewText,mTextViewDate;
        private final Button mButtonBrowse;
        private final TextView mTextViewPrice;

        public Holder(View itemView) {
            super(itemView);
            mImageViewLogo=(ImageView) UtilsNour.onFindViewByIdFragment(itemView, R.id.ivSearchItemLogo);
            mTextViewText=(TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvSearchItemText);
            mTextViewDate=(TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvSearchItemDate);
            mTextViewPrice=(TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvSearchItemPrice);
            mButtonBrowse=(Button) UtilsNour.onFindViewByIdFragment(itemView, R.id.bSearchItemShowDetails);
        }
    }
}
