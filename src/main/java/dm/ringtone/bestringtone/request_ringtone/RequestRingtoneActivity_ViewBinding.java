/*
 * Looks up `RequestRingtoneActivity`'s three text fields and send button in a view tree, assigns
 * them to its fields and routes button clicks to `clickSend`. The one-argument constructor
 * searches the window's decor view. `unbind` undoes all of this once and throws on a second call.
 */
package dm.ringtone.bestringtone.request_ringtone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import dm.ringtone.bestringtone.R;

public class RequestRingtoneActivity_ViewBinding implements Unbinder {
  private RequestRingtoneActivity target;

  private View btnSendView;

  public RequestRingtoneActivity_ViewBinding(RequestRingtoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RequestRingtoneActivity_ViewBinding(final RequestRingtoneActivity target, View source) {
    this.target = target;

    // Throws if the id is absent from `source` or the view is not a `TextInputEditText`.
    target.edtSongName = Utils.findRequiredViewAsType(source, R.id.edtSongName, "field 'edtSongName'", TextInputEditText.class);
    target.edtArtist = Utils.findRequiredViewAsType(source, R.id.edtArtist, "field 'edtArtist'", TextInputEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnSend, "method 'clickSend'");
    btnSendView = view;
    // The debouncing listener ignores repeat taps that arrive before the next frame, so a fast
    // double tap does not run `clickSend` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSend();
      }
    });
  }

  @Override
  public void unbind() {
    RequestRingtoneActivity target = this.target;
    // `target` is nulled on the first call, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSongName = null;
    target.edtArtist = null;
    target.edtEmail = null;

    // Removing the listener drops the anonymous class's hold on `target` along with the view.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
