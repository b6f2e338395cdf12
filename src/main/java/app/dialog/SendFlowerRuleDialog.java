/*
 * Gift-rules dialog that only shows its layout; the close image, if present, dismisses it.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evvenia.common.R;

/**.
 * 赠送规则
 */
public class SendFlowerRuleDialog extends BaseDialog {

    public SendFlowerRuleDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_send_flower_rule;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Looked up as a plain View, so any widget type with this id works as the close control.
        View closeView = findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
