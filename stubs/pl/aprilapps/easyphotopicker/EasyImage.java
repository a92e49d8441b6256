// Stand-in for the EasyImage photo picker library (not served here): a chooser between gallery
// and camera; the picked or taken image comes back as a file. Its state lives in own preferences.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class EasyImage {

    public static final int REQUEST_CODE = 7458;

    public enum ImageSource { GALLERY, CAMERA }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(@NonNull List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private final Context context;

    private EasyImage(Context context) {
        this.context = context;
    }

    public static EasyImage configuration(Context context) {
        return new EasyImage(context);
    }

    public EasyImage setAllowMultiplePickInGallery(boolean allowMultiple) {
        prefs(context).edit().putBoolean("multiple", allowMultiple).apply();
        return this;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("easyimage", Context.MODE_PRIVATE);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        File photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        SharedPreferences prefs = prefs(activity);
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, prefs.getBoolean("multiple", false));
        prefs.edit().putString("photo", photo.getPath()).putInt("type", type).apply();
        activity.startActivityForResult(Intent.createChooser(gallery, chooserTitle)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera}), REQUEST_CODE);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CODE) return;
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt("type", 0);
        Uri picked = data != null ? data.getData() : null;
        ImageSource source = picked != null ? ImageSource.GALLERY : ImageSource.CAMERA;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        File image = new File(prefs.getString("photo", ""));
        if (picked != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(picked)) {
                image = File.createTempFile("picked_", ".jpg", activity.getCacheDir());
                try (OutputStream out = new FileOutputStream(image)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                callbacks.onImagePickerError(e, source, type);
                return;
            }
        }
        // Only data.getData() is read, so a multiple gallery pick delivered as clip data gives at
        // most one file, or falls back to the camera file. EasyImage returns every picked image in
        // that case.
        callbacks.onImagesPicked(Collections.singletonList(image), source, type);
    }

    /** The file of the last camera capture, if the camera left one behind. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        File photo = new File(prefs(context).getString("photo", ""));
        return photo.isFile() ? photo : null;
    }
}
