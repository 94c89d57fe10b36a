/*
 * The search screen hosts the same RingtoneFragment as the other lists, marked as SEARCH through
 * the intent, and talks to it only through EventBus. Each press of the search key with a non-empty
 * query posts one event carrying the query and the site's search address.
 */
package dm.ringtone.bestringtone.search;

import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import dm.ringtone.bestringtone.R;
import dm.ringtone.bestringtone.ringtone.RingtoneFragment;
import dm.ringtone.bestringtone.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts a RingtoneFragment in SEARCH mode; a query from the keyboard's search key reaches it as
 * an EventSearch carrying the query and the site's search page.
 */
public class SearchActivity extends AppCompatActivity {
    private static final String SITE_SEARCH_URL = "https://nhacchuonghay.mobi/?s=";

    ImageView bg;
    EditText edtSearch;
    ImageView ivClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the extra is already on the intent when a fragment
        // restored there reads it.
        getIntent().putExtra("loadmode", RingtoneFragment.LoadMode.SEARCH.getValue());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new RingtoneFragment()).commit();
        }
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            String q = edtSearch.getText().toString().trim();
            // Returning false leaves other actions and blank queries to the default handling. The
            // query is trimmed and percent-encoded, so pop rock is appended as pop%20rock.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || q.isEmpty()) {
                return false;
            }
            EventBus.getDefault().post(new EventSearch(q, SITE_SEARCH_URL + Uri.encode(q)));
            return true;
        });
        ivClear.setOnClickListener(v -> edtSearch.setText(""));
        Utils.loadBackground(this, bg);
    }
}
