package my.extra4it.travelagent.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import my.extra4it.travelagent.Activity.HomeActivity;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

/**
 * Settings page: the language, English or Arabic, set as on the start screen; the home screen
 * then opens again in that language.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * The page takes no parameters; the two are those every page of HomeActivity is made with.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        UtilsNour.onFindViewByIdFragment(view, R.id.bSettingLangEng).setOnClickListener(this);
        UtilsNour.onFindViewByIdFragment(view, R.id.bSettingLangArb).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Any other clicked view still restarts the home screen, with the language unchanged.
        switch (view.getId()) {
            case R.id.bSettingLangEng:
                // "en_US" gives language en with country US; "ar" gives a language only.
                UtilsNour.onSetLocal(getActivity(), "en_US");
                break;
            case R.id.bSettingLangArb:
                UtilsNour.onSetLocal(getActivity(), "ar");
                break;
        }
        // The locale is set before the new screen starts, so HomeActivity inflates in it. finish
        // drops this screen so back does not return to the old language.
        startActivity(new Intent(getActivity(), HomeActivity.class));
        getActivity().finish();
    }
}
