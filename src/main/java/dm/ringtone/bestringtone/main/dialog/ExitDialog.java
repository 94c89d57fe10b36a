/*
 * Shows a title-less, cancelable confirm dialog whose ok and cancel buttons call onClickExit or
 * onClickCancel on an optional listener and then dismiss it. Unlike the done dialog, a back press
 * or outside tap closes it without any callback.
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

public class ExitDialog extends Dialog implements View.OnClickListener {
    private TextView btnCancle;
    private TextView btnOk;

    public interface IOnClickListenner {
        public void onClickExit ();
        public void onClickCancel ();
    }

    private IOnClickListenner listenner;

    /**
     * The listener may be null, and clicks then only dismiss the dialog.
     */
    public ExitDialog (Context context, IOnClickListenner listenner) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.exit_dialog);

        btnCancle = findViewById(R.id.btn_cancle);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

        this.listenner = listenner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Runs in onCreate, after the constructor has set the content, so the dialog fills the
        // screen width and wraps its content height.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            if (this.listenner != null) {
                this.listenner.onClickExit();
            }
        }
        else if (view.getId() == R.id.btn_cancle) {
            if (this.listenner != null) {
                this.listenner.onClickCancel();
            }
        }

        // Dismisses after both buttons, whether or not a callback ran.
        ExitDialog.this.dismiss();
    }
}
