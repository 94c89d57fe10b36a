/*
 * The fragment reads how to load from this activity's intent, so it is added only on first
 * creation. After recreation the fragment manager brings the old fragment back, and adding another
 * would stack a second list. The background photo is requested on every creation.
 */
package dm.ringtone.bestringtone.ringtone.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import dm.ringtone.bestringtone.R;
import dm.ringtone.bestringtone.ringtone.RingtoneFragment;
import dm.ringtone.bestringtone.utils.Utils;

/**
 * Hosts a RingtoneFragment, which reads this activity's extras: loadmode, link, category_type.
 */
public class RingtoneActivity extends AppCompatActivity {
    ImageView bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new RingtoneFragment()).commit();
        }
        Utils.loadBackground(this, bg);
    }
}
