package md.point.map.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import md.point.map.R;

/**
 * Base of the app's screens. Each screen loads its data in lazyLoad, which runs every time the
 * screen's view has been set up (after the subclass's onActivityCreated), also on return from the
 * back stack. Nested screens replace it in the activity's container and go on the back stack.
 */
public abstract class FragmentBase extends Fragment {

    protected View view;
    protected String lang = "ru";

    protected abstract void lazyLoad();

    protected abstract void ProgressLoad();

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        lazyLoad();
    }

    public void changeNestedFragment(Fragment fragment) {
        getParentFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The nested screen reports back to this one through onActivityResult with requestCode.
     */
    public void changeNestedFragmentResult(Fragment fragment, int requestCode) {
        fragment.setTargetFragment(this, requestCode);
        changeNestedFragment(fragment);
    }

    public boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText());
    }

    public void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            hideKeyboardFrom(getActivity(), getActivity().getCurrentFocus());
        }
    }

    public void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
