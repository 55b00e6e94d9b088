/*
 * Mutable holder that bundles the latest gravity and magnetic sensor vectors (three floats each)
 * with the device location.
 */
package md.point.map.model.search;

import android.location.Location;

public class SensorObject {

    private float[] mGravity = new float[3];
    private float[] mMagnetic = new float[3];
    /**
     * Stays null until setMyLocation is called, so readers must handle a missing location.
     */
    Location myLocation = null;

    public float[] getmGravity() {
        return mGravity;
    }

    public void setmGravity(float[] mGravity) {
        this.mGravity = mGravity;
    }

    public float[] getmMagnetic() {
        return mMagnetic;
    }

    public void setmMagnetic(float[] mMagnetic) {
        this.mMagnetic = mMagnetic;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocation(Location myLocation) {
        this.myLocation = myLocation;
    }
}
