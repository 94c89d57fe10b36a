/*
 * Fills the three request fields of RequestRingtoneActivity, presses send and checks both the
 * toast shown and what StandInServers recorded. send() resets the toast record before clicking and
 * then waits until a new toast exists, so each assertion reads the toast of that one send and not
 * an earlier one.
 */
package dm.ringtone.bestringtone;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import dm.ringtone.bestringtone.request_ringtone.RequestRingtoneActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class RequestRingtoneActivityTest extends AppTest {
    private RequestRingtoneActivity activity;

    private void send(String song, String artist, String email) {
        ((EditText) activity.findViewById(R.id.edtSongName)).setText(song);
        ((EditText) activity.findViewById(R.id.edtArtist)).setText(artist);
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        ShadowToast.reset();
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFilledRequestReachesTheServerAndClearsSongAndArtist() {
        // Cleared first so the equality check below sees only this request.
        StandInServers.requests().clear();
        activity = Robolectric.buildActivity(RequestRingtoneActivity.class).setup().get();
        send("Bài ca mới", "Ca sĩ A", "a@example.com");
        assertEquals("Gửi yêu cầu thành công.", ShadowToast.getTextOfLatestToast());
        // The server must get exactly one request carrying the three values under song_name,
        // artist and email; afterwards song and artist are emptied while the email stays for the
        // next request.
        assertEquals(List.of(Map.of("song_name", "Bài ca mới", "artist", "Ca sĩ A", "email", "a@example.com")),
                StandInServers.requests());
        assertEquals("", text(R.id.edtSongName));
        assertEquals("", text(R.id.edtArtist));
        assertEquals("a@example.com", text(R.id.edtEmail));
    }

    @Test
    public void anEmptyFieldIsRefusedHereAndABlankOneByTheServer() {
        activity = Robolectric.buildActivity(RequestRingtoneActivity.class).setup().get();
        // An empty artist gets one toast, while two spaces pass that check and lead to the other,
        // error toast.
        send("Bài ca", "", "a@example.com");
        assertEquals("Vui lòng nhập đủ thông tin!", ShadowToast.getTextOfLatestToast());

        send("Bài ca", "  ", "a@example.com");
        assertEquals("Lỗi! Vui lòng thử lại!", ShadowToast.getTextOfLatestToast());
        assertEquals("the fields stay filled after an error", "Bài ca", text(R.id.edtSongName));
    }
}
