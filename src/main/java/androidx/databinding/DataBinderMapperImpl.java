package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands layouts to the app's com.qualario.iconnected mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.qualario.iconnected.DataBinderMapperImpl());
  }
}
