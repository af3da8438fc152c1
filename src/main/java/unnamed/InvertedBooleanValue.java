/*
 * Boolean filter value whose source comes from the filter FilterFactory builds for the given
 * params. It is enabled only when the context's requirements report it as required, and invert
 * returns the negation.
 */
package unnamed;

import android.content.Context;

public class InvertedBooleanValue extends BaseFilterValue<Boolean> {

    public InvertedBooleanValue(Context context, FilterParams filterParams) {
        super(FilterFactory.get(context, filterParams).getSource());
    }

    @Override
    public boolean isEnabled(FilterContext filterContext) {
        return filterContext.requirements.isRequired();
    }

    @Override
    public boolean invert(Boolean value) {
        // Unboxing means a null value throws NullPointerException here.
        return !value;
    }

}
