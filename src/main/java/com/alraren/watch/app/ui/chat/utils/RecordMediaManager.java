package com.alraren.watch.app.ui.chat.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.utils.L;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * One shared player for voice messages. Player, path and pause state are static, so starting any
 * sound replaces the previous one and resets its animation.
 */
public class RecordMediaManager {
    private static RecordMediaManager recordMediaManager;
    private static String currentPath;
    private static MediaPlayer mediaPlayer;
    private AnimationDrawable voiceAnimation;//播放动画
    private static boolean isLeft;
    private static boolean isPause;//暂停动画
    private CallBack mCallback;
    private ImageView playImg;

    public static RecordMediaManager getInstance() {
        if (recordMediaManager == null) {
            recordMediaManager = new RecordMediaManager();
        }
        return recordMediaManager;
    }

    /**
     * 用资源
     */
    public void playSound(Context context, FileDescriptor fd, long offset, long length) {
        mCallback = null;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Puts the player back to idle. Returning false makes MediaPlayer also call
                    // the completion listener, which releases it and notifies mCallback.
                    mediaPlayer.reset();//重置为初始状态
                    return false;
                }
            });
        } else {
            // Back to idle so a new data source can be set. This overload does not call release(),
            // so the playing icon is not reset.
            mediaPlayer.reset();
        }

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(fd, offset, length);
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            // Returns at once. Playback starts in onPreparedListener, so both listeners are set
            // before this call.
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放声音
     */
    public void playSound(Context context, String path, boolean isleft, ImageView imageView) {
        L.e("path" + path);
        // Starts playback when paused, when nothing was played yet, or for a different path.
        // release() sets isPause, so the same message replays after it finishes. Tapping it again
        // while it plays is ignored.
        if ((isPause || TextUtils.isEmpty(currentPath) || !currentPath.equals(path))) {
            //播放新的删除旧的
            mCallback = null;
            release();
            //播放动画
            startPlayAnimation(isleft, imageView);
            currentPath = path;
            // release() just cleared the player, so a new MediaPlayer is always built here.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mediaPlayer.reset();//重置为初始状态
                        return false;
                    }
                });
            } else {
                mediaPlayer.reset();
            }

            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setDataSource(context, Uri.parse(path));
                mediaPlayer.setOnPreparedListener(onPreparedListener);
                mediaPlayer.prepareAsync();

            } catch (IOException e) {
                e.printStackTrace();
                // Stops the animation and lets a later tap on the same message try again.
                release();
            }
        } else {
            L.e("还在播放同一语音");
        }


    }

    /**
     * 播放声音
     */
    public void playSound(Context context, String path, CallBack callBack) {
        // The other overloads clear mCallback, so it fires only for this sound.
        mCallback = callBack;
        release();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.reset();//重置为初始状态
                    return false;
                }
            });
        } else {
            mediaPlayer.reset();
        }

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(context, Uri.parse(path));
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放声音(不管之前有没在播放)
     */
    public void playSound(Context context, String path) {
        mCallback = null;
        release();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.reset();//重置为初始状态
                    return false;
                }
            });

        } else {
            mediaPlayer.reset();
        }

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(context, Uri.parse(path));
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Release first so the player is gone and isPause is set before the callback runs.
            release();
            stopAnimation();
            if (mCallback != null) {
                mCallback.onCompleted();
            }

        }
    };
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            //播放
            mediaPlayer.start();

        }
    };

    /**
     * 启动或恢复播放动画
     */
    private void startPlayAnimation(boolean Left, ImageView imageView) {
        isPause = false;
        // isLeft and playImg are set before stopAnimation so it resets the new view's icon. The
        // old view was already reset by release().
        isLeft = Left;
        playImg = imageView;

        stopAnimation();

        if (isLeft) {
            playImg.setImageResource(R.drawable.voice_from_icon);
            // setImageResource must load an AnimationDrawable for this cast to hold. The same
            // applies to voice_to_icon.
            voiceAnimation = (AnimationDrawable) playImg.getDrawable();
        } else {
            //播放动画
            playImg.setImageResource(R.drawable.voice_to_icon);
            voiceAnimation = (AnimationDrawable) playImg.getDrawable();

        }
        voiceAnimation.start();


    }

    /**
     * Stops the frame animation and shows the static icon for the current side. It leaves images
     * alone until a view has been bound.
     */
    private void stopAnimation() {
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
        if (playImg != null) {
            if (isLeft) {
                playImg.setImageResource(R.mipmap.chatfrom_voice_playing_f3);
            } else {
                playImg.setImageResource(R.mipmap.chatto_voice_playing_f3);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Marks the pause only if something was playing. The icon is reset either way.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
        stopAnimation();
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Restarts audio only. The animation stopped by pause() is not restarted. After release()
        // the player is null, so this does nothing.
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    /**
     * 退出播放
     */
    public void release() {
        // Marked paused so a later tap on the same path plays again instead of being ignored.
        isPause = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopAnimation();
    }

    public interface CallBack {
        void onCompleted();
    }
}
