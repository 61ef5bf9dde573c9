// Stand-in for androidx.databinding.DataBinderMapper (data-binding runtime, not served): maps a layout id and the
// inflated root view (tagged "layout/<name>_0") to the generated binding class for that layout. Each module that
// has data-binding layouts provides one (this app: id.co.dornetix.ownerprojectandroidv20.DataBinderMapperImpl).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /** The binding for the layout whose single root view is given, or null if this mapper does not know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a &lt;merge&gt; layout whose root views are given, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id for a root tag such as "layout/fragment_x_0", or 0 if unknown. */
    public abstract int getLayoutId(String tag);

    /** The name of a bindable property id (BR), or null. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
