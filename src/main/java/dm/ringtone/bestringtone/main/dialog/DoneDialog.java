/*
 * Shows a title-less completion dialog that passes its rate and close buttons to a listener
 * supplied by the caller, and also a cancel by back press or outside tap, then dismisses itself. A
 * boolean "rated" in the "RATING" preferences decides at construction whether the rate button and
 * its message appear. Tapping rate sets that flag, so dialogs built later hide that row.
 */
package dm.ringtone.bestringtone.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import dm.ringtone.bestringtone.R;
import dm.ringtone.bestringtone.utils.SharedPreferencesUtils;

public class DoneDialog extends Dialog implements View.OnClickListener {
    private TextView btnRate;
    private TextView btnClose;

    /**
     * Receives the user's choice, and onClickClose also fires when the dialog is cancelled.
     */
    public interface IOnClickListenner {
        public void onClickRate ();
        public void onClickClose ();
    }

    private IOnClickListenner listenner;

    public DoneDialog (final Context context, IOnClickListenner listenner) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.done_dialog);

        btnRate = findViewById(R.id.btn_rate);
        btnClose = findViewById(R.id.btn_close);
        btnRate.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // The lambda reads the field when the cancel happens, so assigning it a few lines later
        // still takes effect, and a cancel is reported as a close.
        setOnCancelListener((DialogInterface dialogInterface) -> {
            if (this.listenner != null) {
                this.listenner.onClickClose();
            }
        });

        this.listenner = listenner;

        // The flag is read once at construction, so a dialog built before the user rates keeps
        // showing the rate row while it is open.
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(context, "RATING");
        if (prefs.getBoolean("rated")) {
            findViewById(R.id.btn_rate).setVisibility(View.GONE);
            findViewById(R.id.tv_rate_msg).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_rate).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_rate_msg).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Applied once the window exists: the dialog spans the screen width and its height follows
        // the layout.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_rate) {
            if (this.listenner != null) {
                this.listenner.onClickRate();

                // The flag is written only inside the null check, so a rate tap with a null
                // listener leaves the rate row visible next time.
                SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(getContext(), "RATING");
                prefs.saveBoolean("rated", true);
            }
        }
        else if (view.getId() == R.id.btn_close) {
            if (this.listenner != null) {
                this.listenner.onClickClose();
            }
        }

        // Reached for every click, so the dialog closes after either button whether or not a
        // listener is set.
        DoneDialog.this.dismiss();
    }
}
