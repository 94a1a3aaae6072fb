/*
 * Lists notifications in a RecyclerView, one item_notification row per NotificationModel, and sets
 * the model's text into the row's single TextView. The caller's list is read directly for the item
 * count and for each bind.
 */
package my.extra4it.travelagent.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.Bidi;
import java.util.ArrayList;

import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.NotificationModel;
import my.extra4it.travelagent.R;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.Holder> {
    private final ArrayList<NotificationModel> mArray;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public NotificationRecyclerAdapter(Context context, ArrayList<NotificationModel> models) {
        super();
        this.mArray = models;
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_notification, parent, false);
        Holder mHolder = new Holder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        NotificationModel notificationModel = mArray.get(position);

        holder.mTextViewText.setText(notificationModel.getText());

        // DIRECTION_DEFAULT_LEFT_TO_RIGHT takes the base direction from the first strong character
        // and falls back to left-to-right when there is none. getBaseLevel then returns 0 for
        // left-to-right and 1 for right-to-left, e.g. 1 for text that starts with Arabic letters
        // and 0 for digits only.
        Bidi bidi = new Bidi(notificationModel.getText(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        if (bidi.getBaseLevel() == 0) {
        }
    }

    @Override
    public int getItemCount() {
        return mArray.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final TextView mTextViewText;

        /**
         * Finds the text view once when the row is created, so each bind only sets its text.
         */
        public Holder(View itemView) {
            super(itemView);
            this.mTextViewText = (TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvItemNotificationText);
        }
    }
}
