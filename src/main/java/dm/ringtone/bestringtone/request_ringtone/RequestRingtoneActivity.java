/*
 * Collects a song name, artist and email from three text fields and sends them as a ringtone
 * request through `MAPI`, reporting the outcome with toasts. `onCreate` inflates the layout and
 * installs the toolbar, then `ButterKnife.bind` fills the fields and wires the send button to
 * `clickSend`. `clickSend` builds a `RequestRingtoneBody` and hands an anonymous listener to
 * `RequestRingtoneCallback`, which later calls back with success or failure.
 */
package dm.ringtone.bestringtone.request_ringtone;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import dm.ringtone.bestringtone.R;
import dm.ringtone.bestringtone.main.network.MAPI;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class RequestRingtoneActivity extends AppCompatActivity {

    @BindView(R.id.edtArtist)
    TextInputEditText edtArtist;

    @BindView(R.id.edtEmail)
    TextInputEditText edtEmail;

    @BindView(R.id.edtSongName)
    TextInputEditText edtSongName;


    @OnClick(R.id.btnSend)
    void clickSend() {
        // Sends only when all three fields are non-empty. `TextUtils.isEmpty` treats null and zero
        // length as empty, so whitespace-only input still passes; otherwise a validation toast is
        // shown.
        if (!TextUtils.isEmpty(edtArtist.getText()) && !TextUtils.isEmpty(edtEmail.getText()) && !TextUtils.isEmpty(edtSongName.getText())) {
            // The argument order (song name, artist, email) must match the `RequestRingtoneBody`
            // constructor, or the values land in the wrong fields.
            MAPI.instance().requestRingtone(new RequestRingtoneBody(edtSongName.getText().toString(), edtArtist.getText().toString(), edtEmail.getText().toString())
                    , new RequestRingtoneCallback(this, new RequestRingtoneCallback.IOnRequestRingtoneListenner() {
                        @Override
                        public void requestRingtoneSuccess(boolean data) {
                            Toast.makeText(RequestRingtoneActivity.this, "Gửi yêu cầu thành công.", Toast.LENGTH_SHORT).show();
                            // Only song name and artist are cleared, so the email stays filled in
                            // for a following request.
                            edtSongName.setText("");
                            edtArtist.setText("");
                        }

                        @Override
                        public void requestRingtoneFail() {
                            Toast.makeText(RequestRingtoneActivity.this, "Lỗi! Vui lòng thử lại!", Toast.LENGTH_SHORT).show();
                        }
                    }));
        } else
            Toast.makeText(this, "Vui lòng nhập đủ thông tin!", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_ringtone);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Binding must come after `setContentView` so the bound views exist; the fields stay null
        // and `clickSend` is unreachable until it runs.
        ButterKnife.bind(this);
        // Non-null here only because `setSupportActionBar` was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so any selection counts as handled, not just the home
        // button.
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
