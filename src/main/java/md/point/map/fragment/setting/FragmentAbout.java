/*
 * Shows an about screen with the header's left icon hidden, a fixed title, and a label holding the
 * app's installed version name. Views are bound in onCreateView, while the version is read later
 * in lazyLoad, whose timing FragmentBase controls. The back image pops the fragment back stack.
 */
package md.point.map.fragment.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Objects;

import md.point.map.R;
import md.point.map.fragment.FragmentBase;

public class FragmentAbout extends FragmentBase {

    @BindView(R.id.iv_left_action)
    ImageView mIvSetting;
    @BindView(R.id.title_action)
    TextView mTvTitile;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about_app, container, false);
        ButterKnife.bind(this, view);

        // INVISIBLE still reserves the icon's space in the header layout.
        mIvSetting.setVisibility(View.INVISIBLE);
        mTvTitile.setText(getString(R.string.setting_name_about));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void lazyLoad() {
        getVersion();
    }


    @Override
    protected void ProgressLoad() {

    }

    private void getVersion(){
        // Skips the lookup when the fragment is not attached, because the activity is needed to
        // reach the package manager.
        if (isAdded()){
            try {
                // Flags 0 asks for basic package data, which includes versionName. A
                // NameNotFoundException leaves the label unchanged.
                PackageInfo pInfo = Objects.requireNonNull(getActivity()).getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                String version = pInfo.versionName;
                // For example, versionName "1.4" gives the label "ver 1.4".
                mTvVersion.setText("ver ".concat(version));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.img_back)
    public void imgBack(View view) {
        getFragmentManager().popBackStack();
    }

}
