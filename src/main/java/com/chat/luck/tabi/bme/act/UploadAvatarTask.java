/*
 * Uploads the picked image files off the main thread and hands the first returned URL to the
 * activity's setAvatar. doInBackground starts ImageUploader with an UploadCallback, which fills a
 * shared list and counts down the latch created by the activity. It then blocks until every image
 * has reported. onPostExecute runs on the main thread: an empty list shows the token-invalid
 * message and finishes the activity once that message is answered.
 */
package com.chat.luck.tabi.bme.act;

import android.os.AsyncTask;

import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.util.AppUtils;
import app.util.ImageUploader;

import com.chat.base.tabi.tbean.user.TabiAuthToken;
import com.chat.luck.tabi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UploadAvatarTask extends AsyncTask<Void, Integer, List<String>> {
	private final TabiActSettingUserInfo activity;
	private final List images;
	private final TabiAuthToken token;
	/**
	 * Package-private so that UploadCallback can count it down.
	 */
	final CountDownLatch latch;
	private final LoadingDialog dialog;

	public UploadAvatarTask(TabiActSettingUserInfo activity, List images, TabiAuthToken token, CountDownLatch latch, LoadingDialog dialog) {
		this.activity = activity;
		this.images = images;
		this.token = token;
		this.latch = latch;
		this.dialog = dialog;
	}

	/**
	 * publishProgress is protected in AsyncTask, so UploadCallback, which is not a subclass,
	 * reaches it through this static wrapper.
	 */
	public static void publishProgressFromTask(UploadAvatarTask task, Integer... values) {
		task.publishProgress(values);
	}

	@Override
	public List<String> doInBackground(Void... voids) {
		// Splits 99 percent evenly, for example 99 for one image and 33 for three. The list must
		// not be empty, since a size of 0 divides by zero.
		int singleProgress = 99 / images.size();
		List<String> imageUrlList = new ArrayList<>(images.size());
		ImageUploader.getInstance().upload(activity, images, "user_avatar", token.getAccessToken(),
				new UploadCallback(this, singleProgress, imageUrlList));
		// Waits until each image has reported, also when the uploader answers on another thread.
		try {
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		// After await the list holds one URL per successful upload; failures add nothing.
		return imageUrlList;
	}

	@Override
	public void onPostExecute(List<String> imageUrls) {
		if (AppUtils.isListEmpty(imageUrls)) {
			MessageDialog.showWithMessageResListener(activity, R.string.app_token_invalid, this::finishActivity);
			return;
		}
		activity.setAvatar(imageUrls.get(0));
		dialog.dismiss();
	}

	private void finishActivity() {
		activity.finish();
	}

	@Override
	public void onProgressUpdate(Integer... values) {
	}
}
