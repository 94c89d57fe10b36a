/*
 * Shows a title-less, cancelable rating prompt that maps the ok button to onClickRateNow and the
 * cancel button to onClickLate on an optional listener, then dismisses. It stores nothing itself,
 * so recording that the user rated is left to the listener. Cancelling by back press or outside
 * tap fires no callback.
 */
package dm.ringtone.bestringtone.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import dm.ringtone.bestringtone.R;

public class RateDialog extends Dialog implements View.OnClickListener {
    private TextView btnCancle;
    private TextView btnOk;

    /**
     * onClickLate comes from btn_cancle and onClickRateNow from btn_ok.
     */
    public interface IOnClickListenner {
        public void onClickLate ();
        public void onClickRateNow ();
    }

    private IOnClickListenner listenner;

    public RateDialog(Context context, IOnClickListenner listenner) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.rating_dialog);

        btnCancle = findViewById(R.id.btn_cancle);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

        this.listenner = listenner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen width and content height, applied once the window is created.
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            if (this.listenner != null) {
                this.listenner.onClickRateNow();
            }
        }
        else if (view.getId() == R.id.btn_cancle) {
            if (this.listenner != null) {
                this.listenner.onClickLate();
            }
        }

        // Always reached, so a null listener still closes the dialog.
        RateDialog.this.dismiss();

    }
}
