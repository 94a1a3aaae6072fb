package my.extra4it.travelagent.MainApp;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picked picture into the bytes that are sent Base64-encoded to the server.
 */
public class AppHelper {

    public static byte[] getFileDataFromBitmap(Context context, Bitmap bitmap) {
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect and the size follows the pixel count.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
        return mByteArrayOutputStream.toByteArray();
    }
}
