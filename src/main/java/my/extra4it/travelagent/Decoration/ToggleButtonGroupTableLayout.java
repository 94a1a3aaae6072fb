package my.extra4it.travelagent.Decoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TableLayout;

/**
 * A radio group laid out as a table: the radio buttons sit in table rows, and checking one, by a
 * tap or in code, unchecks the others.
 */
public class ToggleButtonGroupTableLayout extends TableLayout implements CompoundButton.OnCheckedChangeListener {

    private RadioButton mCheckedRadioButton;

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every addView overload of ViewGroup ends here, so rows added by inflation and rows added in
     * code both get their radio buttons hooked.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        onListenToRadioButtons(child);
    }

    /**
     * Finds only buttons already inside the view when it is added; a button put into a row later
     * is not hooked. Setting the listener replaces any listener the button had.
     */
    private void onListenToRadioButtons(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(this);
            // A button checked in the layout takes the group's check. If two are checked, the
            // later one wins.
            if (((RadioButton) view).isChecked()) {
                onCheckedChanged((RadioButton) view, true);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                onListenToRadioButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            if (mCheckedRadioButton != null && mCheckedRadioButton != button) {
                // This re-enters the listener with checked false while the field still holds the
                // old button, which clears the field. The new button must therefore be stored
                // after this call.
                mCheckedRadioButton.setChecked(false);
            }
            mCheckedRadioButton = (RadioButton) button;
        } else if (mCheckedRadioButton == button) {
            mCheckedRadioButton = null;
        }
    }

    /**
     * The id of the checked radio button, or View.NO_ID when none is checked.
     */
    public int getCheckedRadioButtonId() {
        return mCheckedRadioButton == null ? View.NO_ID : mCheckedRadioButton.getId();
    }
}
