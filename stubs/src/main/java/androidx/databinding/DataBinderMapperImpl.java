// Stand-in for the data binding build's generated androidx.databinding.DataBinderMapperImpl: the app's mapper and its dependencies asked in turn, written from the project's callers.
package androidx.databinding;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The build names the app's generated mapper here; it is loaded by that name because it compiles
 * only once every binding class it lists does.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    static final String APP_MAPPER = "com.sysazo.local.bus.DataBinderMapperImpl";

    private List<DataBinderMapper> mappers;

    private synchronized List<DataBinderMapper> mappers() {
        if (mappers == null) {
            mappers = new ArrayList<>();
            try {
                add((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance(), new HashSet<Class<?>>());
            } catch (ReflectiveOperationException e) {
                Log.w("DataBinding", "No binding mapper " + APP_MAPPER + ": " + e);
            }
        }
        return mappers;
    }

    private void add(DataBinderMapper mapper, Set<Class<?>> seen) {
        if (!seen.add(mapper.getClass())) {
            return;
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency, seen);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
