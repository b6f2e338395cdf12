/*
 * Hooks a BaseFragment subclass supplies: the layout resource to inflate, and setup to run once
 * the view exists.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FragmentContract {
    @LayoutRes
    int getLayoutResId();

    void onViewCreatedSetup(@NonNull View view, @Nullable Bundle savedInstanceState);
}
