package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Registers no providers for this group, so loadInto leaves the given map unchanged and any
 * provider lookup here must be satisfied elsewhere.
 */
public class ARouter$$Providers$$select_photo implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
  }
}
