package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.m.a.b;

import com.evvenia.common.R;

/**
 * Same transparent-window pattern as NeedLoginFragment, but inflating the award layout.
 */
public class AwardMoneyFragment extends b {


    @Nullable
    @Override
    public View e1(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws if O2() or its window is null. BaseDialogFragment guards both.
        O2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dress_common_dialog_award_money_height_354, container, false);
    }
}
