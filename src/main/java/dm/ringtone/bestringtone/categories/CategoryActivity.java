/*
 * The launcher shows one tab holding a CategoryFragment. A tapped category starts RingtoneActivity
 * with extras that choose how the list loads: a category with a link is crawled from that link,
 * and one without a link is fetched from the API by its id. The side menu actions open the store,
 * share the store page, open lists in local, rank or crawler mode, or start search. A switch
 * stored under noti_daily in the SETTINGS preferences turns a daily alarm on and off, and that
 * alarm fires DailyNotificationReceiver. Back first closes the drawer, then asks before leaving.
 */
package dm.ringtone.bestringtone.categories;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import dm.ringtone.bestringtone.R;
import dm.ringtone.bestringtone.main.DailyNotificationReceiver;
import dm.ringtone.bestringtone.main.dialog.ExitDialog;
import dm.ringtone.bestringtone.main.dialog.RateDialog;
import dm.ringtone.bestringtone.request_ringtone.RequestRingtoneActivity;
import dm.ringtone.bestringtone.ringtone.RingtoneFragment.LoadMode;
import dm.ringtone.bestringtone.ringtone.ui.RingtoneActivity;
import dm.ringtone.bestringtone.search.SearchActivity;
import dm.ringtone.bestringtone.utils.SharedPreferencesUtils;
import dm.ringtone.bestringtone.utils.Utils;

/**
 * The launcher: a tab with the categories, the left menu and the search and rank buttons.
 */
public class CategoryActivity extends AppCompatActivity implements CategoryFragment.OnListFragmentInteractionListener {
    /**
     * Web store page prefix; the package name is appended to it both for sharing and as the
     * fallback when nothing handles the market scheme.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    TextView version;
    ImageView bg;
    SwitchCompat scNotiDaily;
    FrameLayout adContainerView;
    ViewPager mPager;
    TabLayout tabLayout;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        drawer = findViewById(R.id.drawer_layout);
        findViewById(R.id.request_ringtone).setOnClickListener(v ->
                startActivity(new Intent(this, RequestRingtoneActivity.class)));

        // If the lookup throws, the stack trace is printed and the version text keeps its layout
        // value.
        try {
            version.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // There is only one page, so getItem runs for position 0 alone, and only when the fragment
        // manager holds no fragment for it yet; the resume-only-current behaviour keeps a page out
        // of the resumed state unless it is shown.
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return new CategoryFragment();
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.tab_categories);
            }
        });
        tabLayout.setupWithViewPager(mPager);

        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(this, "SETTINGS");
        // The saved state is applied before the listener is attached, so restoring it neither
        // rewrites the preference nor schedules or cancels the alarm again.
        scNotiDaily.setChecked(prefs.getBoolean("noti_daily"));
        scNotiDaily.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.saveBoolean("noti_daily", isChecked);
            scheduleDailyNotification(isChecked);
        });

        Utils.loadBackground(this, bg);
    }

    /**
     * On: a repeating daily alarm whose receiver posts the reminder; off: the alarm is cancelled.
     */
    private void scheduleDailyNotification(boolean on) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and an identical intent give a matching PendingIntent on every call,
        // which is what lets the off branch cancel the alarm set by an earlier on.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, DailyNotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        if (on) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
            // RTC alarms do not wake the device. The first alarm fires a full day after the switch
            // is turned on, so one switched on at 9:00 first fires at 9:00 the next day and then
            // daily.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    @Override
    public void onListFragmentInteraction(Category item) {
        // Local site categories carry a link and are crawled; API categories have none and pass
        // their id as category_type instead. A category with a link never reaches the API branch,
        // whatever its id.
        if (item.link != null) {
            openList(LoadMode.FROM_CRAWLER, item.link);
        } else {
            startActivity(new Intent(this, RingtoneActivity.class)
                    .putExtra("loadmode", LoadMode.FROM_API.getValue())
                    .putExtra("category_type", item.id));
        }
    }

    private void openList(LoadMode loadMode, String link) {
        startActivity(new Intent(this, RingtoneActivity.class)
                .putExtra("loadmode", loadMode.getValue())
                .putExtra("link", link));
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    void clickRating() {
        new RateDialog(this, new RateDialog.IOnClickListenner() {
            @Override
            public void onClickLate() {
            }

            @Override
            public void onClickRateNow() {
                // The market scheme opens the store app; when nothing handles it, startActivity
                // throws ActivityNotFoundException and the web page is opened instead.
                try {
                    openUrl("market://details?id=" + getPackageName());
                } catch (ActivityNotFoundException e) {
                    openUrl(STORE_URL + getPackageName());
                }
                // Reached only after one of the two pages was started, and the flag is then saved
                // whichever one it was.
                SharedPreferencesUtils.getInstance(CategoryActivity.this, "RATING").saveBoolean("rated", true);
            }
        }).show();
    }

    void clickFanpage() {
        openUrl(getString(R.string.fanpage_link));
    }

    void clickShare() {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, STORE_URL + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.menu_share)));
    }

    void clickLeftMenu() {
        drawer.openDrawer(GravityCompat.START);
    }

    void clickDownloaded() {
        // The local list needs no link, so null is passed as the link extra.
        openList(LoadMode.LOCAL, null);
    }

    void clickHouseAd() {
        openUrl(getString(R.string.house_ad_1_link));
    }

    void clickHouseAd2() {
        openUrl(getString(R.string.house_ad_2_link));
    }

    void clickSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    void clickRank() {
        openList(LoadMode.FROM_RANK, getString(R.string.rank_link));
    }

    void clickInstallRef() {
        openUrl(getString(R.string.install_ref_link));
    }

    @Override
    public void onBackPressed() {
        // An open drawer swallows the back press; the exit dialog appears only once the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        new ExitDialog(this, new ExitDialog.IOnClickListenner() {
            @Override
            public void onClickExit() {
                finish();
            }

            @Override
            public void onClickCancel() {
            }
        }).show();
    }
}
