/*
 * Fragment-based dialog that shows the invite rules and is closed by its close icon.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import com.evvenia.common.R;

public class InviteRuleDialog extends BaseDialogFragment {
    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_invite_friend_rule;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // There is no null check, so the layout must contain iv_close or this throws.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
