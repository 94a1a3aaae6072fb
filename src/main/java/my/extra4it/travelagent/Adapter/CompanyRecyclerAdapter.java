/*
 * Fills a RecyclerView with one item_company row per CompanyModel: the company name in the current
 * locale, a logo loaded by Picasso, and a browse button. Pressing browse opens
 * CompanyDetailsActivity with the whole list and the tapped index, so the details screen can look
 * up the chosen company itself. The caller's list is kept by reference, so getItemCount and every
 * bind read its current contents.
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

import my.extra4it.travelagent.Activity.CompanyDetailsActivity;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.CompanyModel;
import my.extra4it.travelagent.R;

public class CompanyRecyclerAdapter extends RecyclerView.Adapter<CompanyRecyclerAdapter.Holder> {
    private final ArrayList<CompanyModel> mArray;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public CompanyRecyclerAdapter(Context context, ArrayList<CompanyModel> models) {
        super();
        this.mArray = models;
        this.mContext = context;
        // Fetched once from the context's system service and reused for every row the adapter
        // creates.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against it.
        View view = mLayoutInflater.inflate(R.layout.item_company, parent, false);
        Holder mHolder = new Holder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        CompanyModel companyModel = mArray.get(position);

        String local = UtilsNour.onGetCurrentLocal(mContext);
        // onGetCurrentLocal gives "en" or "ar", so a recycled row always gets this company's name.
        if (local.equalsIgnoreCase("en") || local.equalsIgnoreCase("en_us"))
            holder.mTextViewCompanyText.setText(companyModel.getNameEn());
        else if (local.equalsIgnoreCase("ar"))
            holder.mTextViewCompanyText.setText(companyModel.getNameAr());

        // A null or empty photo both fall back to the grey placeholder; a non-empty name is
        // appended to the image base URL.
        if (companyModel.getPhoto() != null) {
            if (companyModel.getPhoto().equalsIgnoreCase("")) {
                Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewLogo);
            } else {
                Picasso.with(mContext).load(Constants.Full_Image_Url + companyModel.getPhoto()).fit().into(holder.mImageViewLogo);
            }
        } else {
            Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewLogo);
        }

        // A new listener replaces the old one on every bind, so a recycled holder opens the
        // company it now shows; position is the value captured when this bind ran.
        holder.mButtonBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntentDetails = new Intent(mContext, CompanyDetailsActivity.class);
                // This extra requires CompanyModel to be Parcelable; the whole list travels under
                // "CompanyModels" and the index under "position", e.g. tapping the third row sends
                // position 2.
                mIntentDetails.putParcelableArrayListExtra("CompanyModels", mArray);
                mIntentDetails.putExtra("position", position);
                mContext.startActivity(mIntentDetails);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArray.size();
    }

    /**
     * Looks the three views up once when the row is created, so each bind only sets their content.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView mImageViewLogo;
        private final TextView mTextViewCompanyText;
        private final Button mButtonBrowse;

        public Holder(View itemView) {
            super(itemView);
            this.mImageViewLogo = (ImageView) UtilsNour.onFindViewByIdFragment(itemView, R.id.ivCompanyItemLogo);
            this.mTextViewCompanyText = (TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvCompanyItemText);
            this.mButtonBrowse = (Button) UtilsNour.onFindViewByIdFragment(itemView, R.id.bCompanyItemBrowse);
        }
    }
}
