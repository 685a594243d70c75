/*
 * Resolves data-binding layouts for one activity screen and delegates all other layouts to two
 * dependency mappers. A layout id is first turned into a local index through layoutIdMap, and that
 * index is then turned into a concrete binding class after the root view's tag is checked.
 * getLayoutId goes the other way: it turns a tag string back into a layout id through
 * LayoutTagMap. The two tables must agree: the tag stored in LayoutTagMap is the same literal that
 * getDataBinder accepts.
 */
package me.belvono.test;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.module.qatest.LayoutIds;
import app.databinding.ConfigActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps layout resource ids to local indices starting at 1. SparseIntArray.get returns 0 for an
   * absent key, so 0 means the layout is not handled here.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(LayoutIds.activity_qatest_change_configurations, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> localizations = new ArrayList<DataBinderMapper>(2);

    localizations.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    localizations.add(new com.example.adlibrary.DataBinderMapperImpl());
    return localizations;
  }

  @Override
  public String convertBrIdToString(int localizationId) {
    // Only id 0 has a name. SparseArray.get returns null for any other id.
    return BrIdNames.names.get(localizationId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id that is not in the map yields 0, so the tag checks are skipped and
    // null is returned.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root has no tag is treated as an error, not as a miss.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match this exact string, including the "_0" suffix. Any other tag on this
          // layout throws instead of returning null.
          if ("layout/activity_qatest_change_configurations_0".equals(tag)) {
            return new ConfigActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qatest_change_configurations is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
    // The null check avoids unboxing a missing entry into a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
      // A null or empty array returns null before the map lookup.
      if (view == null || view.length == 0) {
          return null;
      }
      int localizedLayoutId = layoutIdMap.get(layoutId);
      if (localizedLayoutId > 0) {
          // Only the first root's tag is checked. No case here builds a binding from several
          // roots, so this overload returns null or throws.
          final Object tag = view[0].getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
      }
      return null;
  }

    public static class BrIdNames {
        /**
         * Maps BR ids to field names for convertBrIdToString.
         */
        public static final SparseArray<String> names = new SparseArray<>(1);

        static {
            names.put(0, "_all");
        }
    }

    public static class LayoutTagMap {
        public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(1);

        static {
            // The tag key must stay identical to the literal checked in getDataBinder.
            layoutTags.put("layout/activity_qatest_change_configurations_0", LayoutIds.activity_qatest_change_configurations);
        }
    }
}
