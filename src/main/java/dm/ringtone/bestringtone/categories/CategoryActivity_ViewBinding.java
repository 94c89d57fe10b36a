/*
 * Connects a CategoryActivity to its layout. The constructor looks up six views by id and stores
 * them in the activity's fields. It then finds ten more clickable views, keeps each one in a
 * private field, and attaches a click listener that calls the matching click method on the
 * activity. unbind() reverses all of this: it clears the activity's fields and detaches every
 * listener. Call it once, after construction and before the activity is discarded, because a
 * second call throws.
 */
package dm.ringtone.bestringtone.categories;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import dm.ringtone.bestringtone.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(). A null value afterwards marks the bindings as cleared and makes a
   * repeat unbind() throw.
   */
  private CategoryActivity target;

  /**
   * Clickable views are kept in these private fields so that unbind() can remove their listeners;
   * the activity itself never receives these references.
   */
  private View ratingView;

  private View fanpageView;

  private View shareView;

  private View leftMenuView;

  private View downloadedView;

  private View houseAd1View;

  private View houseAd2View;

  private View fabView;

  private View fabRankView;

  private View installRefView;

  /**
   * Uses the window's decor view as the lookup root, so every id below must appear somewhere in
   * the activity's content hierarchy. Call this only after the activity's content view has been
   * set.
   */
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // is not of the given class. A layout change therefore fails here, at bind time, instead of
    // surfacing later as a null.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.scNotiDaily = Utils.findRequiredViewAsType(source, R.id.scNotiDaily, "field 'scNotiDaily'", SwitchCompat.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adContainerView'", FrameLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // The same local variable is reused for each clickable view. Each lookup is copied into its
    // own field before the next lookup overwrites the local.
    view = Utils.findRequiredView(source, R.id.rating, "method 'clickRating'");
    ratingView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after the
    // previous one. A quick double tap therefore calls the target method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRating();
      }
    });
    view = Utils.findRequiredView(source, R.id.fanpage, "method 'clickFanpage'");
    fanpageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFanpage();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'clickShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_menu, "method 'clickLeftMenu'");
    leftMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.downloaded, "method 'clickDownloaded'");
    downloadedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownloaded();
      }
    });
    view = Utils.findRequiredView(source, R.id.house_ad_1, "method 'clickHouseAd'");
    houseAd1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHouseAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.house_ad_2, "method 'clickHouseAd2'");
    houseAd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHouseAd2();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "method 'clickSearch'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_rank, "method 'clickRank'");
    fabRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRank();
      }
    });
    view = Utils.findRequiredView(source, R.id.install_ref, "method 'clickInstallRef'");
    installRefView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInstallRef();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local before nulling the field lets the rest of this method still
    // reach the activity, while the binding already reads as unbound.
    CategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding views after unbinding; code that
    // touches them afterwards will see null.
    target.version = null;
    target.bg = null;
    target.scNotiDaily = null;
    target.adContainerView = null;
    target.mPager = null;
    target.tabLayout = null;

    // Each anonymous listener holds the activity through the captured target. Detaching the
    // listeners stops the views from keeping the activity reachable.
    ratingView.setOnClickListener(null);
    ratingView = null;
    fanpageView.setOnClickListener(null);
    fanpageView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    leftMenuView.setOnClickListener(null);
    leftMenuView = null;
    downloadedView.setOnClickListener(null);
    downloadedView = null;
    houseAd1View.setOnClickListener(null);
    houseAd1View = null;
    houseAd2View.setOnClickListener(null);
    houseAd2View = null;
    fabView.setOnClickListener(null);
    fabView = null;
    fabRankView.setOnClickListener(null);
    fabRankView = null;
    installRefView.setOnClickListener(null);
    installRefView = null;
  }
}
