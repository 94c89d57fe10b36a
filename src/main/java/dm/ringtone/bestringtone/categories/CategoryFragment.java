/*
 * Shows ringtone categories in a pull-to-refresh list backed by one ArrayList that the adapter
 * also reads. onCreateView binds the views, picks a linear or grid layout from the column-count
 * argument, builds the adapter and starts loadData. Each pull to refresh runs loadData again. A
 * remote-config flag chooses between two category requests: the first keeps only categories marked
 * to show and then appends a fixed local set, which is also its fallback on failure; the second
 * shows its response as received. The hosting context must implement
 * OnListFragmentInteractionListener, which is handed to the adapter.
 */
package dm.ringtone.bestringtone.categories;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import dm.ringtone.bestringtone.R;
import dm.ringtone.bestringtone.categories.network.GetCategoryCallback;
import dm.ringtone.bestringtone.main.network.MAPI;
import dm.ringtone.bestringtone.wallpaper.fragment.SpacesItemDecoration;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class CategoryFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the column count that onCreate reads back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to 1, which gives a single-column linear list, when the fragment is created without
     * arguments.
     */
    private int mColumnCount = 1;
    /**
     * Set in onAttach, which runs before onCreateView, so the adapter built there receives the
     * host listener.
     */
    private OnListFragmentInteractionListener mListener;
    private MyCategoryRecyclerViewAdapter adapter;
    /**
     * The adapter is given this same list instance. loadData must therefore change it in place
     * with clear and add and then notify; assigning a new list would leave the adapter showing the
     * old one.
     */
    private ArrayList<Category> categories;

    @BindView(R.id.list)
    XRecyclerView list;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CategoryFragment() {
    }

    @SuppressWarnings("unused")
    public static CategoryFragment newInstance(int columnCount) {
        // The count travels in the arguments Bundle rather than a field, so it survives when the
        // framework recreates the fragment through the empty constructor.
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, and the layout choice in onCreateView
            // treats 0 the same as 1.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);

        // Binding must happen before list and progressBar are used; both fields are null until
        // this call.
        ButterKnife.bind(this, view);

        // For example, newInstance(3) gives a three-column grid, while a count of 0, 1 or any
        // negative value gives a vertical list.
        if (mColumnCount <= 1) {
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            list.setLayoutManager(new GridLayoutManager(getActivity(), mColumnCount));
        }
        // Decoration is added on every onCreateView to the newly inflated list, so it is applied
        // once per view.
        list.addItemDecoration(new SpacesItemDecoration(20));
        // A new empty list is created each time the view is created. The adapter shows nothing
        // until a loadData callback fills it.
        categories = new ArrayList<>();
        adapter = new MyCategoryRecyclerViewAdapter(getActivity(), categories, mListener);
        list.setAdapter(adapter);

        // The first load starts before the refresh listener is attached, so no pull gesture
        // triggered it. Its callbacks still call refreshComplete, the same as a user refresh.
        loadData();

        // Only pull-to-refresh is used. Paging is turned off here, so onLoadMore is left empty.
        list.setLoadingMoreEnabled(false);
        list.setRefreshProgressStyle(18);
        list.setArrowImageView(R.drawable.ic_baseline_arrow_downward_24);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        return view;
    }

    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        // The flag is read on every call, so each refresh chooses its request from the current
        // config value. If the key has no value, getBoolean returns false and the first request is
        // used.
        boolean forceNewData = FirebaseRemoteConfig.getInstance().getBoolean("forceNewData");
        if (!forceNewData) {
            MAPI.instance()
                    .getRingtoneCategory(new GetCategoryCallback(getActivity(), new GetCategoryCallback.IOnGetCategoryListenner() {
                        @Override
                        public void getCategorySuccess(ArrayList<Category> _categories) {
                            // Clearing before adding keeps a refresh from duplicating entries that
                            // are already shown.
                            categories.clear();
                            for (Category category : _categories){
                                // Categories whose isShow is false are dropped. For example, a
                                // response of 5 categories with 2 hidden leaves 3, before the
                                // local entries are appended.
                                if (category.isShow)
                                    categories.add(category);
                            }
                            adapter.notifyDataSetChanged();

                            // On this path the local entries always follow the remote ones, so the
                            // list becomes the shown remote categories followed by the 32 fixed
                            // ones.
                            loadLocalCategories();
                            list.refreshComplete();
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void getCategoryFail() {
                            // On failure this path falls back to the local entries alone.
                            // loadLocalCategories sends the adapter notification that covers this
                            // clear.
                            categories.clear();
                            loadLocalCategories();

                            list.refreshComplete();
                            progressBar.setVisibility(View.GONE);
                        }
                    }));
        } else {
            MAPI.instance()
                    .getRingtoneCategoryV2(new GetCategoryCallback(getActivity(), new GetCategoryCallback.IOnGetCategoryListenner() {
                        @Override
                        public void getCategorySuccess(ArrayList<Category> _categories) {
                            categories.clear();
                            // This path applies no isShow filter and adds no local entries; the
                            // response is shown exactly as received.
                            categories.addAll(_categories);
                            adapter.notifyDataSetChanged();

                            list.refreshComplete();
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void getCategoryFail() {
                            // Unlike the first request, a failure on this path leaves the list
                            // empty.
                            categories.clear();
                            adapter.notifyDataSetChanged();
                            list.refreshComplete();
                            progressBar.setVisibility(View.GONE);
                        }
                    }));
        }
    }

    /**
     * Appends without clearing a fixed set of 32 categories, with ids 968 through 999 in ascending
     * order, and then notifies the adapter. Callers clear the list earlier in their own callbacks.
     */
    private void loadLocalCategories() {
        categories.add(new Category("968", "Nhạc chuông mới nhất", "https://nhacchuonghay.mobi/"));

        categories.add(new Category("969", "Nhạc chuông hot nhất", "https://nhacchuonghay.mobi/nhac-chuong-hot-nhat/"));

        categories.add(new Category("970", "Nhạc chuông độc nhất", "https://nhacchuonghay.mobi/nhac-chuong-doc-nhat/"));

        categories.add(new Category("971", "Nhạc chuông tải nhiều", "https://nhacchuonghay.mobi/bang-xep-hang/"));

        categories.add(new Category("972", "Nhạc chế", "https://nhacchuonghay.mobi/nhac-chuong-che/"));

        categories.add(new Category("973", "Nhạc cách mạng", "https://nhacchuonghay.mobi/nhac-chuong-cach-mang/"));

        categories.add(new Category("974", "Nhạc chuông iPhone", "https://nhacchuonghay.mobi/nhac-chuong-iphone/"));

        categories.add(new Category("975", "Nhạc cụ dân tộc", "https://nhacchuonghay.mobi/nhac-chuong-nhac-cu/"));

        categories.add(new Category("976", "Nhạc DJ - Nonstop - Sôi động", "https://nhacchuonghay.mobi/nhac-chuong-dj-nonstop/"));

        categories.add(new Category("977", "Nhạc Game", "https://nhacchuonghay.mobi/nhac-chuong-game/"));

        categories.add(new Category("978", "Nhạc hài hước", "https://nhacchuonghay.mobi/nhac-chuong-hai-huoc/"));

        categories.add(new Category("979", "Nhạc hàn quốc", "https://nhacchuonghay.mobi/nhac-chuong-han-quoc/"));

        categories.add(new Category("980", "Nhạc hoa", "https://nhacchuonghay.mobi/nhac-hoa/"));

        categories.add(new Category("981", "Nhạc không lời", "https://nhacchuonghay.mobi/nhac-chuong-khong-loi/"));

        categories.add(new Category("982", "nhạc kinh dị", "https://nhacchuonghay.mobi/nhac-chuong-kinh-di/"));

        categories.add(new Category("983", "nhạc liên khúc", "https://nhacchuonghay.mobi/nhac-chuong-lien-khuc/"));

        categories.add(new Category("984", "nhạc phim", "https://nhacchuonghay.mobi/nhac-chuong-phim/"));

        categories.add(new Category("985", "nhạc quảng cáo", "https://nhacchuonghay.mobi/nhac-chuong-quang-cao/"));

        categories.add(new Category("986", "nhạc quốc tế", "https://nhacchuonghay.mobi/nhac-chuong-quoc-te/"));

        categories.add(new Category("987", "nhạc remix", "https://nhacchuonghay.mobi/nhac-chuong-remix/"));

        categories.add(new Category("988", "nhạc samsung", "https://nhacchuonghay.mobi/nhac-chuong-samsung/"));

        categories.add(new Category("989", "nhạc sony", "https://nhacchuonghay.mobi/nhac-chuong-sony/"));

        categories.add(new Category("990", "nhạc theo tên", "https://nhacchuonghay.mobi/nhac-chuong-theo-ten/"));

        categories.add(new Category("991", "nhạc thiên nhiên - âm thanh thực", "https://nhacchuonghay.mobi/nhac-chuong-thien-nhien/"));

        categories.add(new Category("992", "nhạc thiếu nhi", "https://nhacchuonghay.mobi/nhac-chuong-thieu-nhi/"));

        categories.add(new Category("993", "nhạc tin nhắn", "https://nhacchuonghay.mobi/tai-nhac-chuong-tin-nhan/"));

        categories.add(new Category("994", "nhạc trẻ", "https://nhacchuonghay.mobi/nhac-chuong-tre/"));

        categories.add(new Category("995", "nhạc trữ tình", "https://nhacchuonghay.mobi/nhac-tru-tinh/"));

        categories.add(new Category("996", "nhạc vàng", "https://nhacchuonghay.mobi/nhac-chuong-nhac-vang/"));

        categories.add(new Category("997", "nhạc xuân tết", "https://nhacchuonghay.mobi/nhac-chuong-xuan-tet/"));

        categories.add(new Category("998", "nhạc điện thoại nokia", "https://nhacchuonghay.mobi/nhac-chuong-dien-thoai-nokia/"));

        categories.add(new Category("999", "nhạc động vật", "https://nhacchuonghay.mobi/nhac-chuong-dong-vat/"));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here stops a host that lacks the listener from reaching onCreateView, where the
        // listener is passed to the adapter.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops this fragment's reference to the host once it is detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Category item);
    }
}
