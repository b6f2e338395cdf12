/*
 * Confirms a role switch: its left button selects the bean in the RoleAdapter, stores the bean's
 * id as the fragment's selected role id and redraws the grid.
 */
package app.syvinex.tab;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evvenia.common.bean.ResDressBean;

import app.dialog.TwoButtonDialog;

public class ConfirmDialog extends TwoButtonDialog {

          public final RoleAdapter adapter;
          public final ResDressBean.ListBean bean;

          public ConfirmDialog(RoleAdapter adapter, @NonNull Context context, ResDressBean.ListBean bean) {
              super(context);

              this.adapter = adapter;
              this.bean = bean;
          }

          @Override
          public void onLeftClick() {
              super.onLeftClick();

              RoleAdapter.selectBean(adapter, bean);
              // The stored id is what RoleAdapter's click test compares against on the next tap.
              RoleFragment.setSelectedRoleId(adapter.roleFragment, bean.getId());
              adapter.notifyDataSetChanged();
          }
      }
