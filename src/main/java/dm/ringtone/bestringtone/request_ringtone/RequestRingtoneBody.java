/*
 * Plain holder for the song name, artist and email of one ringtone request, built by
 * `RequestRingtoneActivity` and passed to `MAPI.requestRingtone`.
 */
package dm.ringtone.bestringtone.request_ringtone;

public class RequestRingtoneBody {
    public String song_name;
    public String artist;
    public String email;

    public RequestRingtoneBody(String song_name, String artist, String email) {
        this.song_name = song_name;
        this.artist = artist;
        this.email = email;
    }

    public RequestRingtoneBody() {
    }
}
