/*
 * Downloads the image at the first address passed to execute on a background thread, scales it to
 * the width and height given to the constructor, and sets it on the view back on the main thread.
 */
package com.tortemex.outdoor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the given address, scales it to width x height and shows it in the view.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView view;
	private int width;
	private int height;

	public DownloadImageTask(ImageView view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			InputStream in = new URL(urls[0]).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// decodeStream gives null for bytes that are not an image; that null skips the
				// scaling, and onPostExecute then leaves the view as it was.
				return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
