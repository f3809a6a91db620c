/*
 * Stand-in for the data-binding runtime: inflates a layout and hands it to the app's own
 * generated-style mapper (com.cynemex.ai48.databinding.DataBinderMapperImpl), as the real build
 * links the generated mapper.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

/**
 * Binding looks up one static mapper method by reflection and caches it after the first lookup.
 * Any reflective failure is rethrown as IllegalStateException naming the layout id.
 */
public class DataBindingUtil {
    private static Method sMapper;

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        try {
            if (sMapper == null) {
                sMapper = Class.forName("com.cynemex.ai48.databinding.DataBinderMapperImpl")
                        .getMethod("getDataBinder", View.class, int.class);
            }
            return (T) sMapper.invoke(null, root, layoutId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding for layout " + layoutId, e);
        }
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(0), layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root, layoutId);
    }
}
