/*
 * A fragment reachable at "/game/main" that shows its layout and wires one image button; tapping
 * it opens the challenge screen through Router. onViewCreatedSetup attaches this fragment as the
 * button's click listener. Child views found by id are cached lazily, and the cache is emptied
 * when the view is destroyed.
 */
package app.config.game;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.game.R;

import app.base.BaseFragment;
import e.e.d.w.route.Router;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/game/main")
public final class GameMainFragment extends BaseFragment implements View.OnClickListener {

    public HashMap viewCache;
    public AppCompatImageView ivParty;

    @Override
    public int getLayoutResId() {
        return R.layout.dress_game_fragment_game;
    }

    /**挑战*/
    private void initPartyButton(View view) {
        this.ivParty = view.findViewById(R.id.iv_party);

        ivParty.setOnClickListener(this);
    }

    @Override
    public void onViewCreatedSetup(@NotNull View view, @Nullable Bundle savedInstanceState) {
        initPartyButton(view);
    }

    @Override
    public void onClick(@Nullable View v) {

        // The boxed Integer stays null for a null view, so the check below skips the route instead
        // of comparing an id.
        Integer viewId;
        if (v != null) {
            viewId = v.getId();
        } else {
            viewId = null;
        }

        if (viewId != null && viewId == R.id.iv_party) {
            Router.openRoute("/flutter_support/GameChallengeActivity");
        }

    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns the child with this id from the fragment's root view and caches it. Returns null
     * without caching once the root view is gone. A lookup that finds nothing is stored as null
     * and so is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after the view is torn down stops findCachedView from returning views
        // of the old hierarchy.
        this.clearViewCache();
    }

}
