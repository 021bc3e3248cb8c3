/*
 * Binds the fragment_ai layout to four non-null public fields. Its LinearLayout root holds a chat
 * title bar view, a bottom input view, a NestedScrollView and a chat RecyclerView. inflate creates
 * the tree and passes its root to bind. bind looks up the four children by id in that order and
 * returns a binding only when all exist; otherwise it throws, naming the first missing id.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.chat.titlebar.AiChatHomeTitleBarView;
import com.example.infoxmed_android.weight.edittext.NewAgentChatEditTextBottomView;

public final class FragmentAiBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AiChatHomeTitleBarView aiChatHomeTitleBarView;

    @NonNull
    public final NewAgentChatEditTextBottomView customAiEditTextView;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final RecyclerView recyclerviewChat;

    private FragmentAiBinding(@NonNull LinearLayout rootView,
            @NonNull AiChatHomeTitleBarView aiChatHomeTitleBarView,
            @NonNull NewAgentChatEditTextBottomView customAiEditTextView,
            @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerviewChat) {
        // The fields are final and public, so callers read views directly and cannot repoint them
        // after bind.
        this.rootView = rootView;
        this.aiChatHomeTitleBarView = aiChatHomeTitleBarView;
        this.customAiEditTextView = customAiEditTextView;
        this.nestedScrollView = nestedScrollView;
        this.recyclerviewChat = recyclerviewChat;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAiBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, leaving the root unattached until a caller adds getRoot
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Even with attachToParent true, inflation uses false and the root is added to parent
        // afterwards. The binding's root is therefore the inflated LinearLayout in both cases.
        View root = inflater.inflate(R.layout.fragment_ai, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAiBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run aiChatHomeTitleBarView, customAiEditTextView, nestedScrollView,
        // recyclerviewChat. If nestedScrollView is absent, id holds R.id.nestedScrollView at the
        // break and recyclerviewChat is not looked up.
        missingId: {
            id = R.id.aiChatHomeTitleBarView;
            AiChatHomeTitleBarView aiChatHomeTitleBarView = ViewBindings.findChildViewById(rootView, id);
            if (aiChatHomeTitleBarView == null) {
                break missingId;
            }

            id = R.id.customAiEditTextView;
            NewAgentChatEditTextBottomView customAiEditTextView = ViewBindings.findChildViewById(rootView, id);
            if (customAiEditTextView == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.recyclerviewChat;
            RecyclerView recyclerviewChat = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewChat == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind is given a view that is not a
            // LinearLayout, even when all four children were found.
            return new FragmentAiBinding((LinearLayout) rootView, aiChatHomeTitleBarView,
                    customAiEditTextView, nestedScrollView, recyclerviewChat);
        }
        // A missing view surfaces as a NullPointerException carrying the id's resource name, never
        // as a null field on a returned binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
