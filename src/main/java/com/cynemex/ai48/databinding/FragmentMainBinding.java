/*
 * Holds the home screen's creation entries and the grid of stored creations, found once by id at
 * construction. The fields are lettered rather than named: the entries are a to d and f to i, with
 * the grid at e. Check the id on the right before changing one.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of fragment_main: the eight creation entries and the grid of stored creations (e).
 */
public class FragmentMainBinding extends ViewDataBinding {
    public final android.widget.TextView a;
    public final android.widget.TextView b;
    public final android.widget.TextView c;
    public final android.widget.TextView d;
    public final androidx.recyclerview.widget.RecyclerView e;
    public final android.widget.TextView f;
    public final android.widget.TextView g;
    public final android.widget.TextView h;
    public final android.widget.TextView i;

    /**
     * findViewById gives null for an id absent from the layout. A missing entry therefore shows up
     * as a null field, not as an error here.
     */
    public FragmentMainBinding(View root) {
        super(null, root, 0);
        a = root.findViewById(R.id.wordCreate);
        b = root.findViewById(R.id.pdfCreate);
        c = root.findViewById(R.id.txtCreate);
        d = root.findViewById(R.id.mdCreate);
        e = root.findViewById(R.id.creationList);
        f = root.findViewById(R.id.textCreate);
        g = root.findViewById(R.id.outlineCreate);
        h = root.findViewById(R.id.docCreate);
        i = root.findViewById(R.id.themeCreate);
    }
}
