/*
 * Base fragment that inflates its layout once and keeps the root view when the fragment's view is
 * recreated. It records the hosting BaseActivity and stays registered on the default EventBus from
 * onStart until onDestroy. Subclasses supply the layout id and post-inflation setup through
 * FragmentContract. onCreateView calls inflateLayout(getLayoutResId()) on first use, and
 * onViewCreated forwards to onViewCreatedSetup.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvenia.common.BaseActivity;

import app.model.Events;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment implements FragmentContract {
    public final static String TAG = AppConstants.TAG_PREFIX + BaseFragment.class.getSimpleName();
    public View rootView;
    public ViewGroup container;
    public BaseActivity activity;

    /**
     * container is the parent recorded in onCreateView. With attachToRoot false it only supplies
     * layout params, and the framework attaches the returned view itself.
     */
    public void inflateLayout(@LayoutRes int resId) {
        rootView = getLayoutInflater().inflate(resId, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host is not a BaseActivity, activity stays null and only a debug log records it;
        // subclasses using activity then get null.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        } else {
            Logger.debug(TAG, "BaseFragment not attach base activity");
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls, for example when the fragment returns from the back stack, reuse the cached
        // view and its current state instead of inflating again.
        if (rootView == null) {
            this.container = container;
            inflateLayout(getLayoutResId());
        }
        // A reused root can still be attached to its previous parent. Returning it attached would
        // make the framework's addView fail because the child already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onStop keeps events arriving while the fragment is
        // stopped, for example in the back stack.
        super.onDestroy();
        // Registration with the EventBus is checked before each call so that starting or destroying twice
        // does not register or unregister twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(Events.EmptyEvent event) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every view creation, including with a reused root view, so subclass setup
        // must tolerate being repeated on the same views.
        onViewCreatedSetup(view,savedInstanceState);
    }
}
