package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: the app's own mapper and its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The app module's generated mapper is the only one added here.
    addMapper(new com.ixsalio.android.live.DataBinderMapperImpl());
  }
}
