/*
 * Shows a fixed layout inside a dialog window with a transparent background, so only the layout's
 * own drawing appears around its content. It has no hooks or click handling of its own.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;

import com.evvenia.common.R;

public class AwardMoneyFragment extends DialogFragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws if getDialog() or its window is null. BaseDialogFragment guards both.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // attachToRoot is false because the fragment adds the returned view to the dialog itself.
        return inflater.inflate(R.layout.dress_common_dialog_award_money_height_354, container, false);
    }
}
