/*
 * Binds the activity_test layout to typed fields for a Button, an EditTextField, a nested
 * LinearLayout and a TestLinearLayout. Its LinearLayout root is also exposed as drawerLayout. Both
 * inflate overloads pass the inflated root to bind, which finds the four children by id and throws
 * an exception naming the first one not found.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.test.TestLinearLayout;
import com.example.infoxmed_android.weight.edittext.EditTextField;

public final class ActivityTestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button;

    /**
     * This is the same object that getRoot returns, not a separate child view.
     */
    @NonNull
    public final LinearLayout drawerLayout;

    @NonNull
    public final EditTextField etContext;

    @NonNull
    public final LinearLayout parentLayout;

    @NonNull
    public final TestLinearLayout testLinearLayout;

    private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull Button button,
            @NonNull LinearLayout drawerLayout, @NonNull EditTextField etContext,
            @NonNull LinearLayout parentLayout, @NonNull TestLinearLayout testLinearLayout) {
        this.rootView = rootView;
        this.button = button;
        this.drawerLayout = drawerLayout;
        this.etContext = etContext;
        this.parentLayout = parentLayout;
        this.testLinearLayout = testLinearLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from parent without
        // adding it. Attaching is then done below only when asked, and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // drawerLayout is the root itself, so it is taken by cast rather than looked up.
            // findChildViewById searches only the children of rootView and their descendants, so
            // it would not match the root's own id. No id is assigned here, so a later failure
            // still reports the right child.
            LinearLayout drawerLayout = (LinearLayout) rootView;

            id = R.id.et_context;
            EditTextField etContext = ViewBindings.findChildViewById(rootView, id);
            if (etContext == null) {
                break missingId;
            }

            id = R.id.parent_layout;
            LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
            if (parentLayout == null) {
                break missingId;
            }

            id = R.id.testLinearLayout;
            TestLinearLayout testLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (testLinearLayout == null) {
                break missingId;
            }

            // rootView is passed twice, once as the root and once as drawerLayout, so both fields
            // refer to one LinearLayout.
            return new ActivityTestBinding((LinearLayout) rootView, button, drawerLayout, etContext,
                    parentLayout, testLinearLayout);
        }
        // Reached only through a break. id names the first missing child, checked in the order
        // button, et_context, parent_layout, testLinearLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
