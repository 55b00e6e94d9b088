package md.point.map.listener;

/**
 * Callback for a yes/no dialog; only a yes answer carries an address.
 */
public interface DialogClickListener {
    void onYesClick(String address);
    void onNoClick();
}
