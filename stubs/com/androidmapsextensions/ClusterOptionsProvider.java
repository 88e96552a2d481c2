// Stand-in for android-maps-extensions' ClusterOptionsProvider (it only wraps Google Maps, which
// can't run here).
package com.androidmapsextensions;

import java.util.List;

public interface ClusterOptionsProvider {
    ClusterOptions getClusterOptions(List<Marker> markers);
}
