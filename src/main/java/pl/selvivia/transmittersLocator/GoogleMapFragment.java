package pl.selvivia.transmittersLocator;

import android.os.Bundle;
import android.view.View;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.SupportMapFragment;

/**
 * Map fragment that hands its map to the hosting activity once its view exists.
 */
public class GoogleMapFragment extends SupportMapFragment {

    public interface OnGoogleMapFragmentListener {
        void onMapReady(GoogleMap map);
    }

    public static GoogleMapFragment newInstance() {
        return new GoogleMapFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((OnGoogleMapFragmentListener) getActivity()).onMapReady(getExtendedMap());
    }
}
