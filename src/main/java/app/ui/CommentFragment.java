/*
 * Fragment that inflates dress_common_fragment_comment and does no view setup; its tab number is
 * passed in the arguments bundle.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.R;
import com.evvenia.common.bean.SquareListBean;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment {
    public static final String TAG = "aaaaa" + CommentFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public List<SquareListBean> squareList = new ArrayList<>();
    public static final String TAB_NUMBER = "tab_number";

    /**
     * Stores the tab number under TAB_NUMBER in the arguments, which the framework restores when
     * it recreates the fragment, instead of in a constructor parameter.
     */
    public static CommentFragment newInstance(int tabNumber) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_NUMBER, tabNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dress_common_fragment_comment;
    }

    @Override
    public void onViewCreatedSetup(View view, Bundle savedInstanceState) {
    }
}
