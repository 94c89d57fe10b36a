/*
 * Binds `RingtoneActivity`'s single `bg` image view from a view tree and nulls it on unbind. The
 * one-argument constructor searches the window's decor view.
 */
package dm.ringtone.bestringtone.ringtone.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dm.ringtone.bestringtone.R;

public class RingtoneActivity_ViewBinding implements Unbinder {
  private RingtoneActivity target;

  public RingtoneActivity_ViewBinding(RingtoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RingtoneActivity_ViewBinding(RingtoneActivity target, View source) {
    this.target = target;

    // Throws if `bg` is missing or not an `ImageView`.
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    RingtoneActivity target = this.target;
    // A second unbind finds `target` already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
  }
}
