package com.alraren.watch.app.ui.chat.utils;

import android.media.MediaRecorder;

import com.alraren.watch.app.utils.L;

import java.io.File;
import java.util.UUID;

/**
 * Records voice messages with MediaRecorder (AMR narrow band) into one file per recording under
 * the directory given to getInstance.
 */
public class RecordAudioManager {
    private static RecordAudioManager mInstance;
    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private AudioStateListener mListener;
    /**
     * True once the recorder has started; the caller clears it after release.
     */
    public boolean isPrepared;

    private RecordAudioManager(String dir) {
        mDir = dir;
    }

    public static synchronized RecordAudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new RecordAudioManager(dir);
        }
        return mInstance;
    }

    public void setAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /**
     * Starts recording into a new file and reports wellPrepared. A failure (no microphone or no
     * permission) leaves isPrepared false and reports nothing.
     */
    public void prepareAudio() {
        try {
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            L.e("prepareAudio failed: " + e);
            release();
        }
    }

    /**
     * Stops recording and frees the recorder; the file stays. Safe to call more than once.
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded yet; the file is then unusable.
                L.e("stop failed: " + e);
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Stops recording and deletes the file.
     */
    public void cancle() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getmCurrentFilePath() {
        return mCurrentFilePath;
    }

    public interface AudioStateListener {
        void wellPrepared();
    }
}
