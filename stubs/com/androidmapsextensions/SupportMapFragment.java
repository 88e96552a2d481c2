// Stand-in for android-maps-extensions' SupportMapFragment (it only wraps Google Maps, which can't
// run here): a support fragment with a plain view and the map it holds.
package com.androidmapsextensions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    public GoogleMap getExtendedMap() {
        return map;
    }
}
