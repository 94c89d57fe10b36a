/*
 * Sets RingtoneFragment's list to the list view and its loading field to the spin_kit progress bar
 * in the given root; unbind clears both and throws if the bindings were already cleared.
 */
package dm.ringtone.bestringtone.ringtone;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import dm.ringtone.bestringtone.R;

public class RingtoneFragment_ViewBinding implements Unbinder {
  private RingtoneFragment target;

  public RingtoneFragment_ViewBinding(RingtoneFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", XRecyclerView.class);
    // The field named loading is bound to the view with id spin_kit, so the layout must keep that
    // id.
    target.loading = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RingtoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.loading = null;
  }
}
