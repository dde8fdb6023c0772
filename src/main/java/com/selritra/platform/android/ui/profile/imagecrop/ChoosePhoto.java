package com.selritra.platform.android.ui.profile.imagecrop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a photo from the gallery or take one with the camera: creating it opens the chooser, whose result
 * comes back to the activity with request code 1001. handleGalleryResult or handleCameraResult then crops the picture to
 * a centred square in the app's cache and reports it with request code 1002; getCropImageUrl gives the cropped file.
 */
public class ChoosePhoto
{
	public static final int REQUEST_CHOOSE_PHOTO = 1001;
	public static final int REQUEST_CROP_PHOTO = 1002;
	private static final int CROP_SIZE = 512;

	private final Activity activity;
	private final Uri cameraUri;
	private final Uri cropUri;

	public ChoosePhoto(Activity activity)
	{
		this(activity, true);
	}

	/**
	 * With open false no chooser is opened: an activity recreated while the chooser was open builds one this way to
	 * handle the chooser's result.
	 */
	public ChoosePhoto(Activity activity, boolean open)
	{
		this.activity = activity;
		// The camera app is handed this place, so it is a content URI of the app's provider: a file URI throws on Android 7 and later.
		cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
				new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "camera_photo.jpg"));
		cropUri = Uri.fromFile(new File(activity.getCacheDir(), "cropped_photo.jpg"));
		if (!open)
		{
			return;
		}
		Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		Intent chooser = Intent.createChooser(gallery, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
		activity.startActivityForResult(chooser, REQUEST_CHOOSE_PHOTO);
	}

	public Uri getCameraUri()
	{
		return cameraUri;
	}

	public Uri getCropImageUrl()
	{
		return cropUri;
	}

	public void handleGalleryResult(Intent data)
	{
		crop(data.getData());
	}

	public void handleCameraResult(Uri uri)
	{
		crop(uri);
	}

	private void crop(Uri source)
	{
		try (InputStream in = activity.getContentResolver().openInputStream(source))
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
			{
				return;
			}
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
			Bitmap scaled = Bitmap.createScaledBitmap(square, Math.min(side, CROP_SIZE), Math.min(side, CROP_SIZE), true);
			try (OutputStream out = new FileOutputStream(cropUri.getPath()))
			{
				scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			activity.createPendingResult(REQUEST_CROP_PHOTO, new Intent().setData(cropUri), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)
					.send(Activity.RESULT_OK);
		}
		catch (Exception e)
		{
			Log.e("ChoosePhoto", "the photo could not be cropped", e);
		}
	}
}
