// Stand-in for the audiostreamer library, which no registry serves here: plays one ringtone URL or file with MediaPlayer.
package dm.audiostreamer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AudioStreamingManager {

    private static AudioStreamingManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean playMultiple;
    private List<RingtoneModel> mediaList = new ArrayList<>();
    private RingtoneModel currentAudio;
    private MediaPlayer player;
    private CurrentSessionCallback callback;

    public static synchronized AudioStreamingManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioStreamingManager();
        }
        return instance;
    }

    public void setPlayMultiple(boolean playMultiple) {
        this.playMultiple = playMultiple;
    }

    public void setShowPlayerNotification(boolean show) {
        // No player notification is ever made.
    }

    public void setMediaList(List<RingtoneModel> list) {
        mediaList = list;
    }

    public RingtoneModel getCurrentAudio() {
        return currentAudio;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void subscribesCallBack(CurrentSessionCallback callback) {
        this.callback = callback;
    }

    public void unSubscribeCallBack() {
        callback = null;
    }

    /**
     * In this stub the session callback only ever gets playCurrent, updatePlaybackState and
     * playSongComplete; currentSeekBarPosition, playNext and playPrevious are never called, unlike
     * the library, which uses them to report the seek position and to step through the media list.
     */
    public void onPlay(RingtoneModel m) {
        if (player != null && currentAudio != null && Objects.equals(currentAudio.getMediaId(), m.getMediaId())) {
            // The same item toggles between pause and play.
            if (player.isPlaying()) {
                player.pause();
                report(PlaybackState.STATE_PAUSED);
            } else {
                player.start();
                report(PlaybackState.STATE_PLAYING);
            }
            return;
        }
        if (!playMultiple) {
            release();
        }
        currentAudio = m;
        int index = mediaList == null ? -1 : mediaList.indexOf(m);
        main.post(() -> {
            if (callback != null) {
                callback.playCurrent(index, m);
            }
        });
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(m.getMediaUrl());
        } catch (IOException e) {
            report(PlaybackState.STATE_ERROR);
            return;
        }
        mp.setOnPreparedListener(p -> {
            p.start();
            report(PlaybackState.STATE_PLAYING);
        });
        mp.setOnCompletionListener(p -> {
            report(PlaybackState.STATE_STOPPED);
            main.post(() -> {
                if (callback != null) {
                    callback.playSongComplete();
                }
            });
        });
        mp.setOnErrorListener((p, what, extra) -> {
            report(PlaybackState.STATE_ERROR);
            return true;
        });
        mp.prepareAsync();
        report(PlaybackState.STATE_BUFFERING);
    }

    public void onStop() {
        release();
        report(PlaybackState.STATE_STOPPED);
    }

    private void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            player.release();
            player = null;
        }
    }

    private void report(int state) {
        main.post(() -> {
            if (callback != null) {
                callback.updatePlaybackState(state);
            }
        });
    }
}
