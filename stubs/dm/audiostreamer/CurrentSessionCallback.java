// Stand-in for the audiostreamer library's callback, which no registry serves here: playback reports to the screen.
package dm.audiostreamer;

public interface CurrentSessionCallback {
    void updatePlaybackState(int state);

    void playSongComplete();

    void currentSeekBarPosition(int progress);

    void playCurrent(int indexP, RingtoneModel currentAudio);

    void playNext(int indexP, RingtoneModel currentAudio);

    void playPrevious(int indexP, RingtoneModel currentAudio);
}
