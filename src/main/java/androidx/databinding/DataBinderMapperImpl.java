package androidx.databinding;

/**
 * App-level mapper that DataBindingUtil loads by name. It adds the app's mapper, and addMapper
 * pulls in that mapper's dependencies (the base adapters' mapper) as well.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Without this call DataBindingUtil finds no binding for any of the app's layouts.
    addMapper(new us.calravo.android.DataBinderMapperImpl());
  }
}
