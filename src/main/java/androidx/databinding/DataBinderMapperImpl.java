package androidx.databinding;

/**
 * The app's entry point for DataBindingUtil: the mappers of every module with data-binding layouts. A real build
 * generates this class in the app; here it is written by hand and lists the app's one mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new id.co.dornetix.ownerprojectandroidv20.DataBinderMapperImpl());
    }
}
