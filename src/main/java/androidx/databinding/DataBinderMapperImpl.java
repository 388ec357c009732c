package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: the app module's mapper, the digital-key plugin's mapper
 * and the library's base adapters. The two module mappers are named, not referenced, so this
 * builds while either is still out of the build; MergedDataBinderMapper loads them (and what they
 * depend on) the first time a layout is not found among the mappers already added.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // addMapper(String) takes the module's package; it appends ".DataBinderMapperImpl" itself.
        addMapper("cn.renletor.starlink");
        addMapper("com.quariria.dk");
    }
}
