/*
 * Shows the signed-in user's notifications in a vertical list. onCreateView prepares the
 * RecyclerView, shows the progress overlay and starts the notifications request with the user id
 * stored in shared preferences, passing the fragment itself as the listener. The answer returns
 * through onNotificationsRequestData or onRequestError. Both hide the overlay and then fill the
 * list, show the no-notifications text, or show the error text in the same TextView.
 */
package my.extra4it.travelagent.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import my.extra4it.travelagent.Adapter.NotificationRecyclerAdapter;
import my.extra4it.travelagent.Decoration.VerticalSpaceItemDecoration;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.NotificationModel;
import my.extra4it.travelagent.R;

/**
 * Lists the logged-in user's notifications from the server.
 */
public class NotificationFragment extends Fragment implements RestfulRequests.NotificationsRequestData,
        RestfulRequests.RequestError {

    private RecyclerView mRecyclerViewNotifications;
    private RelativeLayout mRelativeLayoutProgress;
    /**
     * One TextView carries both the empty-list message and the error message.
     */
    private TextView mTextViewNoProducts;

    /**
     * The page takes no parameters; the two are those every page of HomeActivity is made with.
     */
    public static NotificationFragment newInstance(String param1, String param2) {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        mRecyclerViewNotifications = (RecyclerView) view.findViewById(R.id.rvNotifications);
        // Leaves 20 pixels under every notification row.
        mRecyclerViewNotifications.addItemDecoration(new VerticalSpaceItemDecoration(20));
        mRecyclerViewNotifications.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mTextViewNoProducts = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvNoProducts);
        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewByIdFragment(view, R.id.rlProgress);
        // The overlay stays visible until one of the two callbacks hides it.
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        // The user id comes from Constants.UserIdShardPref in MainApp's shared preferences.
        RestfulRequests.onNotificationsRestfulRequest(getActivity(), this,
                MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, ""), this, this);
        return view;
    }

    @Override
    public void onNotificationsRequestData(ArrayList<NotificationModel> mNotificationModelArrayList) {
        // The overlay is hidden before the visibility check, so it is cleared even when the answer
        // is then dropped.
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // An answer that comes after the user has left the screen finds no activity and is dropped.
        if (!isVisible()) {
            return;
        }
        // An empty list shows the no-notifications text, and no adapter is set on the
        // RecyclerView.
        if (mNotificationModelArrayList.isEmpty()) {
            mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.NoNotifications));
            mTextViewNoProducts.setVisibility(View.VISIBLE);
        } else {
            // Hides any message left on screen and gives the list to a new adapter.
            mTextViewNoProducts.setVisibility(View.GONE);
            mRecyclerViewNotifications.setAdapter(new NotificationRecyclerAdapter(getActivity(), mNotificationModelArrayList));
        }
    }

    @Override
    public void onRequestError() {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // An answer that comes after the user has left the screen finds no activity and is dropped.
        if (!isVisible()) {
            return;
        }
        // The error reuses the empty-list TextView, replacing its text with the general error
        // message.
        mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.ErrorMsg));
        mTextViewNoProducts.setVisibility(View.VISIBLE);
    }
}
