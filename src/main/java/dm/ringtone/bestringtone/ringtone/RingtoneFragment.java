/*
 * Shows a list of ringtones that the user can page and pull to refresh, and lets them play,
 * download, delete or apply each one as the ringtone, notification or alarm sound. The load mode
 * read from the host activity's intent picks where the list comes from: HTML pages scraped with
 * Jsoup on an RxJava io thread, paged MAPI calls, search events from EventBus, or audio files in a
 * local folder. Every load fills or extends the single ringtones list, which drives the adapter
 * and becomes the AudioStreamingManager play queue. Scraped items have no media URL until it is
 * resolved from their page link on first play or download. Downloads go through PRDownloader, and
 * mType, set from the bottom-sheet menu, then decides whether the file is only copied into
 * MediaStore or applied through RingtoneManager.
 */
package dm.ringtone.bestringtone.ringtone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kaopiz.kprogresshud.KProgressHUD;

import dm.audiostreamer.AudioStreamingManager;
import dm.audiostreamer.CurrentSessionCallback;
import dm.audiostreamer.RingtoneModel;
import dm.ringtone.bestringtone.R;
import dm.ringtone.bestringtone.main.dialog.DoneDialog;
import dm.ringtone.bestringtone.main.network.CoreCallback;
import dm.ringtone.bestringtone.main.network.MAPI;
import dm.ringtone.bestringtone.my_ad.MyInters;
import dm.ringtone.bestringtone.ringtone.network.GetRingtonesCallback;
import dm.ringtone.bestringtone.search.EventSearch;
import dm.ringtone.bestringtone.utils.Utils;
import dm.ringtone.bestringtone.wallpaper.fragment.SpacesItemDecoration;
import dm.ringtone.bestringtone.wallpaper.view.ImageSliderFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Gets row taps and menu taps from the adapter, and playback updates from the streaming manager.
 * The streaming manager only calls back between onStart and onStop, because that is when the
 * subscription exists.
 */
public class RingtoneFragment extends Fragment
        implements MyRingtoneRecyclerViewAdapter.IOnClickRingtoneListenner, CurrentSessionCallback {

    /**
     * Handed to the adapter at creation and later to the streaming manager. Every load changes it
     * in place and then notifies the adapter, so the adapter and the play queue read the same
     * items. Reassigning the field would leave the adapter holding the old list.
     */
    private ArrayList<RingtoneModel> ringtones;
    private MyRingtoneRecyclerViewAdapter adapter;
    /**
     * Set only in onAttach, and only when the context is an Activity. The error handlers check it
     * for null before showing a toast.
     */
    private Activity mActivity;
    /**
     * Built once from the "link" extra with "page/" appended, and the page number is appended per
     * request. For example, a link extra of L gives requests to Lpage/1, then Lpage/2, and so on.
     */
    private String mLink;
    /**
     * Holds the int value of a LoadMode rather than the enum itself, because it comes straight
     * from the "loadmode" intent extra and is compared against getValue() throughout.
     */
    private int mLoadMode = LoadMode.FROM_CRAWLER.getValue();
    /**
     * The category key passed to every MAPI page request in FROM_API mode.
     */
    private String mRingtoneCategoryType = "";
    private AudioStreamingManager streamingManager;
    private RingtoneModel currentAudio;
    /**
     * Request code for the system write-settings screen. onActivityResult matches on it to retry
     * applying the sound.
     */
    private int RESULT_ACTION_MANAGE_WRITE_SETTINGS = 2512;
    /**
     * The item whose menu was opened most recently. onActivityResult uses it to retry applying a
     * sound after the user returns from the write-settings screen.
     */
    private RingtoneModel mRingtoneModel = null;
    /**
     * Cleared when a page comes back empty or fails, and set back to true by refreshData. While it
     * is false, the load-more gesture only ends the footer spinner and fetches nothing.
     */
    private boolean canLoadMore = true;
    /**
     * The next page to request. A refresh asks for page 1 and, if it gets items, moves this to 2,
     * so the first load-more asks for page 2. An empty or failed page leaves it unchanged.
     */
    private int mPage = 1;
    /**
     * -1 means download and save only. Any other value is a RingtoneManager type constant chosen
     * in the menu, which enqueueDownloads and setRingtone use to decide which default sound to
     * replace.
     */
    private int mType = -1;
    private LinearLayoutManager linearLayoutManager;

    public RingtoneFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves mActivity null. onCreateView would then fail on
        // its first use of mActivity.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Gives each mode a stable int so it can travel through the "loadmode" intent extra. The int
     * valueOf overload maps an int back through the static map.
     */
    public enum LoadMode {
        FROM_CRAWLER(1), SEARCH(2), LOCAL(3), FROM_API(4), FROM_RANK(5);

        private int value;
        /**
         * Filled by the static block below. An enum's static fields are initialised after its
         * constants, so values() is already complete when the loop runs.
         */
        private static Map<Integer, LoadMode> map = new HashMap<>();

        private LoadMode(int value) {
            this.value = value;
        }

        static {
            for (LoadMode loadMode : LoadMode.values()) {
                map.put(loadMode.value, loadMode);
            }
        }

        /**
         * Returns null for an int that has no mode, such as 0 or 6, because HashMap.get returns
         * null for a missing key.
         */
        public static LoadMode valueOf(int pageType) {
            return map.get(pageType);
        }

        public int getValue() {
            return value;
        }
    }

    @BindView(R.id.list)
    XRecyclerView list;
    @BindView(R.id.spin_kit)
    ProgressBar loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ringtone_list, container, false);
        // Binds list and loading to views in the inflated layout. This has to happen before either
        // field is used below.
        ButterKnife.bind(this, view);

        linearLayoutManager = new LinearLayoutManager(mActivity);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new SpacesItemDecoration(20));

        // The fragment depends on the host activity being started with the "category_type",
        // "loadmode" and "link" extras. A missing loadmode extra falls back to FROM_CRAWLER.
        mRingtoneCategoryType = mActivity.getIntent().getStringExtra("category_type");
        mLoadMode = mActivity.getIntent().getIntExtra("loadmode", LoadMode.FROM_CRAWLER.getValue());
        mLink = mActivity.getIntent().getStringExtra("link") + "page/";
        // Only the three remote modes page. SEARCH and LOCAL get neither load-more nor
        // pull-to-refresh, since their lists are filled in one go.
        if (mLoadMode == LoadMode.FROM_CRAWLER.getValue()
                || mLoadMode == LoadMode.FROM_API.getValue()
                || mLoadMode == LoadMode.FROM_RANK.getValue()) {
            list.setLoadingMoreEnabled(true);
        } else {
            list.setLoadingMoreEnabled(false);
        }
        ringtones = new ArrayList<>();

        adapter = new MyRingtoneRecyclerViewAdapter(mActivity, ringtones, this);
        list.setAdapter(adapter);

        if (mLoadMode == LoadMode.FROM_CRAWLER.getValue()
                || mLoadMode == LoadMode.FROM_API.getValue()
                || mLoadMode == LoadMode.FROM_RANK.getValue()) {
            list.setPullRefreshEnabled(true);
        } else {
            list.setPullRefreshEnabled(false);
        }
        list.setLoadingMoreProgressStyle(18);
        list.setRefreshProgressStyle(18);
        list.setArrowImageView(R.drawable.ic_baseline_arrow_downward_24);
        // Pull-to-refresh always reloads from page 1. Load-more runs only while canLoadMore is
        // true.
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    loadMore();
                } else {
                    // Still has to be called when nothing is fetched, or the XRecyclerView footer
                    // would keep showing its loading state.
                    list.loadMoreComplete();
                }
            }
        });
        // Has to run before the first load, because every success handler calls
        // streamingManager.setMediaList.
        configAudioStreamer();
        // SEARCH mode starts empty and waits for an EventSearch. Only the remote modes and LOCAL
        // load anything here.
        if (mLoadMode == LoadMode.FROM_CRAWLER.getValue()
                || mLoadMode == LoadMode.FROM_API.getValue()
                || mLoadMode == LoadMode.FROM_RANK.getValue()) {
            refreshData();
        } else if (mLoadMode == LoadMode.LOCAL.getValue()) {
            loadDataLocal();
        }
        return view;
    }

    /**
     * Reads the local download folder into the list. Below API 29 the folder is the root path plus
     * FOLDER_NAME, and from 29 on it is the public Music subfolder. Only the API 29+ branch sorts
     * the files, and both branches then reverse the built list. For example, file A modified
     * before file B sorts as B, A and then reverses to A, B, so the oldest file comes first.
     */
    private void loadDataLocal() {
        File[] listFile;
        if (Build.VERSION.SDK_INT < 29) {
            String path = ImageSliderFragment.getRootPath(mActivity) + FOLDER_NAME;
            File f = new File(path);
            listFile = f.listFiles();
        } else {
            // getAppPublicStorageDir is null when the folder can't be made: nothing to list.
            String dir = getAppPublicStorageDir();
            listFile = dir == null ? null : new File(dir).listFiles();
            if (listFile != null) {
                // Orders files by lastModified, newest first. Files with equal times compare as 0
                // and keep their relative order, since Arrays.sort on objects is stable.
                Arrays.sort(listFile, (o1, o2) -> {
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                });
            }
        }
        // A null array, meaning the folder is missing or cannot be listed, leaves the current list
        // and adapter untouched instead of clearing them.
        if (listFile != null) {
            ringtones.clear();
            ringtones.addAll(getMusicList(listFile));
            if (ringtones.size() > 0) {
                Collections.reverse(ringtones);
                // The play queue is replaced only when at least one file was found.
                streamingManager.setMediaList(ringtones);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the absolute path of the app's subfolder in the public Music directory, creating it
     * when it is missing. mkdir creates one level only, so the Music directory itself must already
     * exist. Returns null when the folder cannot be made, and callers must handle that.
     */
    public static String getAppPublicStorageDir() {
        final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();
        File mediaStorageDir = new File(path + "/" + "NhacChuongHayNhat");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdir()) {
                return null;
            }
        }
        return mediaStorageDir.getAbsolutePath();
    }

    /**
     * Turns files into playable models, skipping directories and empty files. The title is the
     * full file name including its extension, and the media URL is the absolute path, so playback,
     * delete and setRingtoneFromLocalAct all work on the file directly. The media id is the hash
     * of the name, so the same file name always gets the same id.
     */
    ArrayList<RingtoneModel> getMusicList(File[] inFile) {
        ArrayList<RingtoneModel> tempMediaList = new ArrayList<>();
        for (File f : inFile) {
            if (f.length() > 0 && !f.isDirectory()) {
                RingtoneModel audioModel = new RingtoneModel();
                audioModel.setMediaId("" + f.getName().hashCode());
                audioModel.setMediaUrl(f.getAbsolutePath());
                audioModel.setTitle(f.getName());
                tempMediaList.add(audioModel);
            }
        }
        return tempMediaList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts and ends with a slash, so it can be appended to the root path and a file name can be
     * appended straight after it.
     */
    public static String FOLDER_NAME = "/NhacChuongHayNhat/";

    /**
     * Downloads into the root path plus FOLDER_NAME under a name from toFileName. Afterwards,
     * mType as it was when queued decides: -1 saves a copy to MediaStore and shows an ad. Any
     * other value applies the file as that RingtoneManager type.
     */
    private void enqueueDownloads(RingtoneModel ringtoneModel) {
        // The HUD is built before the empty-URL check, so an item whose page had no audio element
        // (getMP3Observable then emits "") returns here without showing anything or starting a
        // download.
        KProgressHUD hud = KProgressHUD.create(mActivity)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setDimAmount(0.5f);
        if (ringtoneModel.getMediaUrl().equals("")) {
            return;
        }
        // The label shows one text when a sound is being applied and another when the file is only
        // being downloaded.
        if (mType != -1) {
            hud.setLabel("Đang thiết lập");
        } else {
            hud.setLabel("Đang tải xuống");
        }

        final int type = mType;
        // The file name is the sanitised title with no extension added. PRDownloader writes to
        // dirPath plus this name, which is the same path as destination below.
        String fileName = toFileName(ringtoneModel.getTitle());
        String dirPath = ImageSliderFragment.getRootPath(mActivity) + FOLDER_NAME;

        File path = new File(dirPath);
        // mkdirs creates any missing parent folders. This differs from the single-level mkdir in
        // getAppPublicStorageDir.
        if (!path.exists()) {
            path.mkdirs();
        }
        String destination = dirPath + fileName;
        File f = new File(destination);
        PRDownloader.download(ringtoneModel.getMediaUrl(), dirPath, fileName)
                .build()
                .setOnStartOrResumeListener(() -> {
                    // Download started or resumed
                    Log.d("---", "onStartOrResume");
                    // Showing the HUD is posted to the UI thread. requireActivity throws if the
                    // fragment has already been detached when the download starts.
                    requireActivity().runOnUiThread(() -> {
                        hud.show();
                    });

                })
                .setOnPauseListener(() -> {
                    // Download paused
                    Log.d("---", "onPause");
                })
                .setOnCancelListener(() -> {
                    // Download cancelled
                    Log.d("---", "onCancel");

                })
                .setOnProgressListener(progress -> {
                    // Update the progress of the download
                    Log.d("---", "onProgress: " + progress.currentBytes);
                    // Total and current bytes are cast to int and passed as the HUD's max and
                    // position, so the ring fills in proportion to the bytes received.
                    hud.setMaxProgress((int) progress.totalBytes);
                    hud.setProgress((int) progress.currentBytes);


                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.d("---", "onDownloadComplete");
                        hud.dismiss();
                        // The type was taken when the download was queued, so a menu choice made
                        // while it runs doesn't change whether this file is only saved or applied.
                        if (type == -1) {
                            // Save-only path: a toast, then a MediaStore copy (which only does
                            // work on API 29+), then the interstitial check.
                            Toast.makeText(mActivity, "Tải về thành công", Toast.LENGTH_SHORT).show();
                            write2MediaStore(ringtoneModel.getTitle(), f);
                            showInters();
                        }

                        if (type != -1) {
                            // Apply path: the file at destination becomes the default sound of the
                            // captured type.
                            setRingtone(destination, ringtoneModel.getTitle(), type);
                        }

                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.d("---", error.getResponseCode() + "");
                        hud.dismiss();
                        // An offline device gets a message asking to check the connection, and any
                        // other failure gets a generic retry message.
                        if (!CoreCallback.checkNetwork(mActivity)) {
                            Toast.makeText(mActivity, "Vui lòng kiểm tra kết nối mạng!",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, "Lỗi tải bài hát, vui lòng thử lại!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Makes a title usable as a single file name. Both slash kinds become underscores, so "A/B"
     * turns into "A_B" instead of a subfolder. The names "." and ".." become "_" and "__". A null
     * title turns into "null" through String.valueOf.
     */
    private static String toFileName(String title) {
        String name = String.valueOf(title).replace('/', '_').replace('\\', '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    /**
     * Shows an interstitial only once the device clock is past a fixed epoch-millisecond
     * threshold. The completion callback passed to the ad does nothing.
     */
    private void showInters() {
        Calendar c = Calendar.getInstance();
        long currentTime = c.getTimeInMillis();
        long adminTime = 1699401600000L;
        if (currentTime > adminTime) {
            MyInters.getSharedInstance().showInterstitialAd(() -> {
            });
        }
    }

    /**
     * On API 29+, copies the downloaded file into a new MediaStore audio row under
     * Music/NhacChuongHayNhat so other apps can see it. On older versions, and for a missing or
     * null file, it does nothing.
     */
    private void write2MediaStore(String title, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        String path = Environment.DIRECTORY_MUSIC + File.separator + "NhacChuongHayNhat";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final ContentResolver resolver = mActivity.getContentResolver();
            final Uri contentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            final ContentValues newSongDetails = new ContentValues();
            newSongDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
            newSongDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
            newSongDetails.put(MediaStore.Audio.Media.SIZE, file.length());
            // IS_PENDING = 1 keeps the new row hidden from other apps while its bytes are being
            // written. The update after the copy sets it back to 0.
            newSongDetails.put(MediaStore.Audio.Media.IS_PENDING, 1);
            newSongDetails.put(MediaStore.Audio.Media.IS_MUSIC, true);
            newSongDetails.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            newSongDetails.put(MediaStore.Audio.Media.ARTIST, "Nhạc chuông hay nhất");
            // Before inserting, removes any row whose display name is the title plus ".mp3" and
            // whose relative path is the folder with a trailing slash.
            resolver.delete(contentUri,
                    MediaStore.Audio.Media.DISPLAY_NAME + " = ? AND " + MediaStore.Audio.Media.RELATIVE_PATH + " = ?", new String[]{title + ".mp3", path + "/"});
            final Uri uri = resolver.insert(contentUri, newSongDetails);
            if (uri != null) {
                try (OutputStream os = mActivity.getContentResolver().openOutputStream(uri)) {
                    // Read the downloaded file and write it to os.
                    byte[] buffer;
                    // Reads the whole file into one buffer sized from its length and writes it out
                    // in one call. Memory use therefore grows with the file size.
                    int size = (int) file.length();
                    buffer = new byte[size];
                    try {
                        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                        bis.read(buffer, 0, buffer.length);
                        bis.close();
                        // Write the song to OutputStream
                        os.write(buffer);
                        os.close();
                        os.flush();
                        Toast.makeText(requireActivity(), "Nhạc đã tải về lưu tại: " + path, Toast.LENGTH_SHORT).show();
                    } catch (IOException ioException) {
                        // If the copy fails, the new row is deleted and the return skips the
                        // pending-clearing update, so no half-written entry is left.
                        resolver.delete(uri, null, null);
                        return;
                    }
                } catch (FileNotFoundException fileNotFoundException) {
                    resolver.delete(uri, null, null);
                    return;
                } catch (Exception e) {
                }
                // Pending is cleared once the copy succeeded; a failed copy removed its row above.
                newSongDetails.clear();
                newSongDetails.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(uri, newSongDetails, null, null);
            }
        }
    }


    /**
     * Fetches page mPage and appends it. Crawler and rank modes scrape mLink plus the page number
     * on an io thread and deliver on the main thread, and FROM_API uses MAPI with pages of 20. On
     * a non-empty page, the items are appended, only the inserted range is notified, mPage
     * advances and the play queue is replaced. An empty or failed page sets canLoadMore to false
     * until the next refresh.
     */
    private void loadMore() {
        if (mLoadMode == LoadMode.FROM_CRAWLER.getValue() || mLoadMode == LoadMode.FROM_RANK.getValue()) {
            Observable<ArrayList<RingtoneModel>> observable = null;
            if (mLoadMode == LoadMode.FROM_CRAWLER.getValue()) {
                observable = getRingtonesObservable(mLink + mPage);
            } else if (mLoadMode == LoadMode.FROM_RANK.getValue()) {
                // Rank pages use a different HTML layout from crawler pages, so they need their
                // own parser.
                observable = getRankObservable(mLink + mPage);
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<ArrayList<RingtoneModel>>() {
                        @Override
                        public void onNext(ArrayList<RingtoneModel> _ringtones) {
                            if (_ringtones.size() > 0) {
                                ringtones.addAll(_ringtones);
                                loadNativeOnMore();
                                // The inserted range starts at the old size. For example, with 20
                                // rows present and 15 arriving, the list grows to 35 and the
                                // adapter is told about 15 rows starting at 35 - 15 = 20.
                                adapter.notifyItemRangeInserted(ringtones.size() - _ringtones.size(), _ringtones.size());
                                canLoadMore = true;
                                mPage++;
                                streamingManager.setMediaList(ringtones);
                            } else {
                                // An empty page means the end of the listing, so further load-more
                                // gestures fetch nothing until a refresh resets the flag.
                                canLoadMore = false;
                            }
                            list.loadMoreComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            canLoadMore = false;
                            list.loadMoreComplete();
                            // Offline and server failures get different messages. The mActivity
                            // null checks guard against the fragment having been detached before
                            // the response arrived.
                            if (!CoreCallback.checkNetwork(mActivity)) {
                                if (mActivity != null) {
                                    Toast.makeText(mActivity, "Vui lòng kiểm tra kết nối mạng!",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (mActivity != null) {
                                    Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error_load_data), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if (mLoadMode == LoadMode.FROM_API.getValue()) {
            // The Remote Config flag "forceNewData" switches between getRingtones and
            // getRingtonesV2. Both branches handle results the same way.
            if (!FirebaseRemoteConfig.getInstance().getBoolean("forceNewData")) {
                MAPI.instance().getRingtones(mRingtoneCategoryType,
                        mPage, 20, new GetRingtonesCallback(mActivity, new GetRingtonesCallback.IOnGetRingtonesListenner() {
                            @Override
                            public void getRingtonesSuccess(ArrayList<RingtoneModel> _ringtones) {
                                if (_ringtones.size() > 0) {
                                    ringtones.addAll(_ringtones);
                                    loadNativeOnMore();
                                    adapter.notifyItemRangeInserted(ringtones.size() - _ringtones.size(), _ringtones.size());
                                    canLoadMore = true;
                                    mPage++;
                                    streamingManager.setMediaList(ringtones);
                                } else {
                                    canLoadMore = false;
                                }
                                list.loadMoreComplete();
                            }

                            @Override
                            public void getRingtonesFail() {
                                canLoadMore = false;
                                list.loadMoreComplete();
                                if (mActivity != null) {
                                    Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error_load_data), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }));
            } else {
                // Same page handling as the branch above, but against the V2 endpoint.
                MAPI.instance().getRingtonesV2(mRingtoneCategoryType,
                        mPage, 20, new GetRingtonesCallback(mActivity, new GetRingtonesCallback.IOnGetRingtonesListenner() {
                            @Override
                            public void getRingtonesSuccess(ArrayList<RingtoneModel> _ringtones) {
                                if (_ringtones.size() > 0) {
                                    ringtones.addAll(_ringtones);
                                    loadNativeOnMore();
                                    adapter.notifyItemRangeInserted(ringtones.size() - _ringtones.size(), _ringtones.size());
                                    canLoadMore = true;
                                    mPage++;
                                    streamingManager.setMediaList(ringtones);
                                } else {
                                    canLoadMore = false;
                                }
                                list.loadMoreComplete();
                            }

                            @Override
                            public void getRingtonesFail() {
                                canLoadMore = false;
                                list.loadMoreComplete();
                                if (mActivity != null) {
                                    Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error_load_data), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }));
            }

        }
    }


    /**
     * Reloads from page 1. The page and canLoadMore are reset first and the spinner is shown until
     * the request finishes. A non-empty first page replaces the whole list and sets mPage to 2,
     * and an empty one keeps the old rows. After replacing the list, the streamer's current audio
     * is pushed back to the adapter so the row that is still playing shows its state.
     */
    private void refreshData() {
        mPage = 1;
        canLoadMore = true;
        loading.setVisibility(View.VISIBLE);
        if (mLoadMode == LoadMode.FROM_CRAWLER.getValue() || mLoadMode == LoadMode.FROM_RANK.getValue()) {
            Observable<ArrayList<RingtoneModel>> observable = null;
            if (mLoadMode == LoadMode.FROM_CRAWLER.getValue()) {
                observable = getRingtonesObservable(mLink + mPage);
            } else if (mLoadMode == LoadMode.FROM_RANK.getValue()) {
                observable = getRankObservable(mLink + mPage);
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<ArrayList<RingtoneModel>>() {
                        @Override
                        public void onNext(ArrayList<RingtoneModel> _ringtones) {
                            if (_ringtones.size() > 0) {
                                ringtones.clear();
                                ringtones.addAll(_ringtones);
                                loadNative();
                                adapter.notifyDataSetChanged();
                                mPage++;
                                canLoadMore = true;
                                streamingManager.setMediaList(ringtones);
                                // The replaced rows are new objects, so the play state of the
                                // track still in the streamer has to be applied again or no row
                                // would show it as playing.
                                currentAudio = streamingManager.getCurrentAudio();
                                if (currentAudio != null) {
                                    adapter.notifyPlayState(currentAudio);
                                }
                            }
                            list.refreshComplete();
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            canLoadMore = false;
                            list.refreshComplete();
                            loading.setVisibility(View.GONE);
                            // Uses this class's null-safe checkNetwork, while loadMore and
                            // enqueueDownloads use CoreCallback.checkNetwork.
                            if (!checkNetwork(mActivity)) {
                                if (mActivity != null) {
                                    String error = mActivity.getString(R.string.no_internet);
                                    Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (mActivity != null) {
                                    Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error_load_data), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if (mLoadMode == LoadMode.FROM_API.getValue()) {
            // Same Remote Config switch as in loadMore. Here the response is also logged as JSON
            // through Gson.
            if (!FirebaseRemoteConfig.getInstance().getBoolean("forceNewData")) {
                MAPI.instance().getRingtones(mRingtoneCategoryType,
                        mPage, 20, new GetRingtonesCallback(mActivity, new GetRingtonesCallback.IOnGetRingtonesListenner() {
                            @Override
                            public void getRingtonesSuccess(ArrayList<RingtoneModel> _ringtones) {
                                Log.d("---", new Gson().toJson(_ringtones));
                                if (_ringtones.size() > 0) {
                                    ringtones.clear();
                                    ringtones.addAll(_ringtones);
                                    loadNative();
                                    adapter.notifyDataSetChanged();
                                    mPage++;
                                    canLoadMore = true;
                                    streamingManager.setMediaList(ringtones);
                                    currentAudio = streamingManager.getCurrentAudio();
                                    if (currentAudio != null) {
                                        adapter.notifyPlayState(currentAudio);
                                    }
                                }
                                list.refreshComplete();
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void getRingtonesFail() {
                                canLoadMore = false;
                                list.refreshComplete();
                                loading.setVisibility(View.GONE);
                                if (mActivity != null) {
                                    Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error_load_data), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }));
            } else {
                MAPI.instance().getRingtonesV2(mRingtoneCategoryType,
                        mPage, 20, new GetRingtonesCallback(mActivity, new GetRingtonesCallback.IOnGetRingtonesListenner() {
                            @Override
                            public void getRingtonesSuccess(ArrayList<RingtoneModel> _ringtones) {
                                Log.d("---", new Gson().toJson(_ringtones));
                                if (_ringtones.size() > 0) {
                                    ringtones.clear();
                                    ringtones.addAll(_ringtones);
                                    loadNative();
                                    adapter.notifyDataSetChanged();
                                    mPage++;
                                    canLoadMore = true;
                                    streamingManager.setMediaList(ringtones);
                                    currentAudio = streamingManager.getCurrentAudio();
                                    if (currentAudio != null) {
                                        adapter.notifyPlayState(currentAudio);
                                    }
                                }
                                list.refreshComplete();
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void getRingtonesFail() {
                                canLoadMore = false;
                                list.refreshComplete();
                                loading.setVisibility(View.GONE);
                                if (mActivity != null) {
                                    Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error_load_data), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }));
            }

        }
    }

    /**
     * Delivered by EventBus only between onStart and onStop, since that is when this fragment is
     * registered. Clears the list, then fills it from the search. Without forceNewData, a scrape
     * of ev.msg and MAPI.search(ev.q) run at the same time and both append to the list, so their
     * order depends on which returns first. With forceNewData, only searchV2 runs.
     */
    @Subscribe
    public void onGetEventSearch(EventSearch ev) {
        if (ev != null) {
            loading.setVisibility(View.VISIBLE);
            ringtones.clear();
            adapter.notifyDataSetChanged();
            if (!FirebaseRemoteConfig.getInstance().getBoolean("forceNewData")) {
                // The search event carries a page link in msg for scraping and a query in q for
                // the API, and each source uses its own field.
                Observable<ArrayList<RingtoneModel>> callMP3 = getRingtonesObservable(ev.msg);
                callMP3.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<RingtoneModel>>() {
                    @Override
                    public void onNext(ArrayList<RingtoneModel> _ringtoneModels) {
                        ArrayList<RingtoneModel> _temp = new ArrayList<>();
                        for (RingtoneModel m : _ringtoneModels) {
                            // Drops scraped entries whose link contains "autosave" or "revision".
                            // Only the scraped results are filtered this way, not the API results.
                            if (!m.getLink().contains("autosave") && !m.getLink().contains("revision")) {
                                _temp.add(m);
                            }
                        }
                        ringtones.addAll(_temp);
                        // After appending, the adapter is refreshed through removeIndex() instead
                        // of a notify call.
                        adapter.removeIndex();
                        if (ringtones.size() > 0) {
                            streamingManager.setMediaList(ringtones);
                        }
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only scraping errors show a toast in this branch. A failed MAPI.search
                        // just hides the spinner.
                        if (!checkNetwork(mActivity)) {
                            if (mActivity != null) {
                                String error = mActivity.getString(R.string.no_internet);
                                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (mActivity != null) {
                                Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error_load_data), Toast.LENGTH_SHORT).show();
                            }
                        }
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                MAPI.instance().search(ev.q, new GetRingtonesCallback(mActivity, new GetRingtonesCallback.IOnGetRingtonesListenner() {
                    @Override
                    public void getRingtonesSuccess(ArrayList<RingtoneModel> rs) {
                        if (rs.size() > 0) {
                            ringtones.addAll(rs);
                            loadNative();
                            adapter.removeIndex();
                            if (ringtones.size() > 0) {
                                streamingManager.setMediaList(ringtones);
                            }
                        }
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void getRingtonesFail() {
                        loading.setVisibility(View.GONE);
                    }
                }));
            } else {
                MAPI.instance().searchV2(ev.q, new GetRingtonesCallback(mActivity, new GetRingtonesCallback.IOnGetRingtonesListenner() {
                    @Override
                    public void getRingtonesSuccess(ArrayList<RingtoneModel> rs) {
                        if (rs.size() > 0) {
                            ringtones.addAll(rs);
                            loadNative();
                            adapter.removeIndex();
                            if (ringtones.size() > 0) {
                                streamingManager.setMediaList(ringtones);
                            }
                        }
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void getRingtonesFail() {
                        if (mActivity != null) {
                            Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error_load_data), Toast.LENGTH_SHORT).show();
                        }
                        loading.setVisibility(View.GONE);
                    }
                }));
            }

        }
    }

    /**
     * Uses the shared streaming manager instance, set to play one track at a time with no player
     * notification.
     */
    private void configAudioStreamer() {
        streamingManager = AudioStreamingManager.getInstance(mActivity);

        streamingManager.setPlayMultiple(false);
        streamingManager.setShowPlayerNotification(false);
    }

    /**
     * Plays the tapped item at once when its media URL is known. Otherwise it first resolves the
     * URL from the item's page: crawler and search items use one page layout and rank items
     * another. The resolved URL is stored on the model, so the next tap plays it directly.
     */
    @Override
    public void onClickRingtone(RingtoneModel ringtone, View mView) {
        if (ringtone.getMediaUrl() != null) {
            playSong(ringtone);
        } else {
            // The index is taken before the asynchronous request. -1 means the item was no longer
            // in the list, and then nothing is written back.
            final int index = ringtones.indexOf(ringtone);
            Observable<String> observable = null;
            if (mLoadMode == LoadMode.FROM_CRAWLER.getValue() || mLoadMode == LoadMode.SEARCH.getValue()) {
                observable = getMP3Observable(ringtone.getLink());
            } else if (mLoadMode == LoadMode.FROM_RANK.getValue()) {
                observable = getMP3RankObservable(ringtone.getLink());
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String url) {
                            ringtone.setMediaUrl(url);
                            playSong(ringtone);
                            if (index != -1) {
                                ringtones.set(index, ringtone);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    /**
     * Remembers the item for the retry after the write-settings screen, then opens a bottom sheet.
     * Delete is shown only in LOCAL mode, where download is hidden. Each action sets mType first,
     * because enqueueDownloads and setRingtone read it, and then closes the sheet.
     */
    @Override
    public void onClickMore(RingtoneModel ringtoneModel) {

        mRingtoneModel = ringtoneModel;
        View sheetView = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(mActivity);
        dialog.setContentView(sheetView);
        sheetView.findViewById(R.id.item_delete).setVisibility(View.GONE);
        if (mLoadMode == LoadMode.LOCAL.getValue()) {
            sheetView.findViewById(R.id.item_delete).setVisibility(View.VISIBLE);
            sheetView.findViewById(R.id.item_download).setVisibility(View.GONE);
        }
        dialog.show();

        // Deletes the file at the item's media URL, which for local items is an absolute path,
        // then drops the row.
        sheetView.findViewById(R.id.item_delete).setOnClickListener(v -> {
            File f = new File(ringtoneModel.getMediaUrl());
            if (f.exists()) {
                f.delete();
            }
            ringtones.remove(ringtoneModel);
            adapter.removeIndex();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        sheetView.findViewById(R.id.item_download).setOnClickListener(v -> {
            // Setting -1 before queuing makes the completion handler only save the file rather
            // than apply it.
            mType = -1;
            if (ringtoneModel.getMediaUrl() != null) {
                enqueueDownloads(ringtoneModel);
            } else {
                final int index = ringtones.indexOf(ringtoneModel);
                Observable<String> observable = null;
                if (mLoadMode == LoadMode.FROM_CRAWLER.getValue() || mLoadMode == LoadMode.SEARCH.getValue()) {
                    observable = getMP3Observable(ringtoneModel.getLink());
                } else if (mLoadMode == LoadMode.FROM_RANK.getValue()) {
                    observable = getMP3RankObservable(ringtoneModel.getLink());
                }
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<String>() {
                            @Override
                            public void onNext(String url) {
                                ringtoneModel.setMediaUrl(url);
                                enqueueDownloads(ringtoneModel);
                                if (index != -1) {
                                    ringtones.set(index, ringtoneModel);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

            // The sheet closes right away and does not wait for the URL to be resolved or the
            // download to finish.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        sheetView.findViewById(R.id.item_set_ringtone).setOnClickListener(v -> {
            // The type is set before handlerSetRingtone runs, because enqueueDownloads captures
            // mType when it queues the download.
            mType = RingtoneManager.TYPE_RINGTONE;
            handlerSetRingtone(ringtoneModel);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        sheetView.findViewById(R.id.item_set_noti).setOnClickListener(v -> {
            mType = RingtoneManager.TYPE_NOTIFICATION;
            handlerSetRingtone(ringtoneModel);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        sheetView.findViewById(R.id.item_set_alarm).setOnClickListener(v -> {
            mType = RingtoneManager.TYPE_ALARM;
            handlerSetRingtone(ringtoneModel);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Applies the item as the sound type in mType. On Android M and later, writing default sounds
     * needs the write-settings permission. Without it, the system settings screen opens and
     * onActivityResult calls this method again with mRingtoneModel. That retry checks the
     * permission again, so while it is still denied the screen opens again. Local items are
     * applied in place, and remote items are downloaded first.
     */
    private void handlerSetRingtone(RingtoneModel ringtoneModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(mActivity)) {
                if (mLoadMode == LoadMode.LOCAL.getValue()) {
                    setRingtoneFromLocalAct(ringtoneModel);
                } else {
                    if (ringtoneModel.getMediaUrl() != null) {
                        enqueueDownloads(ringtoneModel);
                    } else {
                        resolveAndDownload(ringtoneModel);
                    }
                }

            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with the matching request code.
                startActivityForResult(intent, RESULT_ACTION_MANAGE_WRITE_SETTINGS);
            }
        } else {
            if (mLoadMode == LoadMode.LOCAL.getValue()) {
                setRingtoneFromLocalAct(ringtoneModel);
            } else {
                // Below M no permission check is needed. resolveAndDownload handles both a known
                // URL and one that still has to be resolved.
                resolveAndDownload(ringtoneModel);
            }
        }
    }

    /**
     * Rebuilds the file's path from its title, which for local items is the full file name from
     * getMusicList, using the same folder choice per API level as loadDataLocal. Nothing happens
     * if the file is gone or mType is -1.
     */
    private void setRingtoneFromLocalAct(RingtoneModel ringtoneModel) {
        String fileName = ringtoneModel.getTitle();
        String path;
        if (Build.VERSION.SDK_INT < 29) {
            path = ImageSliderFragment.getRootPath(mActivity) + FOLDER_NAME + fileName;
        } else {
            path = getAppPublicStorageDir() + "/" + fileName;
        }
        File f = new File(path);
        if (f.exists()) {
            if (mType != -1) {
                setRingtone(path, ringtoneModel.getTitle(), mType);
            }
        }
    }

    /**
     * Runs the retry whatever the result code is, because canWrite is checked again inside
     * handlerSetRingtone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_ACTION_MANAGE_WRITE_SETTINGS) {
            if (mRingtoneModel != null) {
                handlerSetRingtone(mRingtoneModel);
            }
        }
    }

    /**
     * Downloads the item, resolving its media URL from the page first when it is missing, with the
     * same source choice as onClickRingtone. Resolution errors are ignored, so a failed lookup
     * shows nothing.
     */
    void resolveAndDownload(RingtoneModel ringtoneModel) {
        if (ringtoneModel.getMediaUrl() != null) {
            enqueueDownloads(ringtoneModel);
        } else {
            final int index = ringtones.indexOf(ringtoneModel);
            Observable<String> observable = null;
            if (mLoadMode == LoadMode.FROM_CRAWLER.getValue() || mLoadMode == LoadMode.SEARCH.getValue()) {
                observable = getMP3Observable(ringtoneModel.getLink());
            } else if (mLoadMode == LoadMode.FROM_RANK.getValue()) {
                observable = getMP3RankObservable(ringtoneModel.getLink());
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String url) {
                            ringtoneModel.setMediaUrl(url);
                            enqueueDownloads(ringtoneModel);
                            if (index != -1) {
                                ringtones.set(index, ringtoneModel);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }


    /**
     * Callers pass RingtoneManager.TYPE_RINGTONE, TYPE_NOTIFICATION or TYPE_ALARM. The path must
     * name an existing file, otherwise nothing happens.
     */
    void setRingtone(String path, String title, int type) {
        File file = new File(path);

        if (!file.exists()) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");

        // A type other than the three constants leaves all three flags unset, and the row is then
        // tied to no sound type.
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                break;
            case RingtoneManager.TYPE_ALARM:
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                break;
        }

        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final Uri contentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            values.put(MediaStore.Audio.Media.IS_PENDING, 1);
            // Removes earlier rows with the same title that are already flagged for this type, so
            // applying the same sound again does not pile up duplicate entries.
            switch (type) {
                case RingtoneManager.TYPE_RINGTONE:
                    mActivity.getContentResolver()
                            .delete(contentUri, MediaStore.Audio.Media.TITLE
                                    + " = ? AND " + MediaStore.Audio.Media.IS_RINGTONE + " = ? ", new String[]{title, "1"});
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    mActivity.getContentResolver()
                            .delete(contentUri, MediaStore.Audio.Media.TITLE
                                    + " = ? AND " + MediaStore.Audio.Media.IS_NOTIFICATION + " = ? ", new String[]{title, "1"});
                    break;
                case RingtoneManager.TYPE_ALARM:
                    mActivity.getContentResolver()
                            .delete(contentUri, MediaStore.Audio.Media.TITLE
                                    + " = ? AND " + MediaStore.Audio.Media.IS_ALARM + " = ? ", new String[]{title, "1"});
                    break;
            }

            final Uri uri = mActivity.getContentResolver().insert(contentUri, values);
            // The row stays pending while its bytes are copied. A copy error is only logged, and
            // the code still goes on to set the default below.
            try (OutputStream os = mActivity.getContentResolver().openOutputStream(uri)) {
                // Read the file and write it to os.
                byte[] buffer;
                int size = (int) file.length();
                buffer = new byte[size];
                try {
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                    bis.read(buffer, 0, buffer.length);
                    bis.close();
                    // Write the song to OutputStream
                    os.write(buffer);
                    os.close();
                    os.flush();
                } catch (IOException ioException) {
                    Log.d("RingtoneFragment", ioException.getMessage());
                }
            } catch (Exception e) {
                Log.d("RingtoneFragment", e.getMessage());
            }
            if (uri != null) {
                // The type is passed straight to RingtoneManager, which is why the menu stores
                // RingtoneManager constants in mType.
                RingtoneManager.setActualDefaultRingtoneUri(mActivity, type, uri);
                new DoneDialog(mActivity, new DoneDialog.IOnClickListenner() {
                    @Override
                    public void onClickClose() {
                        showInters();
                    }

                    @Override
                    public void onClickRate() {
                        rateNow();
                    }
                }).show();
                // The pending flag is cleared only after the default has been set and the dialog
                // shown, so the row becomes visible to other apps last.
                values.clear();
                values.put(MediaStore.Audio.Media.IS_PENDING, 0);
                mActivity.getContentResolver().update(uri, values, null, null);
            } else {
                Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Below API 29 the row refers to the file through the DATA column.
            // getContentUriForPath picks the internal or external audio table from the file's
            // location.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

            // Deletes any earlier row for the same file path before inserting, so each file has
            // one row.
            mActivity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});
            Uri newUri = mActivity.getContentResolver().insert(uri, values);

            if (newUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(mActivity, type, newUri);
                new DoneDialog(mActivity, new DoneDialog.IOnClickListenner() {
                    @Override
                    public void onClickClose() {
                        showInters();
                    }

                    @Override
                    public void onClickRate() {
                        rateNow();
                    }
                }).show();
            } else {
                Toast.makeText(mActivity, Utils.getString(mActivity, R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing until configAudioStreamer has set the manager.
     */
    private void playSong(RingtoneModel media) {
        if (streamingManager != null) {
            streamingManager.onPlay(media);
        }
    }

    @Override
    public void currentSeekBarPosition(int progress) {

    }

    @Override
    public void playSongComplete() {

    }

    @Override
    public void playCurrent(int indexP, RingtoneModel currentAudio) {
    }

    @Override
    public void playNext(int indexP, RingtoneModel currentAudio) {
    }

    @Override
    public void playPrevious(int indexP, RingtoneModel currentAudio) {
    }

    /**
     * Subscribes to streamer callbacks and registers with EventBus. onStop undoes both, so search
     * events and play-state updates only arrive while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (streamingManager != null) {
                streamingManager.subscribesCallBack(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        try {
            if (streamingManager != null) {
                streamingManager.unSubscribeCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops playback when the fragment is destroyed, so the track does not keep playing after the
     * list is gone.
     */
    @Override
    public void onDestroy() {
        try {
            if (streamingManager != null) {
                streamingManager.unSubscribeCallBack();
            }
            if (streamingManager.isPlaying()) {
                streamingManager.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * Opens the store page for this app through the market scheme. When no app handles that
     * scheme, it falls back to the web store page for the same package id.
     */
    public void rateNow() {
        String appPackageName = getContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Stamps the new state onto the streamer's current audio and tells the adapter, but only while
     * the fragment is attached, since the callback can arrive after the view has gone.
     */
    @Override
    public void updatePlaybackState(int state) {
        currentAudio = streamingManager.getCurrentAudio();
        if (currentAudio != null) {
            currentAudio.setPlayState(state);
            if (isAdded()) {
                adapter.notifyPlayState(currentAudio);
            }
        }
    }

    /**
     * A cold Observable that fetches and parses the page each time it is subscribed to. It takes
     * the first ul.list-song inside div.box and makes one model per li, using its anchor's href as
     * the link and its text as the title, with no media URL yet. It emits one list and never calls
     * onComplete. When the list element is absent, first() returns null, and the exception that
     * follows is reported as the same "crawler error".
     */
    private Observable<ArrayList<RingtoneModel>> getRingtonesObservable(String link) {
        return Observable.create(emitter -> {
            try {
                ArrayList<RingtoneModel> ringtoneModels = new ArrayList<>();
                Document doc = Jsoup.connect(link).get();
                if (doc != null) {
                    Element body = doc.select("div.box>ul.list-song").first();
                    Elements elements = body.select("li");
                    for (Element element : elements) {
                        Log.d("---", element.getElementsByTag("a").attr("href"));
                        Log.d("---", element.getElementsByTag("a").text());
                        RingtoneModel ringtoneModel = new RingtoneModel();
                        ringtoneModel.setLink(element.getElementsByTag("a").attr("href"));
                        ringtoneModel.setTitle(element.getElementsByTag("a").text());
                        ringtoneModels.add(ringtoneModel);
                    }
                }
                for (RingtoneModel ringtoneModel : ringtoneModels) {
                    // The media id is the hash of the link followed by the title, so the same
                    // entry gets the same id on every load.
                    ringtoneModel.setMediaId(ringtoneModel.getLink().concat(ringtoneModel.getTitle()).hashCode() + "");
                }
                emitter.onNext(ringtoneModels);

            } catch (Exception ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable("crawler error"));
                }
            }
        });
    }

    /**
     * Parses a rank page, which has a different layout and is requested with a desktop browser
     * user agent. Each div.col-md-4 card gives the link from its title anchor's href and the title
     * from that anchor's title attribute. Failures become "crawler error", as in
     * getRingtonesObservable.
     */
    private Observable<ArrayList<RingtoneModel>> getRankObservable(String link) {
        return Observable.create(emitter -> {
            try {
                ArrayList<RingtoneModel> ringtoneModels = new ArrayList<>();
                Document doc = Jsoup.connect(link).userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36").get();
                if (doc != null) {
                    Elements elements = doc.select("div.col-md-9.col-sm-12.col-xs-12").select("div.home-section").select("div.col-md-4");
                    for (Element element : elements) {
                        RingtoneModel ringtoneModel = new RingtoneModel();
                        ringtoneModel.setLink(element.select("div.item.trailer>div.meta.audio-meta>h4.title.audio-title>a").attr("href"));
                        ringtoneModel.setTitle(element.select("div.item.trailer>div.meta.audio-meta>h4.title.audio-title>a").attr("title"));
                        ringtoneModels.add(ringtoneModel);
                    }
                }
                for (RingtoneModel ringtoneModel : ringtoneModels) {
                    ringtoneModel.setMediaId(ringtoneModel.getLink().concat(ringtoneModel.getTitle()).hashCode() + "");
                }
                emitter.onNext(ringtoneModels);

            } catch (Exception ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable("crawler error"));
                }
            }
        });
    }

    /**
     * Resolves a song page to its audio source by taking the src of the first matching audio
     * element. It emits "" when there is none, and enqueueDownloads then returns without
     * downloading.
     */
    private Observable<String> getMP3Observable(String link) {
        return Observable.create(emitter -> {
            try {
                String url = "";
                Document doc = Jsoup.connect(link).get();
                if (doc != null) {
                    Elements elements = doc.select("div.box>div.player>div.playlist>div.jp-player>audio");
                    if (elements.size() > 0) {
                        Log.d("---", elements.get(0).attr("src"));
                        url = elements.get(0).attr("src");
                    }
                }
                emitter.onNext(url);
            } catch (Exception ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable("crawler error"));
                }
            }
        });
    }

    /**
     * Resolves a rank song page to its audio source from the src of the source element inside
     * audio#audio. Jsoup's Elements.attr gives "" when nothing matches, so this also emits "" when
     * there is no source.
     */
    private Observable<String> getMP3RankObservable(String link) {
        return Observable.create(emitter -> {
            try {
                String url = "";
                Document doc = Jsoup.connect(link).userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36").get();
                if (doc != null) {
                    url = doc.select("div.hide-html5").select("audio#audio").select("source").attr("src");
                }
                emitter.onNext(url);
            } catch (Exception ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable("crawler error"));
                }
            }
        });
    }

    /**
     * Returns false for a null context. Otherwise it counts a network that is connected or still
     * connecting as available.
     */
    public static boolean checkNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void loadNative() {
    }


    private void loadNativeOnMore() {
    }
}
