package md.point.map.listener;

/**
 * Callback for a yes/no dialog; only a yes answer carries the chosen language code.
 */
public interface DialogClickListener {
    void onYesClick(String language);
    void onNoClick();
}
