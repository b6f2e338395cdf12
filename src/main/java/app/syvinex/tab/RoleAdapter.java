/*
 * Binds the role grid and handles role choice and renaming. Each cell shows ownership, price with
 * a currency icon, a Glide thumbnail and a highlight for the selected role. Tapping the thumbnail
 * either selects the role at once or first asks through ConfirmDialog, whose left button comes
 * back through selectBean. Tapping the name opens RenameDialog.
 */
package app.syvinex.tab;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.evvenia.common.bean.ResDressBean;
import com.evvenia.dress_up.R;

import app.model.enums.DressCategory;
import app.util.Logger;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import com.bumptech.glide.Glide;

import java.util.List;

public class RoleAdapter extends BaseRecyclerAdapter<ResDressBean.ListBean> {

          public final RoleFragment roleFragment;

          public RoleAdapter(RoleFragment roleFragment, Context context, int layoutResId, List<ResDressBean.ListBean> datas) {
              super(context, layoutResId, datas);

              this.roleFragment = roleFragment;
          }

          /**
           * Static entry point so ConfirmDialog can reach the private selectItem.
           */
          public static void selectBean(RoleAdapter adapter, ResDressBean.ListBean bean) {
              adapter.selectItem(bean);
          }


          @Override
          public void convert(RecyclerViewHolder viewHolder, final ResDressBean.ListBean bean, final int position) {

              // Exactly one overlay is visible: cl_have_get when is_already_get is 1, cl_not_get
              // for any other value.
              viewHolder.setVisible(R.id.cl_not_get, bean.getIs_already_get() != 1);
              viewHolder.setVisible(R.id.cl_have_get, bean.getIs_already_get() == 1);

              // The label shows only on owned role-type cells, and its click listener below opens
              // RenameDialog.
              viewHolder.setVisible(R.id.tv_name, bean.getIs_already_get() == 1
                      && DressCategory.role.getType().equals(bean.getProp_type()));

              viewHolder.setText(R.id.tv_name, bean.getName());
              viewHolder.setText(R.id.tv_price, bean.getPrice_value() + "");

              // Any cost type other than gold or flower, null included, gets the jewel icon.
              if ("gold".equals(bean.getCost_type())) {  // 金币
                  viewHolder.setImageResource(R.id.iv_unit, R.drawable.ic_common_money);
              } else if ("flower".equals(bean.getCost_type())) {  // 鲜花
                  viewHolder.setImageResource(R.id.iv_unit, R.drawable.ic_common_flower_red);
              } else {  // 钻石
                  viewHolder.setImageResource(R.id.iv_unit, R.drawable.ic_common_jewel);
              }

              final AppCompatImageView propView = viewHolder.getView(R.id.iv_prop);
              Glide.with(context)
                      .asBitmap()
                      .load(bean.getProp_thumbnail_url())
                      .into(new ThumbnailTarget(this, propView));

              if (bean.isSelectedOnDress()) {
                  viewHolder.setBackgroundResource(R.id.cl_item,
                          R.drawable.dress_common_shape_rectangle_radius_7_width_2_color_ff55ad_solid_ffffff);
              } else {
                  viewHolder.setBackgroundResource(R.id.cl_item,
                          R.drawable.dress_common_shape_rectangle_solid_ffffff);
              }

              viewHolder.setOnClickListener(R.id.iv_prop, v -> {
                  // All three must hold before asking: the role is owned, it is not the stored
                  // selected role, and the activity's defaultIds and dressedIds differ as strings;
                  // tapping an owned role while the two match switches straight away.
                  if (bean.getIs_already_get() == 1
                          && RoleFragment.getSelectedRoleId(roleFragment) != bean.getId()
                          && !RoleFragment.getDressUpActivity(roleFragment).defaultIds.toString().equals(RoleFragment.getDressUpActivity(roleFragment).dressedIds.toString())) {

                      showConfirmDialog(bean);

                  } else {

                      // The direct path also covers unowned roles; the stored id is updated after
                      // the redraw.
                      selectItem(bean);
                      notifyDataSetChanged();
                      RoleFragment.setSelectedRoleId(roleFragment, bean.getId());
                  }

                  // In the dialog branch this still logs the old id, since the id changes only on
                  // the dialog's left button.
                  Logger.debug(RoleFragment.getLogTag(), "preRoleId = " + RoleFragment.getSelectedRoleId(roleFragment));
              });

              viewHolder.setOnClickListener(R.id.tv_name, v -> {
                  // position is the bound adapter position, used after a successful rename to
                  // redraw only this row.
                  new RenameDialog(this, roleFragment.activity, bean, position).show();
              });
          }

          private void showConfirmDialog(ResDressBean.ListBean bean) {

              ConfirmDialog confirmDialog = new ConfirmDialog(this, context, bean);
              confirmDialog.show();
              confirmDialog.showSwitchRoleConfirm();
          }

          private void selectItem(ResDressBean.ListBean bean) {

              if (bean.isSelectedOnDress()) { // 已经选中的不取消，至少选中一个角色
                  return;
              }

              // Clears every role before marking the tapped one, so each call leaves only one role
              // selected.
              for (int i = 0; i < items.size(); i++) {
                  items.get(i).setSelectedOnDress(false);
              }
              bean.setSelectedOnDress(true);

              // The new role is reported through the listener's onError callback; both callers
              // redraw afterwards.
              RoleFragment.getListener(roleFragment).onError(bean);
          }
      }
