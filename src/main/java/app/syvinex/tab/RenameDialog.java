/*
 * Text-input dialog for renaming a role. The confirmed input goes, with the bean and its adapter
 * position, to RoleFragment.updateRole, which sends the rename request and refreshes that row on
 * success.
 */
package app.syvinex.tab;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evvenia.common.bean.ResDressBean;

import app.dialog.EditTextDialog;

public class RenameDialog extends EditTextDialog {

          public final RoleAdapter adapter;
          public final ResDressBean.ListBean bean;
          public final int position;

          public RenameDialog(RoleAdapter adapter, @NonNull Context context, ResDressBean.ListBean bean, int position) {
              super(context);

              this.adapter = adapter;
              this.bean = bean;
              this.position = position;
          }

          @Override
          public void onConfirm(String input) {
              RoleFragment.updateRole(adapter.roleFragment, bean, input, position);
          }
      }
