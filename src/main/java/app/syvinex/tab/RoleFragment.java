/*
 * Shows the catalogue's role entries as a five-column grid backed by RoleAdapter and holds the
 * selected role id, which the adapter reads and writes through static helpers. On attach it takes
 * the host as result listener. For a SyviNexActivity host it also keeps the host as
 * dressUpActivity and falls back to its categories after a restore. A rename shows a loading
 * dialog and sends the request; on success it sets the local name, redraws one row and reloads the
 * cached prop list.
 */
package app.syvinex.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.bean.ResDressBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.dress_up.SyviNexActivity;
import com.evvenia.dress_up.R;

import app.base.BaseFragment;
import app.model.Events;
import app.http.ApiCallback;
import app.http.ApiService;
import app.share.ResultListener;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.dialog.DialogHelper;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class RoleFragment extends BaseFragment {

    public static final String TAG = "aaaaa" + RoleFragment.class.getSimpleName();

    public ResultListener<ResDressBean.ListBean> listener;
    public List<ResDressBean.ListBean> items = new ArrayList<>();
    public int position;
    public List<ResDressBean> dresses;
    public BaseRecyclerAdapter<ResDressBean.ListBean> adapter;

    public SyviNexActivity dressUpActivity;
    /**
     * Set to the first role's id once the view is set up; it stays 0 when there are no roles.
     */
    public int selectedRoleId;


    /**
     * As the fragment manager restores it after a recreate; onAttach takes the roles from the host.
     */
    public RoleFragment() {
    }

    public RoleFragment(int position, List<ResDressBean> dresses) {

        this.position = position;
        this.dresses = dresses;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static ResultListener<ResDressBean.ListBean> getListener(RoleFragment fragment) {
        return fragment.listener;
    }

    public static int getSelectedRoleId(RoleFragment fragment) {
        return fragment.selectedRoleId;
    }

    public static int setSelectedRoleId(RoleFragment fragment, int selectedRoleId) {
        fragment.selectedRoleId = selectedRoleId;
        return selectedRoleId;
    }

    public static SyviNexActivity getDressUpActivity(RoleFragment fragment) {
        return fragment.dressUpActivity;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Throws unless the host implements ResultListener; dressUpActivity is only set for a
        // SyviNexActivity host and otherwise stays null.
        this.listener = (ResultListener<ResDressBean.ListBean>) context;
        if (context instanceof SyviNexActivity) {
            dressUpActivity = (SyviNexActivity) context;
            if (dresses == null) { // restored: the roles are page 0 of the host's catalogue
                dresses = dressUpActivity.categories;
            }
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dress_dress_up_tab_item_role_fragment;
    }

    @Override
    public void onViewCreatedSetup(@NotNull View view, Bundle savedInstanceState) {

        if (null != dresses) {
            // Becomes null if the category is missing or the lookup throws; the size check guards
            // only the id assignment.
            items = getItemListAt(dresses, position);
            if (items != null && items.size()>0) {
                selectedRoleId = items.get(0).getId();
            }
            Logger.debug(TAG, " initContentView preRoleId = " + selectedRoleId);
        }

        RecyclerView rv = view.findViewById(R.id.rv);

        int spanCount = 5;
        GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
        rv.setLayoutManager(layoutManager);

        adapter = new RoleAdapter(this, activity,
                R.layout.dress_common_item_dress_tab_role,
                items);

        rv.setAdapter(adapter);
    }


    /**
     * Returns null instead of throwing when position is out of range or dresses.get fails, and
     * prints the stack trace.
     */
    private List<ResDressBean.ListBean> getItemListAt(List<ResDressBean> dresses, int position) {
        List<ResDressBean.ListBean> list = null;
        try {
            list = dresses.get(position).getList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Fetches the prop list and stores its data in SharedPrefs; the empty onError leaves the
     * stored list untouched, and the grid is not rebuilt from the result.
     */
    private void loadRoles() {

        ApiService.getPropList(new ApiCallback<BaseResponse<List<ResDressBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<ResDressBean>> result) {
                SharedPrefs.setResDress(result.getData());
            }

            @Override
            public void onError(BaseResponse result) {

            }
        });
    }


    /**
     * Runs on the main thread for each posted LogoutEvent while this fragment is registered;
     * DressAdapter posts one on each selection tap, so the role grid redraws too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.LogoutEvent e) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Static bridge used by RenameDialog to reach the private renameRole.
     */
    public static void updateRole(RoleFragment fragment, ResDressBean.ListBean bean, String input, int position) {

        fragment.renameRole(bean, input, position);
    }

    private void renameRole(ResDressBean.ListBean bean, String input, int position) {

        // The loading dialog is dismissed in both callbacks, so each request path must end through
        // one of them.
        DialogHelper.showLoadingDialog(activity);

        ApiService.editDressRoleName("" + bean.getId(), input, new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onError(BaseResponse result) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + result.toString());
            }

            @Override
            public void onSuccess(BaseResponse<String> result) {
                DialogHelper.dismissLoading();
                // The name is set locally before the row redraw, so notifyItemChanged rebinds with
                // the new text without waiting for the reload.
                bean.setName(input);

                if (null != adapter) {
                    adapter.notifyItemChanged(position);
                }
                // Refreshes the cached catalogue after the server has accepted the new name.
                refreshRoles(RoleFragment.this);
            }
        });
    }

    private static void refreshRoles(RoleFragment fragment) {
        fragment.loadRoles();
    }
}
