/*
 * Shows a welfare tab page whose four image buttons each open a different route through
 * Router.navigateTo. The fragment itself is the click listener, registered in onViewCreatedSetup,
 * and onClick picks the route by view id. A lazily built id-to-view map caches lookups on the
 * fragment's root view. The map is emptied in onDestroyView so views from a destroyed hierarchy
 * are not reused.
 */
package app.welfare;

import android.os.Bundle;
import android.view.View;

import com.evvenia.welfare.R;

import app.base.AppConstants;
import app.base.BaseFragment;
import e.e.d.w.route.Router;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WelfareActivityFragment extends BaseFragment implements View.OnClickListener {
    public HashMap viewCache;
    public final String logTag = AppConstants.TAG_PREFIX + WelfareActivityFragment.class.getSimpleName();

    @Override
    public int getLayoutResId() {
        return R.layout.dress_welfare_tab_item_welfare_activity_fragment;
    }

    @Override
    public void onViewCreatedSetup(@NotNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.iv_get_gold).setOnClickListener(this);
        view.findViewById(R.id.iv_fill_limit).setOnClickListener(this);
        view.findViewById(R.id.iv_scratch).setOnClickListener(this);
        view.findViewById(R.id.iv_invite).setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View view) {
        // A null view leaves id null, so no branch matches and nothing opens; an unregistered id
        // also falls through without action.
        Integer id = null;
        if (view != null) {
            id = view.getId();
        }
        if (id != null && id == R.id.iv_get_gold) {
            Router.navigateTo(getActivity(), "/welfare/WatchVideoActivity");
            return;
        }

        if (id != null && id == R.id.iv_fill_limit) {
            Router.navigateTo(getActivity(), "/top_up/top_up_activity");
            return;
        }

        if (id != null && id == R.id.iv_scratch) {
            Router.navigateTo(getActivity(), "/welfare/scratch_activity");
            return;
        }

        if (id != null && id == R.id.iv_invite) {
            Router.navigateTo(getActivity(), "/invite/invite_friend_activity");
            return;
        }
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null counts as a miss, so an id that was not found before is searched again on
        // the next call.
        View viewById = (View) this.viewCache.get(id);

        if (viewById == null) {
            View view = this.getView();
            // Before the view is created or after it is destroyed there is no root to search, so
            // null is returned and nothing is cached.
            if (view == null) {
                return null;
            } else {
                viewById = view.findViewById(id);
                this.viewCache.put(id, viewById);
            }
        }
        return viewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
