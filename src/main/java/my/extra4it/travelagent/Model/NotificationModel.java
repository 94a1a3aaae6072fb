package my.extra4it.travelagent.Model;

/**
 * One notification of the logged-in user: its text only.
 */
public class NotificationModel {

    private final String mText;

    public NotificationModel(String text) {
        // Keeps the text as given; a null text is stored and returned unchanged.
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
