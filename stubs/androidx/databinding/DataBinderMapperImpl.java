// Stand-in for the Android data-binding runtime, which no registry here serves: the mapper a
// build generates for the application, merging the app module's mapper
// (kr.co.belrivel.belrivel.DataBinderMapperImpl) with every mapper it depends on.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the data-binding library's generated class, which extends MergedDataBinderMapper and
 * inherits its merging, this stub extends DataBinderMapper and does the merging itself, adding
 * each mapper class once.
 */
class DataBinderMapperImpl extends DataBinderMapper {
    private final List<DataBinderMapper> mappers = new ArrayList<>();
    private final Set<Class<?>> added = new HashSet<>();

    DataBinderMapperImpl() {
        add(new kr.co.belrivel.belrivel.DataBinderMapperImpl());
    }

    private void add(DataBinderMapper mapper) {
        if (added.add(mapper.getClass())) {
            mappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                add(dependency);
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
