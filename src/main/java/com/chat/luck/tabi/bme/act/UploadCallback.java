/*
 * Receives ImageUploader events for one UploadAvatarTask. Each success appends its URL to the
 * task's list and counts down the latch, and each failure only counts down, so the latch reaches
 * zero once every image has reported either way. Progress events are turned into an overall
 * percentage that is passed back to the task.
 */
package com.chat.luck.tabi.bme.act;

import app.util.ImageUploader;

import java.util.List;

public class UploadCallback implements ImageUploader.UploadListener {
	private final UploadAvatarTask task;
	private final int progressWeight;
	private final List results;

	public UploadCallback(UploadAvatarTask task, int progressWeight, List results) {
		this.task = task;
		this.progressWeight = progressWeight;
		this.results = results;
	}

	@Override
	public void onUploadSuccess(String imageUrl) {
		results.add(imageUrl);
		task.latch.countDown();
	}

	@Override
	public void onUploadProgress(int index, long uploaded, long total) {
		// The index is 1-based. With a weight of 33, index 2 and 50 of 100 bytes sent, this gives
		// 33 + 16.5, which becomes 49 after the int cast.
		double count = (double) uploaded / total * progressWeight;
		UploadAvatarTask.publishProgressFromTask(task, (int) ((index - 1) * progressWeight + count));
	}

	@Override
	public void onUploadFailure(String message) {
		task.latch.countDown();
	}
}
