/*
 * Lets the user trim a replay highlight: one or two lens recordings play side by side in
 * VideoViews, a RangeSeekBar picks start and end, and a popup saves the range. initView wires the
 * views, takes the clip length from the first lens (or the whole moment) and calls
 * parseReplayHighlightMomentInfo, which loads both streams and their first frames. Player 1 leads:
 * each seek, start and pause is repeated on player 2, and mHandler polls player 1 every 50 ms to
 * move the marker and stop at the range end. The save options pass mRangeStartMsec and
 * mRangeEndMsec to OnSaveClickListener, and onDismiss cancels polling and releases both players.
 */
package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.jiangdg.ausbc.R;
import com.lanlefen.vidimomobileassistant.async.Deferred;
import com.lanlefen.vidimomobileassistant.interfaces.ConsumerEx;
import com.lanlefen.vidimomobileassistant.ui.view.RangeSeekBar;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MediaStoreHelper;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

public class EditReplayRangeDialog3 extends FullScreenDialogFragment {
	public final static String TAG = "EditReplayRangeDialog3";

	// 裁剪，另存为新
	public final static int ACTION_SAVE_NEW = 1;
	// 裁剪，保存到原精彩集锦(保存已有集锦)
	public final static int ACTION_SAVE_EXISTING = 2;

	private RangeSeekBar mRangeSeekBar;
	private ImageView mPreviewPlayBtn;
	private VideoView mPlayer1View;
	private VideoView mPlayer2View;

	private ReplayHighlightMomentInfo mReplayHighlightMomentInfo;
	private String mUrlStart;
	private String mReplayUrl1;
	private String mReplayUrl2;
	/**
	 * Set in the players' prepared callbacks; the play button does nothing until both are ready,
	 * with player 2 counted as ready when it has no URL.
	 */
	private boolean isVideo1Prepared = false;
	private boolean isVideo2Prepared = false;
	/**
	 * Trim range in milliseconds, starting at 0 and the full clip length and changed only when a
	 * drag ends in onRangeEnd.
	 */
	private int mRangeStartMsec;
	private int mRangeEndMsec;

	private OnSaveClickListener mOnSaveClickListener;
	private PopupWindow popupWindow;

	private final static int MSG_UPDATE_PLAY_PROGRESS = 0;
	/**
	 * Runs on the main thread; each MSG_UPDATE_PLAY_PROGRESS maps player 1's position to a 0..1
	 * marker and reposts itself after 50 ms until the range end is reached.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_PLAY_PROGRESS: {
					if (mPlayer1View != null && mRangeSeekBar != null) {
						long duration = mPlayer1View.getDuration();
						// Positions before the range start are raised to it, so the marker never
						// sits left of the selection; e.g. position 2500 in a 10000 ms clip gives
						// pos 0.25.
						float currentPosition = Math.max(mPlayer1View.getCurrentPosition(), mRangeStartMsec);
						float pos = currentPosition / duration;
						//播放到尾部，停止更新进度
						if (currentPosition >= mRangeEndMsec) {
							// At or past the range end both players rewind to the start and pause,
							// and no message is reposted, which ends the polling loop.
							mPlayer1View.seekTo(mRangeStartMsec);
							mPlayer2View.seekTo(mRangeStartMsec);
							mPlayer1View.pause();
							mPlayer2View.pause();
							updatePlayState(false);
							//播放完成时，保持进度为100%
							if (Math.abs(duration - mRangeEndMsec) < 50) {
								// The marker is pinned at 1 only when the range ends within 50 ms
								// of the player's reported duration; otherwise it keeps its last
								// polled position.
								mRangeSeekBar.setSeekPos(1);
							}
						} else {
							mRangeSeekBar.setSeekPos(pos);
							mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 50);
						}
					}
					break;
				}
			}
		}
	};
	private View mFrameContainer;
	private ImageView mPlayerFrame1;
	private ImageView mPlayerFrame2;

	public EditReplayRangeDialog3(String urlStart, ReplayHighlightMomentInfo replayHighlightMomentInfo) {
		super();
		mUrlStart = urlStart;
		mReplayHighlightMomentInfo = replayHighlightMomentInfo;
	}

	@Override
	protected int getInflateId() {
		return com.lanlefen.director.assistant.R.layout.layout_edit_replay_range3;
	}

	@Override
	protected void initView(View root) {

		ViewUtils.setOnClickListener((TextView) root.findViewById(R.id.cancel_button), v -> {
			dismissAllowingStateLoss();
		});

		ViewUtils.setOnClickListener((TextView) root.findViewById(com.lanlefen.director.assistant.R.id.save_button), v -> {
			//弹框
			if (popupWindow == null) {
				// The popup is built on the first tap; later taps toggle the same instance, shown
				// again 60 px above the usual drop-down spot.
				popupWindow = showPopupWindow(v);
			} else {
				Log.d(TAG, "popupWindow isShowing: " + popupWindow.isShowing());
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.setFocusable(true);
					popupWindow.showAsDropDown(v, 0, -60);
				}
			}
		});

		mPlayer1View = root.findViewById(com.lanlefen.director.assistant.R.id.replay_player1);
		mPlayer2View = root.findViewById(com.lanlefen.director.assistant.R.id.replay_player2);

		// Clip length in ms: the first lens's real duration, falling back to the moment's total
		// duration when the lens list is null or gives no first entry.
		final int duration = Optional.ofNullable(mReplayHighlightMomentInfo.getReplayHighlightMomentLensInfoList())
				.map(list -> MwArrayUtils.get(list, 0, null))
				.map(ReplayHighlightMomentInfo.ReplayHighlightMomentLensInfo::getRealDuration)
				.orElse(mReplayHighlightMomentInfo.getDuration());

		mRangeStartMsec = 0;
		mRangeEndMsec = duration;

		mRangeSeekBar = root.findViewById(com.lanlefen.director.assistant.R.id.range_seek);
		mRangeSeekBar.setRangePos(0, 1);
		// The bar reports positions on a 0..100 scale, so every conversion below divides by 100
		// before multiplying by the clip length.
		mRangeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
			@Override
			public void onRangeChanged(float minPos, float maxPos, boolean isStart, boolean isEnd) {
				Log.d(TAG, "onRangeChanged: " + minPos + " " + maxPos + " duration:" + duration);
				ViewUtils.setVisibility(mFrameContainer, View.GONE);
				mHandler.removeMessages(MSG_UPDATE_PLAY_PROGRESS);
				mPlayer1View.pause();
				mPlayer2View.pause();
				if (isStart) {
					// While dragging, polling stops, the first-frame overlay is hidden and both
					// players pause on the frame under the moved thumb; e.g. minPos 25 of an 8000
					// ms clip seeks to 2000 ms.
					mPlayer1View.seekTo((int) (minPos / 100f * duration));
					mPlayer2View.seekTo((int) (minPos / 100f * duration));
				}
				if (isEnd) {
					mPlayer1View.seekTo((int) (maxPos / 100f * duration));
					mPlayer2View.seekTo((int) (maxPos / 100f * duration));
				}
				updatePlayState(mPlayer1View.isPlaying());
			}

			@Override
			public void onRangeEnd(float minPos, float maxPos) {
				// The range fields are committed only here, when the drag ends; the marker (0..1
				// scale) and both players then go to the new start.
				mRangeSeekBar.setSeekPos(minPos / 100);
				mRangeStartMsec = (int) (minPos / 100f * duration);
				mRangeEndMsec = (int) (maxPos / 100f * duration);
				mPlayer1View.seekTo(mRangeStartMsec);
				mPlayer2View.seekTo(mRangeStartMsec);
				Log.d(TAG, "onRangeEnd: " + minPos + " " + maxPos + " mRangeStartMsec:" + mRangeStartMsec
						+ " mRangeEndMsec:" + mRangeEndMsec);
			}
		});
		// 设置视频的时间和进度条
		mRangeSeekBar.setDuration(duration, 0, 1f);
		mRangeSeekBar.setDurationText(((int) (duration / 1000f)) + " s");
		mRangeSeekBar.setRsbMin(1, duration);
		mRangeSeekBar.setSeekPosWithRangeStart();

		mPreviewPlayBtn = root.findViewById(com.lanlefen.director.assistant.R.id.btn_preview_play);
		ViewUtils.setOnClickListener(mPreviewPlayBtn, v -> {
			Logger.d(TAG, "PreviewPlayBtn onClick");
			// Uses isVideo2Prepared() rather than the field, so a moment with a single lens is not
			// blocked.
			if (!isVideo1Prepared || !isVideo2Prepared()) {
				Logger.i(TAG, "PreviewPlayBtn onClick video1 is not prepared.");
				return;
			}
			if (mPlayer1View.isPlaying()) {
				mPlayer1View.pause();
				mPlayer2View.pause();
				stopUpdatePlayProgress();
			} else {
				final int currentPosition = mPlayer1View.getCurrentPosition();
				// Within 20 ms of the range end or clip end, playback restarts from the range
				// start; otherwise the first poll would see the end reached and stop it at once.
				if ((mRangeEndMsec - currentPosition) <= 20 || duration - currentPosition <= 20) {
					seekTo(mRangeStartMsec);
				}
				mPlayer1View.start();
				mPlayer2View.start();
				startUpdatePlayProgress();
			}
			updatePlayState(mPlayer1View.isPlaying());
			ViewUtils.setVisibility(mFrameContainer, View.GONE);
		});

		mFrameContainer = root.findViewById(com.lanlefen.director.assistant.R.id.first_frame_container);
		mPlayerFrame1 = root.findViewById(com.lanlefen.director.assistant.R.id.player1_first_frame);
		mPlayerFrame2 = root.findViewById(com.lanlefen.director.assistant.R.id.player2_first_frame);

		parseReplayHighlightMomentInfo();
	}

	/**
	 * Grabs the sync frame nearest time 0 and returns null if the source cannot be opened or
	 * decoded. Network schemes use the overload taking a header map, here empty. MINI_KIND shrinks
	 * the longest side to 512, MICRO_KIND crops to 96x96, and any other kind returns the full-size
	 * frame.
	 */
	public Bitmap getVideoThumbnail(String path, int kind) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// 网络地址使用带请求头参数的 setDataSource
			if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("widevine://")) {
				retriever.setDataSource(path, new Hashtable<String, String>());
			} else {
				retriever.setDataSource(path);
			}
			bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			MediaStoreHelper.safeReleaseMediaMetadataRetriever(retriever);
		}
		if (bitmap == null) {
			return null;
		}

		// 根据需要的类型操作图片
		if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
			//压缩图片，最大边不超过512，保持原始宽高比例
			float maxDimension = 512f;
			final int width = bitmap.getWidth(), height = bitmap.getHeight();
			final int max = Math.max(width, height);
			//大于maxDimension才压缩，否则不做操作
			if (max > maxDimension) {
				// Keeps the aspect ratio: a 1920x1080 frame gives scale 0.2667 and a 512x288
				// bitmap.
				float scale = maxDimension / max;
				int newW = Math.round(scale * width), newH = Math.round(scale * height);
				bitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
			}
		} else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	private void seekTo(int start) {
		mPlayer1View.seekTo(mRangeStartMsec);
		mPlayer2View.seekTo(mRangeStartMsec);
	}

	public void updatePlayState(boolean isPlaying) {
		ViewUtils.setSelect(mPreviewPlayBtn, isPlaying);
	}

	public PopupWindow showPopupWindow(View anchorView) {
		Context context = anchorView.getContext();
		final View contentView = LayoutInflater.from(context).inflate(com.lanlefen.director.assistant.R.layout.replay_save_popup, null);
		// Measured with UNSPECIFIED specs to get the content's natural size, because the
		// PopupWindow below is created with an explicit width and height.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int popupWidth = contentView.getMeasuredWidth();
		int popupHeight = contentView.getMeasuredHeight();
		// 实例化PopupWindow
		final PopupWindow popupWindow = new PopupWindow(contentView, popupWidth, popupHeight, false);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// Both options close the popup, pass the record id, the committed range and their action
		// to the listener if one is set, then close the dialog; only the action constant differs.
		ViewUtils.setOnClickListener(contentView.findViewById(com.lanlefen.director.assistant.R.id.replay_save_new_container), v -> {
			popupWindow.dismiss();
			if (mOnSaveClickListener != null) {
				mOnSaveClickListener.onSaveClick(mReplayHighlightMomentInfo.getReplayRecordId(),
						mRangeStartMsec, mRangeEndMsec, ACTION_SAVE_NEW);
			}
			dismissAllowingStateLoss();
		});
		ViewUtils.setOnClickListener(contentView.findViewById(com.lanlefen.director.assistant.R.id.replay_save_container), v -> {
			popupWindow.dismiss();
			if (mOnSaveClickListener != null) {
				mOnSaveClickListener.onSaveClick(mReplayHighlightMomentInfo.getReplayRecordId(),
						mRangeStartMsec, mRangeEndMsec, ACTION_SAVE_EXISTING);
			}
			dismissAllowingStateLoss();
		});
		// 设置PopupWindow背景
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		// 设置PopupWindow点击外部消失
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow可触摸弹窗
		popupWindow.setTouchable(true);
		// 设置PopupWindow可获取焦点
		popupWindow.setFocusable(true);
		// 设置PopupWindow触摸拦截器
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 在目标视图下方弹出
		popupWindow.showAsDropDown(anchorView, 0, -60);
		return popupWindow;
	}

	public void setOnSaveClickListener(OnSaveClickListener onSaveClickListener) {
		mOnSaveClickListener = onSaveClickListener;
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);
		Log.d(TAG, "EditReplayRangeDialog3 onDismiss");
		// Pending progress messages are cleared before the players are released and nulled, so no
		// poll runs against a stopped player.
		mHandler.removeCallbacksAndMessages(null);
		releasePlayer();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Turns off closing by an outside tap; the base class's onResume has already stretched the
		// window to full screen.
		Optional.ofNullable(getDialog()).ifPresent(dialog -> dialog.setCanceledOnTouchOutside(false));
	}

	/**
	 * Builds each lens URL as mUrlStart plus its path and attaches it to a player. The second lens
	 * is optional: without it player 2 and its frame view are hidden and mReplayUrl2 stays null.
	 * Both first-frame thumbnails are then fetched through getNetVideoBitmapAsync.
	 */
	private void parseReplayHighlightMomentInfo() {
		List<ReplayHighlightMomentInfo.ReplayHighlightMomentLensInfo> list = mReplayHighlightMomentInfo
				.getReplayHighlightMomentLensInfoList();
		final ReplayHighlightMomentInfo.ReplayHighlightMomentLensInfo info1 = MwArrayUtils.get(list, 0, null);
		if (info1 != null) {
			mReplayUrl1 = mUrlStart + info1.getPath();
			Log.d(TAG, "mReplayUrl1: " + mReplayUrl1);
			mPlayer1View.setVideoPath(mReplayUrl1);
			mPlayer1View.requestFocus();
			mPlayer1View.setOnPreparedListener(mp -> {
				// On prepare the player seeks to 1 ms and pauses, then is flagged ready for the
				// play button.
				mPlayer1View.seekTo(1);
				mPlayer1View.pause();
				Logger.d(TAG, "Player1 onPrepared");
				isVideo1Prepared = true;
			});
			mPlayer1View.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					Logger.d(TAG, "GiraffeVideoView onCompletion");
					// When player 1 reaches the end of the file, the button shows play again,
					// polling stops and the marker is pinned at the end.
					mPreviewPlayBtn.setSelected(false);
					stopUpdatePlayProgress();
					mRangeSeekBar.setSeekPos(1);
				}
			});
			mPlayer1View.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
					Logger.d(TAG, "Player1View onError i:" + i + " i1:" + i1);
					return false;
				}
			});
		}

		final ReplayHighlightMomentInfo.ReplayHighlightMomentLensInfo info2 = MwArrayUtils.get(list, 1, null);
		if (info2 != null) {
			mReplayUrl2 = mUrlStart + info2.getPath();
			Log.d(TAG, "mReplayUrl2: " + mReplayUrl2);
			mPlayer2View.setVideoPath(mReplayUrl2);
			mPlayer2View.requestFocus();
			mPlayer2View.setOnPreparedListener(mp -> {
				// Player 2 is muted, so only player 1's audio is heard.
				mp.setVolume(0, 0);
				mPlayer2View.seekTo(1);
				mPlayer2View.pause();
				Logger.d(TAG, "Player2 onPrepared");
				isVideo2Prepared = true;
			});
		} else {
			mPlayer2View.setVisibility(View.GONE);
			mPlayerFrame2.setVisibility(View.GONE);
		}

		getNetVideoBitmapAsync(mReplayUrl1)
				.thenAcceptAsync(new ConsumerEx<Deferred.Result<Bitmap>>() {
					@Override
					public void acceptOnMainThread(Deferred.Result<Bitmap> result) {
						// A null result, a non-zero code or a missing bitmap hides the first-frame
						// view.
						if (result == null || result.getCode() != 0 || result.getResult() == null) {
							ViewUtils.setVisibility(mPlayerFrame1, View.GONE);
						} else {
							Logger.d(TAG, "get VideoBitmapAsync success");
							Bitmap bitmap = result.getResult();
							ViewUtils.setImageBitmap(mPlayerFrame1, bitmap);
						}
					}
				});
		// With no second lens mReplayUrl2 is null; the null path throws inside getVideoThumbnail's
		// try, is caught there and yields null, so this frame view is hidden.
		getNetVideoBitmapAsync(mReplayUrl2)
				.thenAcceptAsync(new ConsumerEx<Deferred.Result<Bitmap>>() {
					@Override
					public void acceptOnMainThread(Deferred.Result<Bitmap> result) {
						if (result == null || result.getCode() != 0 || result.getResult() == null) {
							ViewUtils.setVisibility(mPlayerFrame2, View.GONE);
						} else {
							Logger.d(TAG, "get VideoBitmapAsync success");
							Bitmap bitmap = result.getResult();
							ViewUtils.setImageBitmap(mPlayerFrame2, bitmap);
						}
					}
				});
	}

	/**
	 * Counts player 2 as ready when there is no second URL.
	 */
	private boolean isVideo2Prepared() {
		return TextUtils.isEmpty(mReplayUrl2) || isVideo2Prepared;
	}

	/**
	 * Passes kind -1, which matches neither size option, so the full-size first frame arrives
	 * through the returned Deferred.
	 */
	public Deferred<Bitmap> getNetVideoBitmapAsync(String path) {
		return Deferred.supplyAsync(new Callable<Bitmap>() {
			@Override
			public Bitmap call() throws Exception {
				final Bitmap videoThumbnail = getVideoThumbnail(path, -1);
				return videoThumbnail;
			}
		});
	}

	/**
	 * Stops and suspends each player and drops the reference; the null checks make a second call
	 * harmless, and the progress handler checks mPlayer1View for null.
	 */
	private void releasePlayer() {
		if (mPlayer1View != null) {
			mPlayer1View.stopPlayback();
			mPlayer1View.suspend();
			mPlayer1View = null;
		}
		if (mPlayer2View != null) {
			mPlayer2View.stopPlayback();
			mPlayer2View.suspend();
			mPlayer2View = null;
		}
	}

	/**
	 * Any pending poll is removed before posting, so repeated starts never run two loops at once.
	 */
	private void startUpdatePlayProgress() {
		mHandler.removeMessages(MSG_UPDATE_PLAY_PROGRESS);
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 50);
	}

	private void stopUpdatePlayProgress() {
		mHandler.removeMessages(MSG_UPDATE_PLAY_PROGRESS);
	}

	public boolean isShowing() {
		return getDialog() != null && getDialog().isShowing();
	}

	/**
	 * Receives the highlight's record id, the range in ms and ACTION_SAVE_NEW or
	 * ACTION_SAVE_EXISTING.
	 */
	public interface OnSaveClickListener {
		void onSaveClick(String replayRecordId, int rangeStartMsec, int rangeEndMsec, int action);
	}

}
