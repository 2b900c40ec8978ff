/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, intro and birthday.
 * onCreate fills the avatar, nickname and gender from UserDataCache, then getTabiExtra fetches the
 * encrypted extra info. The intro and birthday taps do nothing useful until that info has been
 * parsed and isDataPrepared is set. For the avatar, a storage permission check opens a bottom
 * sheet, then the EasyPhotos album with request code 9999; onActivityResult passes the first photo
 * to UploadAvatarTask, which calls setAvatar with the uploaded URL. Nickname and intro are edited
 * in other screens and come back through LiveEventBus keys observed here.
 */
package com.chat.luck.tabi.bme.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.tabi.api.UserApi;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.EncryptedJsonReader;
import app.util.ImageLoader;
import app.util.SpUtil;
import app.util.UserDataCache;
import app.window.WindowStyleHelper;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.chat.base.tabi.tbean.base.TabiGenderEnum;
import com.chat.base.tabi.tbean.params.TabiUserInfoParams;
import com.chat.base.tabi.tbean.user.TabiAuthToken;
import com.chat.base.tabi.tbean.user.TabiUserExtra;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.useless.BiBezierCurveView;
import com.chat.luck.tabi.useless.BiCircleView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.subscribers.DisposableSubscriber;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * UserSetting
 */
public class TabiActSettingUserInfo extends TabiActBase {

	private ImageView taiAvatarImageView;
	private TextView tvNickName;
	private TextView tvBirthdate;
	private TextView tvInfo;
	/**
	 * Epoch millis of the birthday on screen, written only by setTvBirthDay; it stays 0 until the
	 * extra info loads.
	 */
	private long taiBirthDate;
	private UserApi ucenterServiceApi;
	private int taiInfoUselessNum = 1;
	/**
	 * Becomes true only after the extra info decrypts to a non-null object and setExtra has run;
	 * it is never reset.
	 */
	private boolean isDataPrepared = false;

	/**
	 * Both storage permissions must be granted. PermissionX shows the rationale dialog after a
	 * plain denial and the settings dialog after a permanent one, then reports the outcome to
	 * handlePermissionResult.
	 */
	private void checkPermissionAndSelect() {
		PermissionBuilder taiPermissionRequest = PermissionX.init(this).permissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		taiPermissionRequest.onExplainRequestReason((executor, permissions) ->
				showPermissionRationale(executor, permissions));
		taiPermissionRequest.onForwardToSettings((executor, permissions) ->
				showPermissionSettingsTip(executor, permissions));
		taiPermissionRequest.request((isAllGranted, grantedPermissions, deniedPermissions) ->
				handlePermissionResult(isAllGranted, grantedPermissions, deniedPermissions));
	}

	private void handlePermissionResult(boolean isAllGranted, List<String> grantedPermissions, List<String> deniedPermissions) {

		if (isAllGranted) {
			showTaiPictureDialog();
		} else {
			MessageDialog.showWithMessageRes(this, R.string.app_no_storage_permission);
		}
	}

	private void showPermissionRationale(ExplainScope executor, List<String> permissions) {

		executor.showRequestReasonDialog(permissions, getString(R.string.app_no_storage_permission),
				getString(R.string.app_go_on), getString(R.string.app_cancel));
	}

	/**
	 * Fallback birthday shown when the server has none: 1 January 2000 at midnight in the device's
	 * default time zone. Locale.US fixes how the digits are parsed. The catch only satisfies the
	 * checked exception and would fall back to the current time.
	 */
	private Long getNormalBirthday() {

		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

		Date date;

		try {
			date = dateFormat.parse("01/01/2000");
		} catch (ParseException e) {
			date = new Date();
			e.printStackTrace();
		}

		return date.getTime();
	}

	private void getTabiExtra() {
		buildNewSubscriber(ucenterServiceApi.userExtra(), new DisposableSubscriber<TabiBaseBean<String>>() {

			@Override
			public void onNext(TabiBaseBean<String> response) {

				// On success the data field is an encrypted JSON string. A null parse returns
				// early, which leaves isDataPrepared false, so intro and birthday stay locked.
				if (response.taiRespOk()) {
					TabiUserExtra userExtra = EncryptedJsonReader.decryptAndParse(response.getData(), TabiUserExtra.class);
					if (userExtra == null) return;

					setExtra(userExtra);

					isDataPrepared = true;
				} else {
					AppUtils.showShortToast(response.getMsg());
				}
			}

			@Override
			public void onError(Throwable t) {
			}

			@Override
			public void onComplete() {
			}
		});
	}

	private void showPermissionSettingsTip(ForwardScope executor, List<String> permissions) {

		executor.showForwardToSettingsDialog(permissions, getString(R.string.app_no_storage_permission),
				getString(R.string.app_go_on));
	}

	private void initTaiInfoUless() {
		setTaiInfoUselessNum(124);
		new BiBezierCurveView(this).onTouchEvent(null);
		new BiGroupingTagView(this).callOnClick();
		new BiCircleView(this).animate();
	}

	private void onBackClicked(View view) {
		onBackPressed();
	}

	private void onAvatarClicked(View view) {
		checkPermissionAndSelect();
	}

	/**
	 * Until the extra info has loaded, a tap only tells there is no data yet, so the intro editor
	 * never opens with text that was never filled in.
	 */
	private void onIntroClicked(View view) {
		if (!isDataPrepared) {
			AppUtils.showToast(R.string.app_no_data);
			return;
		}

		TabiActIntroSetting.introLaunch(tvInfo.getText().toString());
	}

	/**
	 * Same guard as the intro. Without it the picker would open on today, because taiBirthDate is
	 * still 0.
	 */
	private void onBirthdayClicked(View view) {
		if (!isDataPrepared) {
			AppUtils.showToast(R.string.app_no_data);
			return;
		}

		setTabiBirthDate();
	}

	/**
	 * The posted name is ignored and the label is re-read from UserDataCache, so it shows whatever
	 * the cache holds when the event arrives.
	 */
	private void onNickNameChanged(String nickName) {

		setTvNickName();
	}

	/**
	 * set user-setting-activity avatar
	 */
	final void setAvatar(String needSetAvatar) {
		// Only the avatar URL is sent. Local state, the cache and listeners change only after the
		// server answers OK; an invalid token opens the relogin dialog instead of a toast.
		TabiUserInfoParams request = new TabiUserInfoParams();
		request.setAvatar(needSetAvatar);
		buildNewSubscriber(ucenterServiceApi.editUserInfo(request), new DisposableSubscriber<TabiBaseBean<Boolean>>() {

			@Override
			public void onNext(TabiBaseBean<Boolean> response) {

				if (response.taiRespOk()) {
					updateImageSuccessful(needSetAvatar);
				} else {

					if (response.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
						MessageDialog.showReloginDialog(TabiActSettingUserInfo.this);
					} else {
						AppUtils.showShortToast(response.getMsg());
					}
				}
			}

			@Override
			public void onError(Throwable t) {
				AppUtils.showToast(R.string.netErrorText);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * A birthday of 0 or below counts as unset and shows the 2000 fallback, which is only
	 * displayed and not saved. A null intro leaves the label's current text.
	 */
	private void setExtra(TabiUserExtra userExtra) {
		if (userExtra.getBirthday() > 0) {
			setTvBirthDay(userExtra.getBirthday());
		} else {
			setTvBirthDay(getNormalBirthday());
		}

		if (userExtra.getIntro() != null) {
			tvInfo.setText(userExtra.getIntro());
		}
	}

	/**
	 * show a date picker for the birthday
	 */
	private void setTabiBirthDate() {
		// The Calendar starts at now and moves to the stored birthday if there is one. For 1 Jan
		// 2000 this gives year 2000, month 0 (months are zero-based) and day 1. The same Calendar
		// is reused in onDateSet.
		final Calendar c = Calendar.getInstance();
		if (taiBirthDate > 0) {
			c.setTimeInMillis(taiBirthDate);
		}
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dialog = new DatePickerDialog(this, R.style.TaiDatePickerTheme, (datePicker, pickedYear, pickedMonth, pickedDay) ->
				onDateSet(c, datePicker, pickedYear, pickedMonth, pickedDay), year, month, day);

		DatePicker datePicker = dialog.getDatePicker();
		// Capping at the current time keeps future dates out of the picker.
		datePicker.setMaxDate(System.currentTimeMillis());
		dialog.show();
	}

	/**
	 * set user-setting-activity nickName textView
	 */
	private void setTvNickName() {
		tvNickName.setText(UserDataCache.getInstance().getUserInfo().getNickName());
	}

	public static void settingsLaunch() {
		// The activity is started from the application context, which Android only allows with
		// FLAG_ACTIVITY_NEW_TASK.
		TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext,
				TabiActSettingUserInfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * load the avatar into the image view
	 */
	private void taiSetAvatar(String url) {
		TabiImageLoad.loadImageWithFade(this, url, taiAvatarImageView);
	}

	/**
	 * introduction changed
	 */
	private void onIntroChanged(String intro) {
		tvInfo.setText(intro);
	}

	/**
	 * Called after the new avatar was saved
	 */
	private void updateImageSuccessful(String needSetAvatar) {
		// The order is toast, image, cache and then broadcast, so listeners of the avatar event
		// that read UserDataCache already see the new URL.
		AppUtils.showToast(R.string.app_change_success);
		taiSetAvatar(needSetAvatar);
		UserDataCache.getInstance().getUserInfo().setAvatar(needSetAvatar);
		LiveEventBus
				.get("tabi_setting_avatar_success")
				.post(needSetAvatar);
	}

	private void showTaiPictureDialog() {
		// The permission result can arrive after the activity has started closing, and a dialog
		// cannot be shown on a finishing or destroyed activity.
		if (isFinishing() || isDestroyed()) return;

		BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);

		View contentView = getLayoutInflater().inflate(R.layout.layout_tai_picture_dialog, null);

		bottomSheetDialog.setContentView(contentView);

		// The parent is the container that BottomSheetDialog wraps around the content. Making it
		// transparent lets the inflated layout's own background show; any failure here is only
		// logged.
		try {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			parent.setBackgroundResource(android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		bottomSheetDialog.findViewById(R.id.taiPictureCamera).setOnClickListener(v -> openGalleryPicker(bottomSheetDialog, v));
		bottomSheetDialog.findViewById(R.id.taiPictureGallery).setOnClickListener(v -> bottomSheetDialog.dismiss());

		bottomSheetDialog.show();
	}

	@SuppressLint("StaticFieldLeak")
	private void uploadPicture(List<String> picturePaths) {
		// Without a stored token nothing is uploaded and only a message is shown.
		TabiAuthToken token = SpUtil.getAuthToken();
		if (token == null) {
			MessageDialog.showWithMessageRes(this, R.string.app_token_invalid);
			return;
		}

		LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();

		// The latch counts one per path and UploadAvatarTask waits on it in the background. From
		// onActivityResult there is always one path. The LoadingDialog is passed along for the
		// task to dismiss.
		CountDownLatch latch = new CountDownLatch(picturePaths.size());

		new UploadAvatarTask(this, picturePaths, token, latch, dialog).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns silently; an OK result without data shows an error toast.
		if (resultCode != RESULT_OK) return;

		if (data == null) {
			AppUtils.showToast(R.string.app_error_photo);
			return;
		}

		// 9999 matches the start(9999) call in openGalleryPicker. Only the first selected photo's
		// path is uploaded.
		if (requestCode == 9999) {
			List<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
			if (!AppUtils.isListEmpty(photos)) {
				uploadPicture(Collections.singletonList(photos.get(0).path));
			}
		}
	}

	/**
	 * The picked day, month and year are written into the captured Calendar, which keeps its time
	 * of day and zone. The millis then go to the server, and the label changes only after the
	 * server accepts them.
	 */
	private void onDateSet(Calendar c, DatePicker datePicker, int year, int month, int day) {

		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);

		setTabiBirthDate(c.getTime().getTime());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowStyleHelper.applyStyle(getWindow());

		setContentView(R.layout.activity_tai_user_setting);

		// Created before getTabiExtra and the click handlers, which all call through this API.
		ucenterServiceApi = TabiRetrofitUtil.getRetrofit().create(UserApi.class);

		TextView mTvTitle = findViewById(R.id.layTaiCustomActionBarTitle);
		mTvTitle.setText(R.string.app_edit_profile);
		mTvTitle.setVisibility(View.VISIBLE);

		View ivBack = findViewById(R.id.layTaiCustomActionBarBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(v -> onBackClicked(v));

		findViewById(R.id.layTaiCustomActionBarRight).setVisibility(View.GONE);

		taiAvatarImageView = findViewById(R.id.ivTaiMessageUserAvatar);

		taiSetAvatar(UserDataCache.getInstance().getUserInfo().getAvatar());
		tvNickName = findViewById(R.id.tvTaiSettingNickName);
		setTvNickName();

		TextView tvGender = findViewById(R.id.tvTaiSettingGender);
		// Any gender value other than MALE is shown as female.
		if (UserDataCache.getInstance().getUserInfo().getGender() == TabiGenderEnum.MALE.getValue()) {
			tvGender.setText(R.string.user_male);
		} else {
			tvGender.setText(R.string.user_female);
		}

		tvInfo = findViewById(R.id.tvTaiSettingInfo);
		tvBirthdate = findViewById(R.id.tvTaiSettingBirthdate);

		findViewById(R.id.clTaiSettingAvatar).setOnClickListener(v -> onAvatarClicked(v));
		findViewById(R.id.clTaiSettingNickName).setOnClickListener(v ->
				TabiActNicknameSetting.nicknameLaunch(UserDataCache.getInstance().getUserInfo().getNickName()));
		findViewById(R.id.clTaiSettingInfo).setOnClickListener(v -> onIntroClicked(v));
		findViewById(R.id.clTaiSettingBirthdate).setOnClickListener(v -> onBirthdayClicked(v));

		// The fetch starts after tvInfo and tvBirthdate are bound, because setExtra writes to
		// both.
		getTabiExtra();

		// Observing with this activity as lifecycle owner delivers events only while it is active
		// and drops the observer on destroy.
		LiveEventBus
				.get("tabi_setting_nick_name_success", String.class)
				.observe(this, this::onNickNameChanged);

		LiveEventBus
				.get("tabi_setting_introduction_success", String.class)
				.observe(this, this::onIntroChanged);

		if (getTaiInfoUselessNum() == 658) {
			initTaiInfoUless();
		}
	}

	public int getTaiInfoUselessNum() {
		return taiInfoUselessNum;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The base class's baseDisposable is cleared so that request subscriptions held there stop
		// delivering to this activity's views.
		baseDisposable.clear();
	}

	public void setTaiInfoUselessNum(int taiInfoUselessNum) {
		this.taiInfoUselessNum = taiInfoUselessNum;
	}

	public void setTvBirthDay(Long timeStamp) {
		// The one place that keeps taiBirthDate and the label in step; a stored 1 Jan 2000 shows
		// as 01/01/2000.
		taiBirthDate = timeStamp;

		tvBirthdate.setText(DateUtils.formatDate(timeStamp, "dd/MM/yyyy"));
	}

	/**
	 * set user-setting-activity Birthday
	 */
	private void setTabiBirthDate(Long timeStamp) {
		// The dialog is dismissed in onComplete or onError, so it also closes after a non-OK
		// response, which still completes.
		LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();

		TabiUserInfoParams request = new TabiUserInfoParams();
		request.setBirthday(timeStamp);

		buildNewSubscriber(ucenterServiceApi.editUserInfo(request), new DisposableSubscriber<TabiBaseBean<Boolean>>() {

			@Override
			public void onNext(TabiBaseBean<Boolean> response) {

				if (response.taiRespOk()) {

					AppUtils.showToast(R.string.app_change_success);
					setTvBirthDay(timeStamp);
				} else {

					if (response.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
						MessageDialog.showReloginDialog(TabiActSettingUserInfo.this);
					} else {
						AppUtils.showShortToast(response.getMsg());
					}
				}
			}

			@Override
			public void onError(Throwable t) {
				dialog.dismiss();
			}

			@Override
			public void onComplete() {
				dialog.dismiss();
			}
		});
	}

	private void openGalleryPicker(BottomSheetDialog bottomSheetDialog, View v) {

		AlbumBuilder selectOptions = EasyPhotos.createAlbum(this, false,
				false, ImageLoader.getInstance());

		// Puzzle and clean menus are turned off. The pick returns through onActivityResult with
		// code 9999, and the sheet is dismissed once the album has been launched.
		selectOptions.setPuzzleMenu(false);
		selectOptions.setCleanMenu(false);
		selectOptions.start(9999);

		bottomSheetDialog.dismiss();
	}
}
