/*
 * Shows the app settings screen: two switches stored as booleans in shared preferences, plus rows
 * that open a language dialog, the about screen and an email report. On the first resume, onResume
 * restores the switches from the saved flags before setView attaches their listeners. A zoom
 * change reaches MainActivity at once. A satellite change is only tracked, and MainActivity's map
 * style is refreshed when back is pressed. Choosing a language saves it, sets the locale and
 * restarts the activity.
 */
package md.point.map.fragment.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yariksoffice.lingver.Lingver;

import java.util.Objects;

import md.point.map.R;
import md.point.map.activity.MainActivity;
import md.point.map.dialog.DialogLanguage;
import md.point.map.fragment.FragmentBase;
import md.point.map.listener.DialogClickListener;
import md.point.map.utils.StringUtils;

public class FragmentSettingApp extends FragmentBase implements DialogClickListener {

    @BindView(R.id.iv_left_action)
    ImageView mIvSetting;
    @BindView(R.id.title_action)
    TextView mTvTitile;

    @BindView(R.id.sw_zoom_level)
    SwitchCompat mSwZoomLevel;
    @BindView(R.id.sw_satelite)
    SwitchCompat mSwSatelite;

    private boolean switchZoomLevel = false;
    private boolean switchSatelite = false;
    /**
     * Flips on each satellite switch change, so an even number of changes leaves it false and
     * imgBack skips the style refresh. For example, on, off, on gives true.
     */
    private boolean wasMapStyleChanged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setView(){
        mIvSetting.setVisibility(View.INVISIBLE);
        mTvTitile.setText(getString(R.string.title_setting));

        mSwZoomLevel.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The cast below assumes the host activity is MainActivity.
            StringUtils.saveSharePreferenceBoolean("zoom_level", isChecked, getActivity());
            ((MainActivity) Objects.requireNonNull(getActivity())).visibleZoomLevel(isChecked);
        });

        mSwSatelite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            StringUtils.saveSharePreferenceBoolean("satelite_map_", isChecked, getActivity());
            wasMapStyleChanged = !wasMapStyleChanged;

            // Block the switch briefly so the map style is not toggled repeatedly
            mSwSatelite.setEnabled(false);
            // Handler() uses the current thread's looper, here the UI thread, so the switch is
            // re-enabled there after 1000 ms.
            new Handler().postDelayed(() -> mSwSatelite.setEnabled(true), 1000);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // These keys must match the ones the listeners write: "zoom_level" and "satelite_map_".
        switchZoomLevel = StringUtils.getSharePrefBoolean("zoom_level", getActivity());
        switchSatelite = StringUtils.getSharePrefBoolean("satelite_map_", getActivity());

        mSwZoomLevel.setChecked(switchZoomLevel);
        mSwSatelite.setChecked(switchSatelite);

        // setView runs on every resume and replaces the switch listeners each time.
        setView();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void ProgressLoad() {

    }

    @OnClick(R.id.img_back)
    public void imgBack(View view) {
        // Pops first, then refreshes the map style only when the satellite setting changed an odd
        // number of times.
        Objects.requireNonNull(getFragmentManager()).popBackStack();

        if (wasMapStyleChanged)
            ((MainActivity) Objects.requireNonNull(getActivity())).setMapStyle(true);
    }

    @OnClick(R.id.lv_language)
    void setLanguage(View view) {
        DialogFragment fragment = new DialogLanguage();
        // Registers this fragment, which implements DialogClickListener, as the dialog's target.
        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(), "dialog");
    }

    @OnClick(R.id.lv_about)
    void aboutApp(View view) {
        changeNestedFragment(new FragmentAbout());
    }

    @OnClick(R.id.lv_report)
    void onClickReport() {
        // If the lookup fails, version keeps this initial value and the subject is built without a
        // version number.
        String version = "";
        try {
            PackageInfo pInfo = Objects.requireNonNull(getActivity()).getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@app-support.example", null));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app-support.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Map.md (" + version + ")");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    @Override
    public void onYesClick(String language) {
        // The choice is stored under "language_" before the activity is finished.
        StringUtils.saveSharePreference("language_", language, getActivity());

        Lingver.getInstance().setLocale(getContext(), language);
        // Finishing the activity and starting its own intent again recreates it, so its views are
        // inflated again under the new locale.
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);

    }

    /**
     * Declining leaves every setting unchanged.
     */
    @Override
    public void onNoClick() { }

}
